/*
 * Lists a course's notes with their text and creation time, each with a delete control. Confirming
 * a delete in the popup, when apply status and network allow, stores the note in deleteBean and
 * sends a deleteNote request whose reply reaches deleteNoteHandler. On success the handler calls
 * notifyDataSetChanged, which removes deleteBean and, once the list is empty, asks the parent tab
 * view to update.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class DetailNoteAdapter extends ListAdapter {
	private CourseDetailActivity activity;

	public DetailNoteAdapter(Context context, List<Object> list) {
		super(context, list);
		// For any other context the constructor stops here, leaving activity null, which the
		// delete popup depends on.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		activity = (CourseDetailActivity) context;
		// Resets the static deleteOpen flag of LeftDeleteView each time an adapter is built.
		LeftDeleteView.deleteOpen = false;
	}

	/**
	 * Optional; when it is unset, an emptied list is only refreshed and not reported to a tab
	 * view.
	 */
	private BaseTabView parentView;

	public void setBaseTabView(BaseTabView baseTabView) {
		this.parentView = baseTabView;
	}


	@Override
	@SuppressLint("InflateParams")
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.course_view_detail_note_item, null);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailNoteBean currentBean = (DetailNoteBean) list.get(position);
		ViewHolder holder;
		// New rows come from the superclass getView, and their child views are cached in a
		// ViewHolder tag so reused rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);

			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(com.zxy.huanfu.R.id.time);
			holder.delTxt = convertView.findViewById(R.id.delTxt);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(currentBean.getContent());
		holder.time.setText(TimeUtils.getSystemTimeFormatForQuestion(currentBean.getCreate_time(),"yyyy-MM-dd HH:mm"));
		// A fresh listener is set on every bind so it deletes the note now at this position, not
		// one the row showed before.
		holder.delTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelePopup(currentBean);
			}
		});
		return convertView;
	}

	/**
	 * 显示删除笔记的泡泡
	 */
	public void showDelePopup(final DetailNoteBean currentBean){
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
		View contentView = popupWindow.getContentView();
		popupWindow.showPopup(contentView);
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.prompt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_note_delete_hint));
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 0, status 4 without a network, and any other status show a hint and leave
				// the popup open.
				if (activity.getDetailBean().getApply_status() == 0) {
					ToastUtils.show(activity, activity.preStr(R.string.course_detail_notedelete_noauthor_hint));
				} else if (activity.getDetailBean().getApply_status() == 4) {
					if(!PhoneUtils.isNetworkOk(activity)){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					}else{
						popupWindow.dismiss();
						// deleteBean is set before the request because the success path removes
						// whatever deleteBean holds at that moment.
						deleteBean = currentBean;
						requestDeleteNote(deleteBean.getMy_id(), deleteNoteHandler);
					}
				} else {
					ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
				}
			}
		});
	}


	private class ViewHolder {
		public TextView content,time;
		public View delTxt;
	}

	public DetailNoteBean deleteBean;

	private Handler deleteNoteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Code 3 removes the note and refreshes, 4 shows the delete-failed toast, 7 shows the
			// message of the BaseJson in msg.obj, and other codes are ignored.
			switch(msg.what){
				case 3://删除笔记
					notifyDataSetChanged();
					break;
				case 4://删除笔记

					ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_tab_note_delete_fail));

					break;
				case 7:
					BaseJson base = (BaseJson) msg.obj;
					ToastUtils.show(activity,base.getMsg());
				default:
					break;
			}
			return true;
		}
	});


	@Override
	public void notifyDataSetChanged() {
		// Every call removes deleteBean first, so a refresh from elsewhere also drops the last
		// deleted note; removing a bean that is already gone leaves the list unchanged.
		list.remove(deleteBean);
		if(list.size() == 0 && parentView != null){
			parentView.updateView();
		}
		super.notifyDataSetChanged();
	}

	public void requestDeleteNote(String note_id,Handler notifyHandler) {
		// Posts the note id to the deleteNote endpoint, and the result arrives on the given
		// handler.
		String url = RequestTask.getUrl("course/note/deleteNote");
		RequestTask.task(url,
				RequestParams.getCourseNoteDeleteNote(note_id),
				notifyHandler);
	}
}
