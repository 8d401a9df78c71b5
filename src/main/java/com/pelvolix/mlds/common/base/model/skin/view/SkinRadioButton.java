/*
 * Radio button whose text colour list is named by index 5 of SkinAttrs and read from the current
 * skin. The constructor attaches the button to ChangeSkinObservedSubject, recycles the array after
 * copying the name, and applies the colour through viewSkinChange. The button image and background
 * are left alone. When the skin lookup throws, the same name is looked up in the app package.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 
 * RadioButton换肤处理
 *
 */
public class SkinRadioButton extends RadioButton implements ChangeSkinObserver{

	private String skinTextColor;			//字体颜色属性
	
	public SkinRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ChangeSkinObservedSubject.getInstance().attach(context, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if(a != null){
			skinTextColor = a.getString(5);
			
			a.recycle();
			
			viewSkinChange();
		}
		
	}

	@Override
	public void viewSkinChange() {
		try{
			if(!StringUtils.isEmpty(skinTextColor)){
				// The colour state list gives different colours per state, so for example a
				// checked button can show another text colour than an unchecked one.
				setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getDrawableId(skinTextColor)));
			}
		}
		catch(Exception e){
			// Without a name the text colour set in XML is kept in both branches.
			if(!StringUtils.isEmpty(skinTextColor)){
				setTextColor(getResources().getColorStateList(getResources().getIdentifier(skinTextColor, "drawable", getContext().getPackageName())));
			}
		}
	}
}
