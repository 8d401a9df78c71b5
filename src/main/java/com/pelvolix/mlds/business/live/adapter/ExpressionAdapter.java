/*
 * Shows expression images, one ImageView per item. getView reuses rows through a holder stored in
 * the row tag. displayData loads each row's drawable from the resource id held by its
 * ExpressionBean.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class ExpressionAdapter extends ListAdapter {

	public ExpressionAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// New rows come from the base class; the holder keeps the image view so reused rows
			// skip the lookup.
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
		// getImgInt is passed straight to the resource lookup, so it has to be a drawable resource
		// id.
		holder.expression.setImageDrawable(ResourceUtils.getDrawable(getBean(position).getImgInt()));
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.expression = (ImageView) convertView.findViewById(R.id.iv_expression);

	}

	private ExpressionBean getBean(int position) {
		return (ExpressionBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_list_expression_item);
	}

	static class ViewHolder {
		public ImageView expression;
	}
}
