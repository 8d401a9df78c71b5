/*
 * Lists the groups of a survey from the Gensee vote library as numbered text rows, one per
 * VotePlayerGroup. Rows are reused through a holder kept in the row tag.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class LiveSurveyAdapter extends ListAdapter {

	public LiveSurveyAdapter(Context context, List<?> list) {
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
		// Numbering is 1-based: position 0 shows "1. " before the group's text, position 4 shows
		// "5. ".
		holder.name.setText((position+1)+". "+getBean(position).getM_strText());
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
	}

	public VotePlayerGroup getBean(int position) {
		return (VotePlayerGroup) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.live_listview_survey_item);
	}

	static class ViewHolder {
		public TextView name;

	}
}
