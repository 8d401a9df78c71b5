/*
 * Adapter rows for a list whose elements must all be QAttentionBean; each row loads the person's
 * head photo, falling back to a default user image, and shows their name and department.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QDetailAttZanAdapter extends SimpleBaseAdapter {
	
	public QDetailAttZanAdapter(Context context,List<?> arrayList){
		
		super(context, arrayList);
	}
	
	@Override
	public void initEvent(Object object) {
		
		// An element of any other type fails this cast with a ClassCastException.
		QAttentionBean bean = (QAttentionBean) object;

		// The extra dimension resource is passed to the loader along with the default drawable.
		this.ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_user,
				bean.getHead_photo(),R.dimen.space_size_20);
		this.TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		this.TextView(R.id.contentTxt).setText(bean.getDepartment());
	}
	
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_attention_item;
	}
	
}
