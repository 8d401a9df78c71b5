/*
 * Binds a list of CommentBean items to comment rows, showing author, time, text, a praise label
 * with its count, stickie and essence badges and an avatar. Tapping a row's more image builds a
 * CommentOprateBean and opens a SysCommentOpretaPopup that shares this adapter's SysDisController.
 * That controller was created with this adapter as its IadapteData, so results come back through
 * adapteData as a type, status and message. Click handlers store the tapped view, position and
 * bean in shared fields, and adapteData works on those fields, so a click must come before its
 * result.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentBean;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisBaseAdapter;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.dislayout.SysCommentOpretaPopup;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class ReplayDetailAdapter extends DisBaseAdapter implements IadapteData {

	/**
	 * Built once per adapter with this adapter as the callback target and handed to every popup,
	 * so each popup result arrives in adapteData.
	 */
	private SysDisController sysDisController;
	/**
	 * currentImg, currentTv, currentBean and currentPos hold only the most recent click, and every
	 * new click overwrites them.
	 */
	private ImageView currentImg;
	private TextView currentTv;
	private CommentBean currentBean;
	private int currentPos;

	public ReplayDetailAdapter(Context context, List<?> list) {
		super(context, list);
		this.sysDisController = new SysDisController(context, this);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast requires every list element to be a CommentBean; any other element type throws
		// ClassCastException here.
		final CommentBean bean = (CommentBean) list.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new row comes from the base class's getView rather than from a direct inflate
			// here.
			convertView = super.getView(position, convertView, parent);

			viewHolder.comments_head = (ImageView) convertView
					.findViewById(R.id.course_comment_details_head);
			viewHolder.comment_auother = (TextView) convertView
					.findViewById(R.id.course_comment_details_name);
			viewHolder.comment_time = (TextView) convertView
					.findViewById(R.id.course_comment_details_time);
			viewHolder.comment_content = (TextView) convertView
					.findViewById(R.id.course_comment_details_count);

			viewHolder.course_comment_details_ding_img = (ImageView) convertView
					.findViewById(R.id.course_comment_ding_img);
			viewHolder.course_comment_details_jing_img = (ImageView) convertView
					.findViewById(R.id.course_comment_jing_img);

			viewHolder.course_comment_divider_view = convertView
					.findViewById(R.id.course_comment_divider_view);
			// The divider tag carries the row position, which is read back further down to decide
			// whether this row draws a divider.
			viewHolder.course_comment_divider_view.setTag(position);

			viewHolder.course_comment_details_heart_tv = (TextView) convertView
					.findViewById(R.id.course_comment_details_heart_tv);

			viewHolder.course_comment_details_more_img = (ImageView) convertView
					.findViewById(R.id.course_comment_details_more_img);
			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row must get its new position here, or the divider check would use the
			// position it was first built for.
			viewHolder.course_comment_divider_view.setTag(position);
		}

		// 喜欢
		if ("1".equals(bean.getPraise_status())) {
			// A praise_status of "1" shows the cancel label and any other value, null included,
			// shows the add label; String.replace puts the count text in place of "%s", so a count
			// of "12" turns "%s" into "12".
			viewHolder.course_comment_details_heart_tv.setText(ResourceUtils
					.getString(R.string.question_tab_home_zan_cancle).replace(
							"%s", bean.getPraise_count()));
		} else {
			viewHolder.course_comment_details_heart_tv.setText(ResourceUtils
					.getString(R.string.question_tab_home_zan_add).replace(
							"%s", bean.getPraise_count()));
		}

		// The click handler reads the position back from this tag instead of the value captured
		// when the listener was built.
		viewHolder.course_comment_details_heart_tv.setTag(position);
		viewHolder.course_comment_details_heart_tv
				.setOnClickListener(new View.OnClickListener() {

					// Records the tapped TextView, its position and its bean in the shared fields,
					// which adapteData cases 1 and 2 later update.
					@Override
					public void onClick(View v) {
						// 喜欢或者取消喜欢
						currentTv = ((TextView) v);
						// 获取当前点击位置
						currentPos = (Integer) currentTv.getTag();
						// 获取当前点击item
						currentBean = (CommentBean) list.get(currentPos);
						String praise_status = currentBean.getPraise_status();

						/** 回答问题点喜欢 **/
						if ("1".equals(praise_status)) {
						} else if ("0".equals(praise_status)) {
						}
					}
				});

		// 更多
		viewHolder.course_comment_details_more_img.setTag(position);
		viewHolder.course_comment_details_more_img
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position comes from the image's tag, which is refreshed on every
						// bind.
						currentImg = (ImageView) v;

						// 获取当前点击位置
						currentPos = (Integer) currentImg.getTag();
						// 获取当前点击item
						currentBean = (CommentBean) list.get(currentPos);

						CommentOprateBean commentOprateBean = new CommentOprateBean();
						// The popup gets the bean's check_create value for its delete option, a
						// fixed type ID of "5" and the bean's my_id as the business ID.
						commentOprateBean.setDeleteCheckCreate(currentBean
								.getCheck_create());
						commentOprateBean.setTypeID("5");
						commentOprateBean.setBussionId(currentBean.getMy_id());

						// A new popup is built for each click, but every popup shares the same
						// controller, so its outcome lands in adapteData for currentPos.
						SysCommentOpretaPopup sysCommentOpretaPopup = new SysCommentOpretaPopup(
								context, commentOprateBean, sysDisController);
						sysCommentOpretaPopup
								.showPopup(sysCommentOpretaPopup
										.getContentView());
					}
				});

		// 设置底部分割线显示
		int last = (Integer) viewHolder.course_comment_divider_view.getTag();
		// Only the last row hides its divider; with 5 items, position 4 gets GONE and positions 0
		// to 3 get VISIBLE.
		if (last == list.size() - 1) {
			viewHolder.course_comment_divider_view.setVisibility(View.GONE);
		} else {
			viewHolder.course_comment_divider_view.setVisibility(View.VISIBLE);
		}

		viewHolder.comment_auother.setText(bean.getUser_name());
		viewHolder.comment_time.setText(TimeUtils.mallCommentTime(bean.getCreate_time()));
		viewHolder.comment_content.setText(bean.getContent());

		String stickie = bean.getStickie();
		// Null or empty hides the stickie badge, "0" hides it and "1" shows it; any other value
		// leaves the visibility the recycled row already had.
		if (TextUtils.isEmpty(stickie)) {
			viewHolder.course_comment_details_ding_img.setVisibility(View.GONE);
		} else {
			if ("0".equals(stickie)) {
				viewHolder.course_comment_details_ding_img
						.setVisibility(View.GONE);
			}
			if ("1".equals(stickie)) {
				viewHolder.course_comment_details_ding_img
						.setVisibility(View.VISIBLE);
			}
		}
		String essence = bean.getEssence();
		// The essence badge follows the same rules as the stickie badge, so an unexpected value
		// keeps the recycled row's state.
		if (TextUtils.isEmpty(essence)) {
			viewHolder.course_comment_details_jing_img
					.setVisibility(View.GONE);
		} else {
			if ("0".equals(essence)) {
				viewHolder.course_comment_details_jing_img
						.setVisibility(View.GONE);
			}
			if ("1".equals(essence)) {
				viewHolder.course_comment_details_jing_img
						.setVisibility(View.VISIBLE);
			}
		}


		String icon = bean.getHead_photo();
		// The avatar loads through the application-wide image loader, with default_user passed for
		// each of the three drawable arguments and the space_size_20 dimension as the last one.
		ZXYApplication.imageLoader.displayImage(icon,
				viewHolder.comments_head,
				ImageLoaderHelper.configDisplay(R.drawable.default_user,
						R.drawable.default_user, R.drawable.default_user,
						(int) ResourceUtils.getDimens(R.dimen.space_size_20)));

		return convertView;
	}

	@Override
	@SuppressLint("InflateParams")
	public View inflate() {
		// With a null parent, the root element's layout attributes are not applied, which is the
		// lint warning the annotation suppresses.
		return LayoutInflater.from(context).inflate(
				R.layout.course_comment_details_item, null);
	}

	@Override
	public void adapteData(Object... params) {
		// Callers must pass at least three values: an Integer type, then a String status and a
		// String message, or the casts and indexing throw.
		int type = (Integer) params[0];
		String status = (String) params[1];
		String msg = (String) params[2];
		switch (type) {
		// Case 1 toggles praise on success: "0" becomes "1" and the count goes up by one ("3" to
		// "4"), while "1" becomes "0" and the count goes down. A status other than success or
		// error does nothing.
		case 1:
			if ("success".equals(status)) {
				String praise_status = currentBean.getPraise_status();
				if ("0".equals(praise_status)) {
					currentBean.setPraise_status("1");
					// Integer.parseInt throws NumberFormatException if the stored count is not a
					// plain integer.
					currentBean.setPraise_count(Integer.parseInt(currentBean
							.getPraise_count()) + 1 + "");
					currentTv.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_cancle)
							.replace("%s", currentBean.getPraise_count()));
				} else if ("1".equals(praise_status)) {
					currentBean.setPraise_status("0");
					int praise = Integer.parseInt(currentBean.getPraise_count()) - 1;
					// The decrement floors at zero, so a count of "0" stays "0" instead of going
					// to "-1".
					if (praise <= 0) {
						praise = 0;
					}
					currentBean.setPraise_count(praise + "");
					currentTv.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_add)
							.replace("%s", currentBean.getPraise_count()));
				}
			} else if ("error".equals(status)) {
				ToastUtils.show(context, msg);
			}
			break;
		// Case 2 unpraises on success whatever the current status is, with the same floor at zero.
		case 2:
			if ("success".equals(status)) {
				currentBean.setPraise_status("0");
				int praise = Integer.parseInt(currentBean.getPraise_count()) - 1;
				if (praise <= 0) {
					praise = 0;
				}
				currentBean.setPraise_count(praise + "");
				currentTv.setText(ResourceUtils
						.getString(R.string.question_tab_home_zan_add).replace(
								"%s", currentBean.getPraise_count()));
			} else if ("error".equals(status)) {
				ToastUtils.show(context, msg);
			}
			break;
		case 3:
			if ("success".equals(status)) {
				// currentPos is an int, so remove(int) deletes by index; notifyDataSetChanged then
				// rebinds the rows so their position tags and the last-row divider match the
				// shorter list.
				list.remove(currentPos);
				notifyDataSetChanged();
			} else if ("error".equals(status)) {
				ToastUtils.show(context, msg);
			} else if ("already".equals(status)) {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.already_delete));
			}
			break;
		// Case 4 handles its statuses exactly as case 3 does.
		case 4:
			if ("success".equals(status)) {
				list.remove(currentPos);
				notifyDataSetChanged();
			} else if ("error".equals(status)) {
				ToastUtils.show(context, msg);
			} else if ("already".equals(status)) {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.already_delete));
			}
			break;
		// Any other type value is ignored.
		default:
			break;
		}
	}

	/**
	 * Caches the row's child views so rebinding a recycled row avoids repeated lookups.
	 */
	private class ViewHolder {
		public ImageView comments_head;
		public TextView comment_auother;
		public TextView comment_time;
		public TextView comment_content;
		public View course_comment_divider_view;
		public TextView course_comment_details_heart_tv;
		public ImageView course_comment_details_ding_img;
		public ImageView course_comment_details_jing_img;
		public ImageView course_comment_details_more_img;
	}
}
