/*
 * Bottom-bar radio button whose top icon and text colour follow the current skin. The constructor
 * attaches it to the shared ChangeSkinObservedSubject, reads the icon name from index 1 of the
 * SkinAttrs styleable and applies the look at once through viewSkinChange. That method first takes
 * resources from ZXYApplication.skinResources. If any step throws, it repeats the work with the
 * app's own resources, found by name.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * RadioButton带文字和上面有图片的底部按钮相关
 *
 */
public class SkinBottomRadioButton extends RadioButton implements ChangeSkinObserver{

	private String strDrawTop;						//设置图片定义路径属性
	
	public SkinBottomRadioButton(Context context, AttributeSet attrs) {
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
				// setCompoundDrawables draws with the bounds already set on the drawable, so the
				// minimum size is set here. Without it the icon would have zero size and not show.
				drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
				
				this.setCompoundDrawables(null,drawableTop,null,null);
			}
			
			// The colour name is fixed, so this runs even when no icon attribute was given.
			setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getDrawableId("common_selector_rb_text_color")));
		} catch (Exception e){
			if(!StringUtils.isEmpty(strDrawTop)){
				// getIdentifier returns 0 for an unknown name, and the getDrawable call then
				// throws; nothing catches that exception here.
				Drawable drawableTop = ResourceUtils.getDrawable(getResources().getIdentifier(strDrawTop, "drawable", getContext().getPackageName()));
				drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
				
				this.setCompoundDrawables(null,drawableTop,null,null);
			}
			
			setTextColor(getResources().getColorStateList(getResources().getIdentifier("common_selector_rb_text_color", "drawable", getContext().getPackageName())));
		}
	}
}
