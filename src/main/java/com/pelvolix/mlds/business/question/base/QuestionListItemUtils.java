/*
 * Colours part of a list item title: the text between the end of the first occurrence of the
 * search term and the last occurrence of the tag.
 */
package com.pelvolix.mlds.business.question.base;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class QuestionListItemUtils {

	public static void setTitleView(TextView titleTxt,String title,String searchTerm,String tag){

		SpannableStringBuilder bSb = new SpannableStringBuilder(title);

		int startIndex = title.indexOf(searchTerm);
		int endIndex = title.lastIndexOf(tag);

		ForegroundColorSpan bFcs = new ForegroundColorSpan(ResourceUtils.getColor(R.color.third_title_color));// 设置文字颜色 强制样式

		// With title "ab[x]cd", searchTerm "[" and tag "]", the span runs from 2 + 1 = 3 to 4,
		// colouring only "x".
		bSb.setSpan(bFcs, startIndex + searchTerm.length(), endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置所选文字的颜色

		titleTxt.setText(bSb);


	}
}
