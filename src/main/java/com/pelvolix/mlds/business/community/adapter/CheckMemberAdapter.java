/*
 * Extends the member grid for pending members. Each cell's check box is shown and toggles the
 * member's selected flag, and after every toggle the menu button is switched between select-all
 * and cancel-all by scanning the whole list.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 待审核成员的Adapter：成员可逐个勾选，全部勾选时菜单按钮变为取消全选（tag 2），否则为全选（tag 1）
 */
public class CheckMemberAdapter extends AllMemberAdapter {

	private Button menuOpt;

	public CheckMemberAdapter(Context context, List<?> list, BaseLoadRequestHandler requestHandle, Button menuOpt,
			CommunityBean communityBean) {
		super(context, list, communityBean);
		this.menuOpt = menuOpt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent binding always leaves a Holder in the tag, so the cast below holds for both
		// new and recycled cells.
		convertView = super.getView(position, convertView, parent);
		Holder holder = (Holder) convertView.getTag();
		final SchoolmateBean bean = getBean(position);
		holder.check.setVisibility(View.VISIBLE);
		holder.check.setChecked(bean.isSelected());
		// The listener is replaced on each bind, so a recycled box always writes to the member
		// shown now.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setSelected(((CheckBox) v).isChecked());
				updateMenu();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void updateMenu() {
		// An empty list counts as not all selected. With three members and two selected, the
		// button reads select-all with tag 1, and selecting the third turns it to tag 2.
		boolean all = !list.isEmpty();
		for (Object o : list) {
			if (!((SchoolmateBean) o).isSelected()) {
				all = false;
				break;
			}
		}
		menuOpt.setText(ResourceUtils.getString(all ? R.string.cancel_check_all_community : R.string.check_all_community));
		menuOpt.setTag(all ? 2 : 1);
	}

}
