/*
 * Binds community members (SchoolmateBean rows) to grid cells that show the photo, an identity
 * badge and the name, with the check box hidden. The badge depends on the community's type as well
 * as the member's talent flag and permission, so the adapter holds the CommunityBean, and a null
 * one is passed on as an empty type. Subclasses reuse this row binding and getBean, then change
 * only what they need.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 社区成员的Adapter：头像、身份标识和姓名
 */
public class AllMemberAdapter extends ListAdapter {

	protected CommunityBean communityBean;

	public AllMemberAdapter(Context context, List<?> list, CommunityBean communityBean) {
		super(context, list);
		this.communityBean = communityBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up only for a newly built row and kept in a Holder set as its
		// tag, and a recycled row reads them back from that tag.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
			holder = new Holder();
			holder.head = (ImageView) convertView.findViewById(R.id.member_head);
			holder.tag = (ImageView) convertView.findViewById(R.id.member_tag);
			holder.name = (TextView) convertView.findViewById(R.id.member_name);
			holder.check = (CheckBox) convertView.findViewById(R.id.member_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SchoolmateBean bean = getBean(position);
		UserInfoController.loadingUserInfoUrl(holder.head, bean.getHead_photo());
		UserInfoController.showLogoTagBg(communityBean == null ? "" : communityBean.getCommunity_type(),
				bean.getIs_talent(), bean.getPermission(), holder.tag);
		holder.name.setText(bean.getName());
		// Hidden here, and CheckMemberAdapter shows it again after calling this method.
		holder.check.setVisibility(View.GONE);
		return convertView;
	}

	protected SchoolmateBean getBean(int position) {
		return (SchoolmateBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_member_gridview_item);
	}

	static class Holder {
		ImageView head, tag;
		CheckBox check;
		TextView name;
	}

}
