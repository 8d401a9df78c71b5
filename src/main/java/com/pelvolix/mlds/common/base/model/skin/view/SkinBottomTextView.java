/*
 * Bottom tab text view with a skinnable icon above its text and a fixed skinnable text colour. On
 * construction it joins the ChangeSkinObservedSubject singleton, takes the icon name from index 1
 * of the SkinAttrs styleable and calls viewSkinChange right away. viewSkinChange looks everything
 * up in ZXYApplication.skinResources first. Any exception there makes it redo the same steps
 * against the package's own drawables and colours.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 底部按钮相关（上面有图片）
 *
 */
public class SkinBottomTextView extends TextView implements ChangeSkinObserver{

	private String strDrawTop;			//文字上面图片定义属性
	
	public SkinBottomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			strDrawTop = a.getString(1);
			
			a.recycle();
			
			viewSkinChange();
		}
		
	}

	@Override
	public void viewSkinChange() {
		try{
			if(!StringUtils.isEmpty(strDrawTop)){
				Drawable drawableTop = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(strDrawTop));
				// The bounds must be set by hand because setCompoundDrawables uses them as they
				// are; a drawable with empty bounds draws nothing.
				drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
				
				this.setCompoundDrawables(null,drawableTop,null,null);
			}
			
			// The colour comes from course_pressed_tab_txtcolor whether or not an icon name was
			// set.
			setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getDrawableId("course_pressed_tab_txtcolor")));
		} catch (Exception e){
			if(!StringUtils.isEmpty(strDrawTop)){
				// This fallback also replaces the icon if the skin lookup threw only after the
				// icon had already been set.
				Drawable drawableTop = ResourceUtils.getDrawable(getResources().getIdentifier(strDrawTop, "drawable", getContext().getPackageName()));
				drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
				
				this.setCompoundDrawables(null,drawableTop,null,null);
			}
			
			setTextColor(getResources().getColorStateList(getResources().getIdentifier("course_pressed_tab_txtcolor", "drawable", getContext().getPackageName())));
		}
	}
}
