/*
 * Binds CommunityBean rows to list items with a cover image, name, description and member count,
 * reusing each row's child views through a Holder kept in the view's tag. The cover is loaded by
 * the application's shared image loader, with the same default logo passed for all three of
 * configDisplay's images.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 社区列表的Adapter：封面、名称、简介和成员数
 */
public class CommunityAdapter extends ListAdapter {

	public CommunityAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up only when a row is first built, and recycled rows take them from the
		// tag.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new Holder();
			holder.cover = (ImageView) convertView.findViewById(R.id.community_cover);
			holder.name = (TextView) convertView.findViewById(R.id.community_name);
			holder.desc = (TextView) convertView.findViewById(R.id.community_desc);
			holder.memberNum = (TextView) convertView.findViewById(R.id.community_member_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommunityBean bean = (CommunityBean) list.get(position);
		ZXYApplication.imageLoader.displayImage(bean.getCover(), holder.cover,
				ImageLoaderHelper.configDisplay(R.drawable.common_list_item_default_logo,
						R.drawable.common_list_item_default_logo, R.drawable.common_list_item_default_logo));
		holder.name.setText(bean.getName());
		holder.desc.setText(bean.getDescription());
		// The count is followed by the person string, for example "12" and then that unit. An
		// empty count leaves the text blank, so a recycled row shows no old number.
		holder.memberNum.setText(StringUtils.isEmpty(bean.getMember_num()) ? ""
				: bean.getMember_num() + ResourceUtils.getString(R.string.person));
		return convertView;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_listview_item);
	}

	static class Holder {
		ImageView cover;
		TextView name, desc, memberNum;
	}

}
