/*
 * Lists live sessions with name, start date, start time and cover image. A sign-up status label is
 * shown too, except on the "live" page type. Each bind runs displayData and then
 * displaySignUpStatus on a holder cached in the row tag. The start time string is split at its
 * first space into a date part and a time part. The status label is set by LiveStatesManage from
 * the bean's join flag.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.LiveStatesManage;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class LiveAdapter extends ListAdapter {

	private String cateType;
	/**
	 * Compared with "live" on every bind, so it must not be null.
	 */
	private String pageType;

	public LiveAdapter(Context context, List<?> list, String cateType, String pageType) {
		super(context, list);
		this.cateType = cateType;
		this.pageType = pageType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		displayData(position, holder);
		displaySignUpStatus(position, holder);

		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
		holder.date = (TextView) convertView.findViewById(R.id.more_live_tv_date);
		holder.time = (TextView) convertView.findViewById(R.id.more_live_tv_time);
		holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		holder.status = (TextView) convertView.findViewById(R.id.tv_status);
	}

	public LiveBean getBean(int position) {
		return (LiveBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_listview_item);
	}

	private void displayData(int position, ViewHolder holder) {
		holder.name.setText(getBean(position).getName());
		// Both parts start as the placeholder string and keep it if the split below throws.
		String startDate = ResourceUtils.getString(R.string.common_pause_no);
		String startTime = ResourceUtils.getString(R.string.common_pause_no);
		try {
			// If the first space is at index 10, the date is characters 0 to 9 and the time is
			// everything from index 11 on. With no space, indexOf returns -1 and substring throws,
			// so both parts keep the placeholder; a null start time ends the same way.
			startDate = getBean(position).getStart_time().substring(0, getBean(position).getStart_time().indexOf(" "));
			startTime = getBean(position).getStart_time().substring(
					getBean(position).getStart_time().indexOf(" ") + 1, getBean(position).getStart_time().length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.date.setText(ResourceUtils.getString(R.string.live_start_date) + startDate);
		holder.time.setText(startTime);
		// default_live is passed as the fallback cover drawable.
		ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(), R.drawable.default_live);
	}

	private String format(String time, String format) {
		// Returns "" for an empty time instead of calling the date conversion.
		if (!StringUtils.isEmpty(time)) {
			return DateUtils.dateStrToStr(time, format);
		}
		return "";
	}

	/***
	 * 展示报名状态
	 * 
	 * @param position
	 * @param holder
	 */
	private void displaySignUpStatus(int position, ViewHolder holder) {
		// On the "live" page type the status label is always hidden and no join state is read.
		if (pageType.equals("live")) {
			holder.status.setVisibility(View.GONE);
			return;
		}

		// An empty join flag also hides the label; otherwise LiveStatesManage sets the label from
		// the flag's value.
		if (StringUtils.isEmpty(getBean(position).getIsJoin())) {
			holder.status.setVisibility(View.GONE);
			return;
		} else {
			LiveStatesManage.displayBtnStatus(holder.status, getBean(position).getIsJoin());
		}

	}

	static class ViewHolder {
		public TextView name;
		public TextView date;
		public TextView time;
		public TextView status;

		public ImageView cover;
	}

}
