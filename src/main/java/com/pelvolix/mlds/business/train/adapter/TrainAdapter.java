/*
 * Binds a list of training classes to rows that show the name, start and end dates, a cover image
 * and a member count whose label depends on the list's status. getView reuses a recycled row
 * through its ViewHolder tag. On every call it rewrites the text through displayData, then sets
 * the count and status label through displaySignUpStatus. cateType and trainStatus are fixed at
 * construction and shared by every row. trainStatus alone picks which count and label appear, and
 * each bean's own status refines that choice only for the "doing" list.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/***
 * @Title: TrainAdapter.java
 * @Package com.pelvolix.mlds.business.train.adapter
 * @Description: 班级列表适配器
 * 
 */
public class TrainAdapter extends ListAdapter {

	/**
	 * Category of the whole list, compared only against "public" and "private".
	 */
	private String cateType;
	/**
	 * List-wide status such as "begin", "open", "done", "doing" or "back"; it picks the branch in
	 * displaySignUpStatus for every row.
	 */
	private String trainStatus;

	public TrainAdapter(Context context, List<?> list, String cateType,
			String trainStatus) {
		super(context, list);
		this.cateType = cateType;
		this.trainStatus = trainStatus;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no recycled row is available, so child views are looked up once
		// and the holder is stored as the view tag; later calls just read the tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);

			initView(convertView, holder);// 初始化View

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Data is rebound on every call, new or recycled, because a recycled row still shows the
		// previous item's values.
		displayData(position, holder);// 显示数据
		displaySignUpStatus(position, holder);
		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {

		holder.name = (TextView) convertView
				.findViewById(R.id.more_live_tv_name);
		holder.startTime = (TextView) convertView
				.findViewById(R.id.more_class_tv_start_time);
		holder.endTime = (TextView) convertView
				.findViewById(R.id.more_class_tv_end_time);
		holder.memberNum = (TextView) convertView
				.findViewById(R.id.more_class_tv_member_num);
		holder.tv_sgin_up_num = (TextView) convertView
				.findViewById(R.id.tv_sgin_up_num);
		holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		holder.status = (TextView) convertView.findViewById(R.id.tv_status);
	}

	/**
	 * Casts the raw list element, so every item given to this adapter must be a TrainClassBean or
	 * a ClassCastException follows.
	 */
	public TrainClassBean getBean(int position) {
		return (TrainClassBean) list.get(position);
	}

	/**
	 * Supplies the train_class_listview_item row layout whose ids initView looks up.
	 */
	@Override
	public View inflate() {

		return InflaterUtils.inflater(context,
				R.layout.train_class_listview_item);
	}

	private void displayData(int position, ViewHolder holder) {

		holder.name.setText(getBean(position).getName());

		// An empty begin time shows only the label. Otherwise the first ten characters are
		// appended, so a value shaped "yyyy-MM-dd HH:mm:ss" shows as the label plus "yyyy-MM-dd".
		// A non-empty value shorter than ten characters makes subSequence throw.
		if (StringUtils.isEmpty(getBean(position).getBegin_time())) {
			holder.startTime.setText("" + ResourceUtils.getString(R.string.train_begin_time));
		} else {
			holder.startTime.setText(ResourceUtils.getString(R.string.train_begin_time)
					+ getBean(position).getBegin_time().subSequence(0, 10));
		}

		// The end time follows the same rule: label only when empty, otherwise the label plus the
		// first ten characters.
		if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
			holder.endTime.setText("" + ResourceUtils.getString(R.string.train_end_time));
		} else {
			holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + 
					getBean(position).getEnd_time().subSequence(0, 10));
		}

