/*
 * Lists the communities a talk can be forwarded to and keeps at most one of them chosen, by id. A
 * row's radio button is checked when its id equals chooseId. A tap on a row toggles that choice
 * and redraws the list, and getChooseItemId hands the result to the caller.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ClassInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 转发时选择社区的Adapter：点一行选中该社区（单选），再点取消
 */
public class CommunityForwardAdapter extends ListAdapter {

	/** Id of the chosen community; kept by id so a reloaded list keeps the choice. */
	private String chooseId;

	public CommunityForwardAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.forward_name);
			holder.choose = (RadioButton) convertView.findViewById(R.id.forward_choose);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ClassInfoBean bean = (ClassInfoBean) list.get(position);
		holder.name.setText(bean.getName());
		// Set on every bind, so a recycled row never keeps the previous row's checked state.
		holder.choose.setChecked(StringUtils.isEquals(chooseId, bean.getMy_id()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the chosen row clears the choice to null, and tapping another row moves
				// the choice there. With A chosen, tapping B chooses B, and the redraw unchecks A.
				chooseId = StringUtils.isEquals(chooseId, bean.getMy_id()) ? null : bean.getMy_id();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/** The chosen community's id, or null when none is chosen. */
	public String getChooseItemId() {
		return chooseId;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_forward_listview_item);
	}

	static class Holder {
		TextView name;
		RadioButton choose;
	}

}
