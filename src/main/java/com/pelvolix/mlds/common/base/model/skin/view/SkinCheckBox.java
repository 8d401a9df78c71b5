/*
 * Check box whose button image switches between two skinnable drawables for the checked and
 * unchecked states. The constructor joins ChangeSkinObservedSubject, reads the checked name from
 * index 4 and the unchecked name from index 2 of SkinAttrs, and calls viewSkinChange at once.
 * viewSkinChange builds a StateListDrawable from ZXYApplication.skinResources and falls back to
 * the package's own drawables when that throws.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 
 * Checkbox换肤处理
 *
 */
public class SkinCheckBox extends CheckBox implements ChangeSkinObserver{

	private String skinPreBg;			//选中属性
	private String skinNorBg;			//正常属性
	
	public SkinCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			skinPreBg = a.getString(4);
			skinNorBg = a.getString(2);
			
			a.recycle();
			
			viewSkinChange();
		}
	}

	@Override
	public void viewSkinChange() {
		try{
			// Both names are required: if only one is set, the button image is left as it is.
			if(!StringUtils.isEmpty(skinPreBg) && !StringUtils.isEmpty(skinNorBg)){
				StateListDrawable skinDrawable = new StateListDrawable(); 
				// A StateListDrawable uses the first entry whose states match, so a checked box
				// takes this drawable.
				skinDrawable.addState(new int[] { android.R.attr.state_checked }, ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinPreBg)));
				// A negative attribute id means "not in this state", so this entry matches every
				// unchecked box, for example after the user clears the check.
				skinDrawable.addState(new int[] { -android.R.attr.state_checked }, ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinNorBg)));   
				
				setButtonDrawable(skinDrawable);
			}
		}catch(Exception e){
			if(!StringUtils.isEmpty(skinPreBg) && !StringUtils.isEmpty(skinNorBg)){
				StateListDrawable skinDrawable = new StateListDrawable(); 
				// If either name is unknown to the package, getIdentifier gives 0 and getDrawable
				// throws out of this method.
				skinDrawable.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(getResources().getIdentifier(skinPreBg, "drawable", getContext().getPackageName())));
				skinDrawable.addState(new int[] { -android.R.attr.state_checked }, getResources().getDrawable(getResources().getIdentifier(skinNorBg, "drawable", getContext().getPackageName())));   
				
				setButtonDrawable(skinDrawable);
			}
		}
	}
}
