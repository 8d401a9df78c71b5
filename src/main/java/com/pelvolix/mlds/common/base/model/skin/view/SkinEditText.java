/*
 * Edit field whose background drawable is named by index 0 of SkinAttrs and drawn from the current
 * skin. The constructor attaches the field to ChangeSkinObservedSubject and applies the background
 * at once. viewSkinChange tries ZXYApplication.skinResources first and, on any exception, loads
 * the same name from the app's own drawables.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 
 * EditText换肤处理
 *
 */
public class SkinEditText extends EditText implements ChangeSkinObserver{

	private String skinBackGroud;
	
	public SkinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			// The name is copied into a String, so recycling the array after viewSkinChange has no
			// effect on it.
			skinBackGroud = a.getString(0);
			
			viewSkinChange();
			
			a.recycle();
		}
		
	}

	@Override
	public void viewSkinChange() {
		try{
			// An empty or missing name leaves the background from the layout unchanged.
			if(!StringUtils.isEmpty(skinBackGroud)){
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
		}catch(Exception e){
			if(!StringUtils.isEmpty(skinBackGroud)){
				// A name that the package also lacks makes getDrawable throw, and that exception
				// leaves the method.
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
		}
	}
}
