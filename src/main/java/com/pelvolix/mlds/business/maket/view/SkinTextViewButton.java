/*
 * A TextView whose background drawable follows the skin. It registers with
 * ChangeSkinObservedSubject on construction and reads a drawable name from SkinAttrs index 0.
 * viewSkinChange loads that drawable from the skin resources and falls back to the app's own
 * drawable of the same name if that throws.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinTextViewButton extends TextView implements ChangeSkinObserver{
	private String skinBg;
	private Context context;
	
	public SkinTextViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Attaching happens before the attributes are read; the first skin is applied at the end
		// of construction.
		ChangeSkinObservedSubject.getInstance().attach(context,this);
		TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.SkinAttrs);
		if(typedArray!=null){
			skinBg = typedArray.getString(0);
			viewSkinChange();
			typedArray.recycle();
		}
		
	}
	@Override
	public void viewSkinChange() {
	        try {
				// An empty or missing name leaves the current background unchanged.
				if (!StringUtils.isEmpty(skinBg)) {
					setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBg)));
				}
			}  catch(Exception e) {
				if (!StringUtils.isEmpty(skinBg)) {
					setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBg, "drawable", context.getPackageName())));
				}
			}
	       

	}

}
