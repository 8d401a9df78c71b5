/*
 * Binds each OfflineCourseInfoBean to a row through SimpleListAdapter's helpers and keeps the
 * delete marks on the beans themselves, so they survive row recycling. Delete mode only changes
 * checkbox visibility, and every state change ends with notifyDataSetChanged so visible rows
 * rebind.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;

import java.util.List;

/**
 * Downloaded courses under Offline: cover, name, description and study progress; in delete mode
 * each row shows whether it is marked for deletion.
 */
public class OfflineCourseAdapter extends SimpleListAdapter {
	/**
	 * Shared by all rows and read on each bind, so a change shows only after notifyDataSetChanged.
	 */
	private boolean isDelete;

	public OfflineCourseAdapter(Context context, List<OfflineCourseInfoBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.offline_item_course;
	}

	@Override
	public void initEvent(Object obj) {
		final OfflineCourseInfoBean bean = (OfflineCourseInfoBean) obj;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, bean.getCover_url());
		TitleTest(bean.getName());
		ContentTest(bean.getDescription());
		TextView(R.id.myCourse_jindu).setText(bean.getProgress() + "%");
		ProgressBar(R.id.progressCourse).setProgress(bean.getProgress());
		CheckBox(R.id.offline_item_check).setVisibility(isDelete ? View.VISIBLE : View.GONE);
		// Set on every bind because a recycled row may still show another course's checked state.
		CheckBox(R.id.offline_item_check).setChecked(bean.isSelectDelete());
		CheckBox(R.id.offline_item_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the bean rather than reading the box, then rebinds so the row shows the
				// bean's state.
				bean.setSelectDelete(!bean.isSelectDelete());
				notifyDataSetChanged();
			}
		});
	}

	/** 打开或关闭删除模式；关闭时清除所有选中 */
	public void openDelete(boolean open) {
		isDelete = open;
		if (!open) {
			setAllCheckBox(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks or unmarks every course for deletion.
	 *
	 * @return the new select-all state
	 */
	public boolean setAllCheckBox(boolean check) {
		for (Object bean : list) {
			((OfflineCourseInfoBean) bean).setSelectDelete(check);
		}
		notifyDataSetChanged();
		return check;
	}
}
