/*
 * A skinned bottom-bar radio button that also carries three values from XML: a fragment class
 * name, a tag name, and a flag saying whether that class name already includes its package.
 * SimpleRadioGroup reads these to build the fragment for each tab.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBottomRadioButton;

/**
 *@Description:底部一个Item的View
 */

public class SimpleRadioButton extends SkinBottomRadioButton{

	private boolean hasPackage;
	private String className;
	private String tagName;
	
	public SimpleRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
		if(array!=null){
			hasPackage = array.getBoolean(3,false);
			className = array.getString(0);
			tagName = array.getString(1);
			array.recycle();
		}
	}

	public boolean isHasPackage() {
		return hasPackage;
	}

	public String getClassName() {
		// Returns an empty string instead of null, so callers can pass the value on without a null
		// check.
		return className==null?"":className;
	}

	public String getTagName() {
		return tagName==null?"":tagName;
	}

}
