/*
 * Shows lecturer entries, each with the name, description and head photo from the
 * GenseeTeacherBean at that position. getView builds a row and caches its three views in a holder
 * stored as the row's tag. Recycled rows are then refilled without looking the views up again.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.GenseeTeacherBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class GengseeTeacherAdapter extends ListAdapter {

	public GengseeTeacherAdapter(Context context, List<?> list) {
		super(context, list);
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

		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		holder.lecturerName.setText(getBean(position).getName());
		holder.content.setText(getBean(position).getDescription());
		// The photo is requested again on every bind, so a recycled row gets the image for its new
		// position from UserInfoController.
		UserInfoController.loadingUserInfoUrl(holder.lecturerLogo,getBean(position).getHead_photo());
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.lecturerLogo = (ImageView) convertView.findViewById(R.id.teacher_iv_user_info_logo);
		holder.lecturerName = (TextView) convertView.findViewById(R.id.teacher_tv_user_info_name2);
		holder.content = (TextView) convertView.findViewById(R.id.teacher_content);
	}

	private GenseeTeacherBean getBean(int position) {
		return (GenseeTeacherBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_teacher_list_item);
	}
	
	/**
	 * A plain container for the three views, reached only through the row's tag.
	 */
	private class ViewHolder {
		public ImageView lecturerLogo;
		public TextView lecturerName;
		public TextView content;
	}

}
