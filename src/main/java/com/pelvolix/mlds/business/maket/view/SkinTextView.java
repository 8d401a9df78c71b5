/*
 * A TextView that recolors itself from the current skin and registers as a skin-change observer
 * when constructed. Its text color and an optional colored character range are looked up by
 * resource name, first in ZXYApplication.skinResources and, if that throws, in the app's own
 * resources. viewSkinChange applies both; it runs once from the constructor and again from
 * setPartText, which sets the range to color.
 */
package com.pelvolix.mlds.business.maket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObserver;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

@SuppressLint("AppCompatCustomView")
public class SkinTextView extends TextView implements ChangeSkinObserver{
	private String skinTextColor;
	private String skinPartBg;
	private Context context;
	/**
	 * Bounds of the partial color span. endIndex 0, the default, disables the span, so the
	 * constructor's first viewSkinChange never applies one.
	 */
	private int startIndex,endIndex;
	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		ChangeSkinObservedSubject.getInstance().attach(context,this);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (ta != null) {
			// Indexes 5 and 3 of SkinAttrs hold the resource names of the text color and the
			// partial-range color.
			skinTextColor = ta.getString(5);
			skinPartBg=ta.getString(3);
			viewSkinChange();
			ta.recycle();
		}
	}
	
@Override
	public void viewSkinChange() {
		
		try {
			
			// A non-empty skinTextColor names the skin color; the fallback below looks up the same
			// name in the app's own colors.
			if (!StringUtils.isEmpty(skinTextColor)) {
				Resources resource = ZXYApplication.skinResources;
				ColorStateList csl = resource.getColorStateList(CPResourceUtil.getColorId(skinTextColor));
				setTextColor(csl);
			}
		} catch (Exception e) {
			// The fallback looks up skinTextColor under the "color" resource type in the app's
			// own package, used when the skin resources fail.
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(getResources().getColor(getResources().getIdentifier(skinTextColor, "color", getContext().getPackageName())));
			}

		}
		try {
			if (!StringUtils.isEmpty(skinPartBg)&&!StringUtils.isEmpty(getText().toString().trim())&&endIndex!=0) {
				// The span is laid on the trimmed text, which then replaces the view's text, so
				// indices count from the first non-blank character; for "  abc" and
				// setPartText(0,1), the text becomes "abc" with "a" colored.
				SpannableStringBuilder style=new SpannableStringBuilder(getText().toString().trim());  
			        //设置字体颜色  
			        style.setSpan(new ForegroundColorSpan(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinPartBg))),startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        setText(style);
			}
		} catch (Exception e) {
			if (!StringUtils.isEmpty(skinPartBg)&&!StringUtils.isEmpty(getText().toString().trim())&&endIndex!=0) {
				SpannableStringBuilder style=new SpannableStringBuilder(getText().toString().trim());  
			        //设置字体颜色  
			        style.setSpan(new ForegroundColorSpan(getResources().getColor(getResources().getIdentifier(skinPartBg, "color", getContext().getPackageName()))),startIndex,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        setText(style);
			}
		}
		

	}

/**
 * Stores the range as [start,end) and reapplies the skin at once; call it after the text is set,
 * since a blank text skips the span.
 */
public void setPartText(int start ,int end){
	startIndex=start;
	endIndex=end;
	viewSkinChange();
}
}
