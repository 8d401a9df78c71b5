/*
 * Shows each AskTagBean of the list as a tag item. Both the selected state and the colour are
 * taken from the bean's select flag on every call, so changing the flags and refreshing the
 * adapter is enough to redraw the highlights.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 发布问题页：当前一页的全部标签，已选中的标签高亮
 */
public class AskAllTagAdapter extends ListAdapter {

	public AskAllTagAdapter(Context context, List<AskTagBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used: the tag view is looked up on every call.
		convertView = super.getView(position, convertView, parent);
		AskTagBean bean = (AskTagBean) list.get(position);
		TextView tag = (TextView) convertView.findViewById(R.id.ask_tv_tag);
		tag.setText(bean.getName());
		tag.setSelected(bean.isSelect());
		tag.setTextColor(ResourceUtils.getColor(bean.isSelect() ? R.color.ask_highlight_color : R.color.title_color));
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.ask_tag_item);
	}
}
