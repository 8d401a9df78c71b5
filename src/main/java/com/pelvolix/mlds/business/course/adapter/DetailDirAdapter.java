/*
 * Drives a two-level course catalog in an ExpandableListView, with chapters (DetailChapterBean) as
 * groups and their item lists (DetailSectionBean) as children. Group and child rows show a 1-based
 * chapter or section number, the title, a media or catalog icon and completion markers. Tapping a
 * child's record icon stores the section title in curTitle and sends a history request. The
 * replies come back to historyHandler, which shows or hides the activity's load dialog. On
 * success, requestSuccess parses the "list" array and opens CourseRecordActivity with those
 * records and the stored title.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.CourseRecordActivity;
import com.pelvolix.mlds.business.course.view.DetailDirView;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/*
 * 类描述：课程详情目录适配器
 */
@SuppressLint({ "InflateParams", "DefaultLocale" })
public class DetailDirAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater inflater;
	
	// 课程详细信息数据源
	private List<DetailChapterBean> scormitemList; 
	
	// The constructor casts the Context to CourseDetailActivity and also to BaseActivity, so it
	// must be both or construction throws ClassCastException.
	private CourseDetailActivity activity;
	
	private DetailDirView dirView;
	// Written when a record icon is tapped and read when the reply arrives, so it holds the title
	// of whichever section was tapped last.
	private String curTitle;
	private boolean hasClick;
	private final BaseLoadDialog loadDialog;
	
	public DetailDirAdapter(Context con, List<DetailChapterBean> li, TabViewPagerController controller, DetailDirView dirView) {
		this.activity = (CourseDetailActivity) con;
		this.scormitemList = li;
		this.dirView = dirView;
		inflater = LayoutInflater.from(con);
		this.loadDialog = ((BaseActivity)con).loadDialog;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The cast at the child-view step means every itemlist element must be a
		// DetailSectionBean.
		return scormitemList.get(groupPosition).getItemlist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds reports false, so they are not kept across data
		// changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call.
		View view = inflater.inflate(R.layout.new_course_view_detail_dir_section, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.sectionLayout);
		TextView jieText = (TextView) view.findViewById(R.id.course_sub_dir_jie);
		TextView timeText = (TextView) view.findViewById(R.id.course_sub_dir_time);
		TextView titleText = (TextView) view.findViewById(R.id.course_sub_dir_title);
		TextView rateText = (TextView) view.findViewById(R.id.course_rate);
		
		ImageView iconImage = (ImageView) view.findViewById(R.id.image_icon);
		ImageView recordIcon = (ImageView) view.findViewById(R.id.time_record_icon);
		ImageView flagImage = (ImageView) view.findViewById(R.id.time_record_flag);
		
		// This is the index of the last child. For example, a chapter with 4 sections gives 3.
		final int size = scormitemList.get(groupPosition).getItemlist().size() - 1;
		final DetailSectionBean sectionBean = (DetailSectionBean) getChild(groupPosition, childPosition);
		// Only the mp3, video and audio types show the duration text from param_string and the
		// play icon. Every other type hides the time but keeps its space.
		if("mp3".equals(sectionBean.getItem_type()) || "video".equals(sectionBean.getItem_type())
				|| "audio".equals(sectionBean.getItem_type())) {
			timeText.setText(sectionBean.getParam_string());
			timeText.setVisibility(View.VISIBLE);
			iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
		}else {
			timeText.setVisibility(View.INVISIBLE);
			iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
		}
		if("completed".equals(sectionBean.getLesson_status())){
			rateText.setVisibility(View.VISIBLE);
		}else{
			rateText.setVisibility(View.INVISIBLE);
		}
		// This check runs after the completed check, so the last-record flag wins. A completed
		// section that is also the last record shows the flag and hides the completed marker.
		if (sectionBean.isLast_record_status()) {
			flagImage.setVisibility(View.VISIBLE);
			rateText.setVisibility(View.INVISIBLE);
		}else {
			flagImage.setVisibility(View.INVISIBLE);
		}
		
		titleText.setText(sectionBean.getTitle());
		
		// %s becomes the 1-based position within the chapter, so child 0 is labeled with 1.
		jieText.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section).replace("%s", String.valueOf((childPosition + 1))));
		
		timeText.setTextColor(ResourceUtils.getColor(R.color.brief_color));
		titleText.setTextColor(ResourceUtils.getColor(R.color.brief_color));
		jieText.setTextColor(ResourceUtils.getColor(R.color.brief_color));
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layout.setLayoutParams(lp);
		
		// 判断是否是最后一条数据
		if (childPosition == size) {
			view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
			view.setPadding(DisplayUtils.dip2px(activity, 30), DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 5));
			view.findViewById(R.id.course_line).setVisibility(View.INVISIBLE);
		}else {
			view.findViewById(R.id.course_line).setVisibility(View.VISIBLE);
			view.setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
			view.setPadding(DisplayUtils.dip2px(activity, 30), DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 5));
		}
		
		// The group position is stored on the icon so the click handler can find the clicked
		// chapter's my_id.
		recordIcon.setTag(groupPosition);
		
		recordIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curTitle = sectionBean.getTitle();
				// The course id always comes from the first chapter, while my_id comes from the
				// tapped chapter and item_id from the tapped section.
				RequestTask.task(
						RequestTask.getUrl("course/scorm/scormItemHistoryList"), 
						RequestParams.getCourseHistory(
								scormitemList.get(0).getCourse_id(), 
								scormitemList.get((Integer)v.getTag()).getMy_id(),
								sectionBean.getItem_id()), 
								historyHandler);
			}
		});
		
		return view;
	}

	// Reads msg.what: 1 and 2 show the dialog, 3 hands the JSON string to requestSuccess, 4 shows
	// a generic error toast, and 7 shows the message carried by a BaseJson. Every branch returns
	// true, so each message counts as consumed.
	protected Handler historyHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 开始加载数据
				loadDialog.loadDialogShow();
				break;
			case 3:// 数据加载成功
				// requestSuccess runs before the dialog is dismissed, so the new activity is
				// started while the dialog is still showing.
				requestSuccess((String) msg.obj);
				loadDialog.loadDialogDismiss();
				break;
			case 4:// 数据加载失败
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				loadDialog.loadDialogDismiss();
				break;
			case 2:
				loadDialog.loadDialogShow();
				break;
			case 7:// 数据加载出错
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				loadDialog.loadDialogDismiss();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	// An empty response string or an empty parsed "list" array only shows the no_data toast.
	// Otherwise CourseRecordActivity is started with the records and curTitle.
	private void requestSuccess(String json) {
		if (StringUtils.isEmpty(json)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.no_data));
			return;
		}
		ArrayList<CourseStudyRecordBean> list = (ArrayList<CourseStudyRecordBean>) JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), CourseStudyRecordBean.class);
		if (ListUtils.isEmpty(list)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.no_data));
			return;
		}
		
		Intent intent = new Intent(activity, CourseRecordActivity.class);
		// The ArrayList is passed through the Serializable overload of putExtra.
		intent.putExtra("record_data", list);
		intent.putExtra("record_data_title", curTitle);
		ActivityUtils.startActivity(activity, intent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any exception, such as a null itemlist or an out-of-range group, is reported as zero
		// children.
		try {
			return scormitemList.get(groupPosition).getItemlist().size();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getGroupTypeCount() {
		return scormitemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return scormitemList;
	}
	
	@Override
	public int getGroupCount() {
		return scormitemList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {
			// Unlike child rows, group rows reuse convertView when one is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.new_course_view_detail_dir_chapter, null);
			}
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.sectionLayout);
			TextView zhangText = (TextView) convertView.findViewById(R.id.course_group_dir_zhang);
			TextView titleText = (TextView) convertView.findViewById(R.id.course_group_dir_title);
			ImageView iconImage = (ImageView) convertView.findViewById(R.id.image_icon);
			
			TextView timeText = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
			ImageView recordIcon = (ImageView) convertView.findViewById(R.id.time_record_icon);
			
			// 获取二级目录下的所有数据
			DetailChapterBean chapterBean = scormitemList.get(groupPosition);
			// An empty itemlist makes get(0) throw, and the outer catch then returns the row
			// without its title or chapter label set.
			DetailSectionBean sectionBean = (DetailSectionBean) chapterBean.getItemlist().get(0);
			int size = chapterBean.getItemlist().size() - 1;
			
			// Group rows hide the bottom layout and the time text and always show the catalog
			// icon.
			convertView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			iconImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
			timeText.setVisibility(View.GONE);
			
			layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
			layout.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));
			iconImage.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));
			convertView.setPadding(0, DisplayUtils.dip2px(activity, 8), 0, 0);
			
			try {
				titleText.setText(chapterBean.getName());
				// %s becomes the 1-based chapter number, so group 0 shows 1.
				zhangText.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter).replace("%s", String.valueOf((groupPosition + 1))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	@Override
	public boolean isEmpty() {
		// Always reports non-empty, even when scormitemList has no chapters.
		return false;
	}

	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}
}
