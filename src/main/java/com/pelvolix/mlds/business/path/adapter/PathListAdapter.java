/*
 * Binds each PathBean of a learning-path list into one row of the shared search item layout:
 * title, description, cover and a target-days line. SimpleBaseAdapter asks getLayout for the row
 * view and calls initEvent once per bound item, so every field is set again on each bind.
 */
package com.pelvolix.mlds.business.path.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 学习路径列表：封面、名称、简介和目标学习天数。三个列表（全部、在学、学完）的行一样，所以页标签 tag 不影响显示。
 */
public class PathListAdapter extends SimpleBaseAdapter {

	public PathListAdapter(Context context, List<?> list, String tag) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.new_search_content_view_item;
	}

	@Override
	public void initEvent(Object object) {
		PathBean path = (PathBean) object;
		TextView(R.id.titleTxt).setText(path.getName());
		TextView(R.id.center_begin).setText(path.getDescription());
		// The path row shows only the description, so the layout's second text slot is hidden on
		// every bind.
		TextView(R.id.center_end).setVisibility(View.GONE);
		ImageLoadDefault(R.id.logoImg, R.drawable.default_route, path.getCover());
		// 空或"0"表示不限天数
		if (StringUtils.isEmpty(path.getTarget_day()) || "0".equals(path.getTarget_day())) {
			TextView(R.id.tv_left).setText(ResourceUtils.getString(R.string.path_list_target_days)
					+ ResourceUtils.getString(R.string.path_list_target_days_null));
		} else {
			TextView(R.id.tv_left).setText(ResourceUtils.getString(R.string.path_list_target_days)
					+ path.getTarget_day() + ResourceUtils.getString(R.string.path_list_target_day));
		}
	}
}
