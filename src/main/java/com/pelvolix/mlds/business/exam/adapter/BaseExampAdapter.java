/*
 * Binds one exam row: cover, name, a status badge, start and end times, and a duration with its
 * number colored. fragmentTag, compared with string resources, decides which status rules apply
 * and whether the duration shows. Status codes arrive as strings; each mapper shows the badge only
 * for codes it knows and hides it otherwise.
 */
package com.pelvolix.mlds.business.exam.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class BaseExampAdapter extends SimpleListAdapter {

	/**
	 * Compared with tag resources on every bind, so a null tag would throw at the first equals.
	 */
	private String fragmentTag;
	
	public BaseExampAdapter(Context context, List<?> list,String fragmentTag) {
		super(context, list);
		this.fragmentTag = fragmentTag;
	}

	@Override
	public void initEvent(Object info) {

		ExamBean bean = (ExamBean) info;

		// 考试封面
		ImageLoadDefault(R.id.more_survey_logo_Img,
				R.drawable.default_exam, bean.getCover());

		// 考试名称
		TitleTest(bean.getName());
		
		TextView txtObligView = TextView(R.id.obligView);

		// 个人状态
		TextView txtStateView = TextView(R.id.more_exam_state_View);
				
		//公开考试-进行中
		if(fragmentTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_public_doing))){
			// Public ongoing exams use exam_status, and my finished exams use status plus score;
			// every other tab hides both the state badge and obligView.
			setPublicExamStatus(txtStateView, bean.getExam_status());
		//我的已考
		}else if(fragmentTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_my_end))){
			setExamStatus(txtStateView, bean.getStatus(), bean.getScore());
		}else{
			txtStateView.setVisibility(View.GONE);
			txtObligView.setVisibility(View.GONE);
		}
		
		// 考试开始时间
		TextView txtSTime = TextView(R.id.more_test_exam_begin_time);
		// The resource text holds a %s placeholder, replaced by the formatted time.
		txtSTime.setText(preStr(R.string.exam_detail_head_start_time).replace("%s",
				TimeUtils.switchExamTime(bean.getBegin_time())));

		// 考试结束时间
		TextView txtETime = TextView(R.id.more_test_exam_end_time);
		txtETime.setText(preStr(R.string.exam_detail_head_end_time).replace("%s",
				TimeUtils.switchExamTime(bean.getEnd_time())));
		
		//设置考试时长
		//模拟考试-进行/模拟考试-已结束
		if(fragmentTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_doing))
				||fragmentTag.equals(ResourceUtils.getString(R.string.exam_fragment_tag_simu_end))){
			// Ongoing or ended simulated exams hide the duration and every other tab shows it, so
			// visibility is set both ways on each bind.
			TextView(R.id.more_test_exam_all_time).setVisibility(View.GONE);
		}else{
			TextView(R.id.more_test_exam_all_time).setVisibility(View.VISIBLE);
		}
		// The colored span runs from just after the last separator up to the last minute unit. For
		// a text such as "Time:90min", with ":" as separator and "min" as unit, i is 5 and y is 7,
		// so only "90" is colored. A missing separator makes i 0.
		String tempTime = preStr(R.string.exam_detail_head_test_time).replace("%s",bean.getTest_time());
		int i= tempTime.lastIndexOf(ResourceUtils.
				getString(R.string.common_maohao))+1;
		int y= tempTime.lastIndexOf(ResourceUtils.
				getString(R.string.exam_pager_minue2));
		TextView(R.id.more_test_exam_all_time).setText(setTxtStyle(tempTime, i,y, R.color.skin_orige_color));
	}
	
	/**
	 * 设置公开考试状态显示
	 * 
	 * @param txtStateView
	 */
	private void setPublicExamStatus(
			TextView txtStateView, String status) {

		// "0" and "1" share the orange badge and differ only in text; any other value, including
		// an empty string, hides it. A null status throws.
		if (status.equals("0")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_enjoying));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
		} else if (status.equals("1")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_examing));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
		} else {
			txtStateView.setVisibility(View.GONE);
			return;
		}
		txtStateView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置状态显示
	 * 
	 * @param txtStateView
	 */
	private void setExamApplyStatus(
			TextView txtStateView, String status) {

		// "0" and unknown codes hide the badge. Codes 1 to 3 set text and a background, and the
		// background is then set again to common_lab_origr before the badge is shown.
		if (status.equals("0")) {
			txtStateView.setVisibility(View.GONE);
			return;
		} else if (status.equals("1")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_check));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_orang));
		} else if (status.equals("2")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_refurse));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_red));
		} else if (status.equals("3")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_enjoy));	
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_green));
		} else {
			txtStateView.setVisibility(View.GONE);
			return;
		}
		txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
		txtStateView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置状态显示
	 * 
	 * @param txtStateView
	 */
	private void setExamStatus(
			TextView txtStateView, String status, String score) {

		//status    1:合格  0:不合格  2：待阅卷
		if (status.equals("0")) {
			// Each known status puts the score into the text's %s; the badge is red for 0, green
			// for 1 and orange for 2, and any other code hides it.
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_status_nopass).replace("%s", score));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_red));
		} else if (status.equals("1")) {
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_status_pass).replace("%s", score));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_green));
		} else if (status.equals("2")) {
			//待阅卷
			txtStateView.setText(ResourceUtils.getString(R.string.exam_fragment_status_check).replace("%s", score));
			txtStateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_orang));
		} else {
			txtStateView.setVisibility(View.GONE);
			return;
		}
		txtStateView.setVisibility(View.VISIBLE);
	}

	protected SpannableStringBuilder setTxtStyle(String text,int start,int end,int color){
		// setSpan needs 0 <= start <= end <= text length; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge uncolored.
		SpannableStringBuilder  style= new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	@Override
	public int getLayout() {
		return R.layout.exam_item_base_exam;
	}
}
