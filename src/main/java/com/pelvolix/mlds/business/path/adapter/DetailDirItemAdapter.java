/*
 * Feeds an ExpandableListView from chapterList. Each group row numbers and names a chapter. Each
 * child row numbers and titles a section and picks its icon from the section's lesson status. The
 * highlight compares each child's position with the current group and child positions held by
 * dirView, but only once hasClick is set, so before any click no row is colored.
 */
package com.pelvolix.mlds.business.path.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.controller.PathStudyController;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.business.path.view.CoursePlayItemView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 路径中课程的播放目录：章为组，小节为子项。点过小节后（setHasClick），dirView 当前的章节那一行高亮。
 */
public class DetailDirItemAdapter extends BaseExpandableListAdapter {
	private List<PathCourseChapterBean> chapterList;
	private LayoutInflater inflater;
	private CoursePlayItemView dirView;
	/**
	 * false until setHasClick(true), which keeps every section row in the plain color.
	 */
	private boolean hasClick;

	public DetailDirItemAdapter(Context context, List<PathCourseChapterBean> chapterList,
			TabViewPagerController tabPagerController, CoursePlayItemView dirView) {
		this.chapterList = chapterList;
		this.dirView = dirView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return chapterList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions outside chapterList report no sections instead of throwing
		// IndexOutOfBoundsException, so the view may ask about any group position.
		if (groupPosition < 0 || groupPosition >= chapterList.size()) {
			return 0;
		}
		// Precondition: each chapter must carry its section list, since the count is that list's
		// size.
		return chapterList.get(groupPosition).getItemlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapterList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes directly, so this is valid only for positions within the counts reported above.
		return chapterList.get(groupPosition).getItemlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions and change whenever the lists change; reporting them as unstable
		// tells the list not to rely on them across data changes.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled, and every field is set again below, so a
		// reused row never shows another chapter's text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
		}
		// 章号从1开始
		((TextView) convertView.findViewById(R.id.course_group_dir_zhang)).setText(ResourceUtils
				.getString(R.string.course_detail_tab_dir_chapter).replace("%s", String.valueOf(groupPosition + 1)));
		((TextView) convertView.findViewById(R.id.course_group_dir_title)).setText(chapterList.get(groupPosition).getName());
		((ImageView) convertView.findViewById(R.id.image_icon)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_view_detail_dir_section, null);
		}
		// The cast requires every chapter's item list to hold PathCourseSectionBean entries. The
		// status compared below must not be null, because equals is called on it.
		PathCourseSectionBean item = (PathCourseSectionBean) getChild(groupPosition, childPosition);
		TextView jie = (TextView) convertView.findViewById(R.id.course_sub_dir_jie);
		TextView title = (TextView) convertView.findViewById(R.id.course_sub_dir_title);
		// Replaces the literal %s in the section label with the 1-based position, so child 0 shows
		// as 1.
		jie.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section).replace("%s",
				String.valueOf(childPosition + 1)));
		title.setText(item.getScorm_item_title());
		// 正在播放的小节高亮
		int color = hasClick && dirView.getCurrent_groupPosition() == groupPosition
				&& dirView.getCurrent_childPosition() == childPosition
				? ResourceUtils.getColor(R.color.course_detail_tabviewpager_txt)
				: ResourceUtils.getColor(R.color.brief_color);
		// The number and the title always share one color. For example, with dirView at group 1,
		// child 2, only that row takes the highlight color, and only after a click.
		jie.setTextColor(color);
		title.setTextColor(color);
		// 已完成或已通过的小节用已学图标
		if (item.getLesson_status().equals(PathStudyController.completed)
				|| item.getLesson_status().equals(PathStudyController.passed)) {
			((ImageView) convertView.findViewById(R.id.image_icon)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
		} else {
			((ImageView) convertView.findViewById(R.id.image_icon)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every section row is selectable, so the list delivers child clicks for all of them.
		return true;
	}

	/**
	 * Stores the flag only; rows pick it up the next time the list binds them.
	 */
	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}
}
