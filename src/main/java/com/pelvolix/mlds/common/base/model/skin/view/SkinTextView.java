/*
 * A TextView that takes its background drawable and text color from resource names given in XML.
 * Each name is looked up first in the skin resources held by the application class and, if that
 * lookup throws, in the app's own resources by name and type. The view registers itself with the
 * skin subject when it is built, so viewSkinChange can run again on a skin change, and it applies
 * the current skin once right away.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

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

/***
 *<P>TextView切换皮肤</P>
 */
public class SkinTextView extends TextView implements ChangeSkinObserver {

	/**
	 * These are resource names, not ids, read from SkinAttrs index 0 and 5, and they are resolved
	 * to ids again on every skin change.
	 */
	private String skinBackGroud;
	private String skinTextColor;

	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);
		// Indexes 0 and 5 follow the attribute order in the SkinAttrs styleable; SkinView reads
		// the same two indexes but uses index 5 as a background color.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (ta != null) {
			this.skinBackGroud = ta.getString(0); // 背景drawable资源名
			this.skinTextColor = ta.getString(5); // 文字颜色资源名
			// Called once the names are stored, so the view shows the current skin without waiting
			// for a change notification.
			viewSkinChange();
			ta.recycle();
		}
	}

	@Override
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinTextColor)));
			}
		} catch (Exception e) {
			// 皮肤资源不可用时回退到应用自身的资源
			if (!StringUtils.isEmpty(skinBackGroud)) {
				// If the drawable step succeeded and only the color lookup threw, the drawable is
				// set a second time here from the app's resources.
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(getResources().getColor(getResources().getIdentifier(skinTextColor, "color", getContext().getPackageName())));
			}
		}
	}
}
