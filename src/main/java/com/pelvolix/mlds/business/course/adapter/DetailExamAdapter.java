/*
 * Binds exam policy rows: initEvent casts each item to DetailExamPolicyBean and fills the exam
 * item layout with the question type name and its count.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.DetailExamPolicyBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class DetailExamAdapter extends SimpleBaseAdapter {

	public DetailExamAdapter(Context context, List<DetailExamPolicyBean> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object data) {
		DetailExamPolicyBean bean = (DetailExamPolicyBean) data;
		TextView(R.id.topic).setText(bean.getTypeName());
		// The count is wrapped in parentheses, so a count of 5 shows "(5)".
		TextView(R.id.question_number).setText("("+bean.getNum()+")");
	}

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_exam_item;
	}

}
