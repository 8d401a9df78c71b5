/*
 * Binds LecturerBean entries to lecturer rows that show a name, a title and a head photo. getView
 * builds a ViewHolder through initView for a new row and stores it as the tag, or reads it back
 * from a recycled row. displayData then fills the holder from the bean at that position.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class LecturerAdapter extends ListAdapter {
	public LecturerAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		// Name and title are set on every bind. The image view and the head photo value are handed
		// to UserInfoController.loadingUserInfoUrl for loading.
		holder.lecturerName.setText(getBean(position).getName());
		holder.lecturerTitle.setText(getBean(position).getTitle());
		/**
		 * 图片
		 * 
		 */
		UserInfoController.loadingUserInfoUrl(holder.lecturerLogo,
				getBean(position).getHead_photo());
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.lecturerLogo = (ImageView) convertView
				.findViewById(R.id.iv_lecturer_logo);
		holder.lecturerName = (TextView) convertView
				.findViewById(R.id.tv_lecturer_name);
		holder.lecturerTitle = (TextView) convertView
				.findViewById(R.id.tv_lecturer_title);
	}

	/**
	 * The list must hold only LecturerBean objects, because the cast is unchecked.
	 */
	private LecturerBean getBean(int position) {
		return (LecturerBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,
				R.layout.train_lecturer_list_item);
	}

	private class ViewHolder {
		public ImageView lecturerLogo;
		public TextView lecturerName;
		public TextView lecturerTitle;
	}
}
