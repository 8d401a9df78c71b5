/*
 * Button whose background and text colour are named in XML and resolved against the active skin.
 * The constructor attaches the button to ChangeSkinObservedSubject, reads the background name from
 * index 0 and the colour name from index 5 of SkinAttrs, then paints itself through
 * viewSkinChange. Each value is applied only when its name is non-empty.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 
 * Button换肤处理
 *
 */
public class SkinButton extends Button implements ChangeSkinObserver{

	private String skinBackGroud;				//按钮背景属性
	private String skinTextColor;				//文字颜色属性
	
	public SkinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			skinBackGroud = a.getString(0);
			skinTextColor = a.getString(5);
			
			a.recycle();
			
			viewSkinChange();
		}
	}

	@Override
	public void viewSkinChange() {
		try{
			if(!StringUtils.isEmpty(skinBackGroud)){
				// The lookup goes by name through CPResourceUtil into the skin's Resources. A
				// failure there, or a null skinResources, jumps to the catch block.
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
			
			if(!StringUtils.isEmpty(skinTextColor)){
				setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId(skinTextColor)));
			}
		}catch(Exception e){
			if(!StringUtils.isEmpty(skinBackGroud)){
				// The fallback resolves the same names inside the app package, so the button keeps
				// a look when the skin lacks a resource.
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
			
			if(!StringUtils.isEmpty(skinTextColor)){
				setTextColor(getResources().getColorStateList(getResources().getIdentifier(skinTextColor, "drawable", getContext().getPackageName())));
			}
		}
	}
}