		// Loads the cover from the bean's URL, with default_class as the fallback drawable.
		ImageController.loadingCoverUrl(holder.cover, getBean(position)
				.getCover(), R.drawable.default_class);
	}

	private boolean isPublicClassMeun() {
		return !StringUtils.isEmpty(cateType) && cateType.equals("public");
	}

	private boolean isMyClassSignUp() {
		return !StringUtils.isEmpty(cateType) && cateType.equals("private")
				&& (!StringUtils.isEmpty(trainStatus)
						&& trainStatus.equals("begin"));
	}

	/**
	 * "begin" shows the applied count with the enjoy-person label. "open" and "done" show the
	 * training count with the trained-person label, and "back" shows the applied count with the
	 * trained-person label. "doing" defers to the item's own status. An empty or unlisted
	 * trainStatus changes nothing, leaving whatever a recycled row last showed.
	 */
	private void displaySignUpStatus(int position, ViewHolder holder) {

		if (!StringUtils.isEmpty(trainStatus)
				&& trainStatus.equals("begin")) {
			holder.status.setVisibility(View.GONE);

			holder.memberNum.setText(StringUtils.displayNum(""
					+ getBean(position).getApplied_count()));

			holder.tv_sgin_up_num
					.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));

		} else if (!StringUtils.isEmpty(trainStatus)
				&& trainStatus.equals("open")) {
			holder.status.setVisibility(View.GONE);

			holder.memberNum.setText(StringUtils.displayNum(""
					+ getBean(position).getTraining_count()));

			holder.tv_sgin_up_num
			.setText(ResourceUtils.getString(R.string.train_train_person_number));

		} else if (!StringUtils.isEmpty(trainStatus)
				&& trainStatus.equals("done")) {
			holder.status.setVisibility(View.GONE);

			holder.memberNum.setText(StringUtils.displayNum(""
					+ getBean(position).getTraining_count()));

			holder.tv_sgin_up_num
			.setText(ResourceUtils.getString(R.string.train_train_person_number));

		} else if (!StringUtils.isEmpty(trainStatus)
				&& trainStatus.equals("doing")) {

			// Bean status "1" and "4" hide the label, while "2" and "3" show it with applying or
			// opening text; all four use the applied count. Any other status leaves the row's
			// count, label and status view as they were.
			if (getBean(position).getStatus().equals("1")) {
				holder.status.setVisibility(View.GONE);

				holder.memberNum.setText(StringUtils.displayNum(""
						+ getBean(position).getApplied_count()));

				holder.tv_sgin_up_num
						.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));
			} else if (getBean(position).getStatus().equals("2")) {
				displayStatus(holder, R.drawable.common_lab_blue,
						context.getString(R.string.train_list_applying_lab), 0);

				holder.memberNum.setText(StringUtils.displayNum(""
						+ getBean(position).getApplied_count()));

				holder.tv_sgin_up_num
						.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));

			} else if (getBean(position).getStatus().equals("3")) {
				displayStatus(holder, R.drawable.common_lab_green,
						context.getString(R.string.train_list_opening_lab), 0);

				holder.memberNum.setText(StringUtils.displayNum(""
						+ getBean(position).getApplied_count()));
				
				holder.tv_sgin_up_num
				.setText(ResourceUtils.getString(R.string.train_train_person_number));
				

			} else if (getBean(position).getStatus().equals("4")) {
				holder.memberNum.setText(StringUtils.displayNum(""
						+ getBean(position).getApplied_count()));
				holder.tv_sgin_up_num
						.setText(ResourceUtils.getString(R.string.train_train_person_number));
				holder.status.setVisibility(View.GONE);
			}

		} else if (!StringUtils.isEmpty(trainStatus)
				&& trainStatus.equals("back")) {
			holder.status.setVisibility(View.GONE);

			holder.memberNum.setText(StringUtils.displayNum(""
					+ getBean(position).getApplied_count()));

			holder.tv_sgin_up_num
					.setText(ResourceUtils.getString(R.string.train_train_person_number));
		}

	}

	/**
	 * Fills the status label with the given text over the common_lab_origr background and ends by
	 * making it visible.
	 */
	private void displayStatus(ViewHolder holder, int imageSource, String text,
			int visibility) {

		holder.status.setVisibility(visibility);

		holder.status.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.common_lab_origr));
		holder.status.setText(text);
		holder.status.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView startTime;
		public TextView endTime;
		public TextView memberNum;
		public TextView tv_sgin_up_num;
		public ImageView cover;
		public TextView status;
	}
}
