/*
 * Binds rows of a simulated exam's history list. A holder caches each row's four text views on
 * first inflate and comes back through the view tag when the row is reused. The first two rows
 * carry a label, and each row's look button asks the host activity's controller to request that
 * attempt's result.
 */
package com.pelvolix.mlds.business.exam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.exam.bean.SimuExamHistoryBean;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.List;

/**
 * 模拟考试历史成绩适配器
 * 
 */
public class SimuExamHistoryAdapter extends ListAdapter {
	/**
	 * Kept as the concrete activity so the click handler can reach its SimuExamDetailController.
	 */
	private SimuExamDetailActivity activity;

	public SimuExamHistoryAdapter(SimuExamDetailActivity activity, List<?> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(int pot, View view, ViewGroup parent) {

		final SimuExamHistoryBean historyBean = (SimuExamHistoryBean) list.get(pot);

		ViewHolder hostyViewHolder;
		// A fresh row is inflated through the superclass and its views are looked up once; a
		// reused row brings its holder back from the tag.
		if (view == null) {
			hostyViewHolder = new ViewHolder();
			view = super.getView(pot, view, parent);
			
			//id
			hostyViewHolder.type_name = (TextView) view.findViewById(R.id.type_name);
			hostyViewHolder.simulation_exam_time = (TextView) view.findViewById(R.id.simulation_exam_time);
			hostyViewHolder.simulation_exam_score = (TextView) view.findViewById(R.id.simulation_exam_score);
			hostyViewHolder.simulation_exam_look = (TextView) view.findViewById(R.id.simulation_exam_look);
			
			view.setTag(hostyViewHolder);
		} else {
			hostyViewHolder = (ViewHolder) view.getTag();
		}
		
		// Row 0 is labeled best and row 1 last; every other row hides the label, which must be
		// reset here because the view may be reused.
		if(pot == 0||pot == 1){
			hostyViewHolder.type_name.setVisibility(View.VISIBLE);
			if(pot == 1){
				hostyViewHolder.type_name.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_last));
			}else if(pot == 0){
				hostyViewHolder.type_name.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_bast));
			}
		}else{
			hostyViewHolder.type_name.setVisibility(View.GONE);
		}
		
		// 成绩
		hostyViewHolder.simulation_exam_score.setText(ResourceUtils.
				getString(R.string.exam_detail_tab_exam_history_score).replace("%s", String.valueOf(historyBean.getCorrect_num())));

		//考试时间
		String switchTime = new TimeUtil().switchExamTime(historyBean.getAnswer_time());
		hostyViewHolder.simulation_exam_time.setText(switchTime);

		// 查看成绩
		hostyViewHolder.simulation_exam_look
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SimuExamDetailController simuController = (SimuExamDetailController) activity.getController();
						simuController.getPagerController().requestViewExamResult(historyBean.getMy_id(), 4, false);
					}
				});

		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflating with a null parent means the layout root's layout params are not applied,
		// which is why the lint warning is suppressed.
		return LayoutInflater.from(context).inflate(R.layout.simulation_exam_history_item, null);
	}
	
	private class ViewHolder {
		public TextView type_name;
		public TextView simulation_exam_time;
		public TextView simulation_exam_score;
		public TextView simulation_exam_look;
	}
}
