/*
 * Image view that applies a skinnable background, not its image source. The view joins
 * ChangeSkinObservedSubject, takes the drawable name from index 0 of SkinAttrs and calls
 * viewSkinChange during construction. That call prefers ZXYApplication.skinResources and falls
 * back to the app's drawable with the same name when the skin lookup throws.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 
 * ImageView换肤处理
 *
 */
public class SkinImageView extends ImageView implements ChangeSkinObserver{

	private String skinBackGroud;
	
	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			// Only the background name is read; the src image set in XML is never touched here.
			skinBackGroud = a.getString(0);
			
			viewSkinChange();
			
			a.recycle();
		}
		
	}

	@Override
	public void viewSkinChange() {
		try{
			if(!StringUtils.isEmpty(skinBackGroud)){
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
		}catch(Exception e){
			if(!StringUtils.isEmpty(skinBackGroud)){
				// A fallback name missing from the package makes getIdentifier return 0 and
				// getDrawable throw.
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
		}
	}
}
