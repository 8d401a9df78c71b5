/*
 * Drawer layout that uses the fixed nav_left_bg drawable as its background, taken from the skin
 * when possible. Both constructors attach the layout to ChangeSkinObservedSubject. Nothing reads
 * XML attributes, and the constructor does not call viewSkinChange, so the background is set only
 * when viewSkinChange is called from outside. The method tries ZXYApplication.skinResources first
 * and uses the package's own nav_left_bg if that throws.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;

/**
 * 主页面左侧滑动
 *
 */
public class SkinMainDrawerLayout extends DrawerLayout implements ChangeSkinObserver{

	/**
	 * The two-argument constructor is used when inflating from XML.
	 */
	public SkinMainDrawerLayout(Context context, AttributeSet attrs) {
		// Passes 0 as the style attribute, so only the XML attributes and the theme defaults
		// apply.
		this(context, attrs, 0);
	}

	public SkinMainDrawerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);
	}

	@Override
	public void viewSkinChange() {
		try{
			setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("nav_left_bg")));
		}
		catch(Exception e){
			// If the package also lacks nav_left_bg, getDrawable throws and the exception leaves
			// the method.
			setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("nav_left_bg", "drawable", getContext().getPackageName())));
		}
	}
}
