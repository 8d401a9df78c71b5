/*
 * A plain View whose background is skinned by resource name, either as a drawable or as a color.
 * It uses the same two-step lookup as the text view: the skin resources first, then the app's own
 * resources found by name and type if anything in the first step throws. The view registers with
 * the skin subject when built, applies the skin once in the constructor, and reapplies it through
 * viewSkinChange on each later change. setSkinBackGroudColor sets a color once by name without
 * storing it.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/***
 *<P>View切换皮肤</P>
 */
public class SkinView extends View implements ChangeSkinObserver {

	private String skinBackGroud; // 背景drawble资源
	private String skinBackGroudColor; // 背景色彩

	public SkinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (ta != null) {
			this.skinBackGroud = ta.getString(0); // 背景drawable资源名
			// Index 5 is the attribute the text view uses for its text color; here it becomes a
			// background color.
			this.skinBackGroudColor = ta.getString(5); // 背景颜色资源名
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
			// When both names are set, the color is applied after the drawable and replaces it,
			// since both calls set the background.
			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinBackGroudColor)));
			}
		} catch (Exception e) {
			// 皮肤资源不可用时回退到应用自身的资源
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(getResources().getColor(getResources().getIdentifier(skinBackGroudColor, "color", getContext().getPackageName())));
			}
		}
	}

	/**
	 * <P>设置背景色彩</P>
	 * @param skinBackGroudColor
	 */
	public void setSkinBackGroudColor(String skinBackGroudColor) {
		// The name is not saved to the field, so the next viewSkinChange restores the background
		// from the XML names and drops this color.
		try {
			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinBackGroudColor)));
			}
		} catch (Exception e) {
			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(getResources().getColor(getResources().getIdentifier(skinBackGroudColor, "color", getContext().getPackageName())));
			}
		}
	}

}
