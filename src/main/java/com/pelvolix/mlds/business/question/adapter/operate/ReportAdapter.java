/*
 * Binds report-type rows, showing each type's name and a check icon only on the types marked
 * checked.
 */
package com.pelvolix.mlds.business.question.adapter.operate;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

/**提问 -- 举报类型列表 -  效果展示 */
public class ReportAdapter extends SimpleBaseAdapter {

	public ReportAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_report_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		QReportTypeBean bean = (QReportTypeBean)obj;

		TextView(R.id.reportItemTxt).setText(bean.getName());

		// Both branches set visibility because row views are reused; the adapter only reads
		// isCheck, so a new selection has to be set on the beans before the list is redrawn.
		if (bean.isCheck()) {
			View(R.id.reportItemIcon).setVisibility(View.VISIBLE);
		} else {
			View(R.id.reportItemIcon).setVisibility(View.GONE);
		}
	}
}
