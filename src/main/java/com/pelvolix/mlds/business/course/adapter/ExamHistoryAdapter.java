/*
 * Binds one exam attempt per row: the answer time, a pass or fail status with a colored score, and
 * a look action. Status "0" and "1" color the status and the score value red or green. Status "2"
 * hides both and turns the look action into a waiting label whose click shows a hint instead of
 * requesting the result.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class ExamHistoryAdapter extends SimpleListAdapter {

	public ExamHistoryAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_exam_history_item;
	}
	@Override
	public void initEvent(Object data) {
		final CourseExamHistoryBean bean = (CourseExamHistoryBean) data;
		TextView(R.id.exam_time).setText(bean.getAnswer_time());
		// The score template has its %s replaced by the score, for example by 80.
		String scoreStr = ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_score).replace("%s", String.valueOf(bean.getScore()));
		final String exam_status = bean.getExam_status();
		final TextView exam_status_txt = TextView(R.id.exam_status);
		final TextView score = TextView(R.id.exam_score);
		final TextView exam_look = TextView(R.id.exam_look);
		
		// Both views are made visible on every bind, so only status "2" hides them; any other
		// unexpected value leaves them visible with whatever text they held.
		exam_status_txt.setVisibility(View.VISIBLE);
		score.setVisibility(View.VISIBLE);
		
		if(exam_status.equals("0")){
			exam_status_txt.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_nopass));
			exam_status_txt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_red));
			setTextView(score, scoreStr, R.color.exam_pager_red);
		}else if(exam_status.equals("1")){
			exam_status_txt.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_pass));
			exam_status_txt.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
			setTextView(score, scoreStr, R.color.exam_pager_green);
		} else if (exam_status.equals("2")) {
			exam_status_txt.setVisibility(View.INVISIBLE);
			score.setVisibility(View.INVISIBLE);
		}
		if (exam_status.equals("2")) {
			exam_look.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_wait));
		} else {
			exam_look.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_look));
		}

		exam_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any status other than "2" opens the result through the context's controller, and
				// the context must be a DetailExamInfoActivity for the cast to succeed.
				if (exam_status.equals("2")) {
					ToastUtils
							.show(context,
									preStr(R.string.course_detail_exam_answer_detail_item_wait_hint2));
				}else{
					((DetailExamInfoActivity) context).getController()
							.requestViewExamResult(bean.getResult_id(), 2, false);
				}
			}
		});
		
	}
	/**
	 * Colors only the part after the first common_maohao separator: with the separator at index 5
	 * of a 9-character string, the span covers indices 6 to 8. If the separator is missing,
	 * indexOf gives -1 and the whole string is colored.
	 */
	public void setTextView(TextView textView, String str, int colorId) {
		SpannableStringBuilder span = new SpannableStringBuilder(str);
		span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorId)),
				str.indexOf(ResourceUtils.getString(R.string.common_maohao)) + 1,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

}
