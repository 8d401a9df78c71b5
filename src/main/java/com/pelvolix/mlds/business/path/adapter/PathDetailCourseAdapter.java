/*
 * Feeds an ExpandableListView from stageList. Each group row shows a stage name. Each child row
 * shows an element's name and a kind label built from its elements_type and type codes. Rows are
 * rebound in full on every call, so recycled views never keep old text. Positions outside the
 * stage list report no children; the other lookups index the lists directly.
 */
package com.pelvolix.mlds.business.path.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.bean.PathDetailStageBean;
import com.pelvolix.mlds.business.path.bean.PathStageElementBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 学习路径目录：阶段为组，阶段里的课程、考试和面授为子项
 */
public class PathDetailCourseAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, so changes the caller makes to this list appear once the list is redrawn.
	 */
	private List<PathDetailStageBean> stageList;
	private LayoutInflater inflater;

	public PathDetailCourseAdapter(Context context, List<PathDetailStageBean> stageList) {
		this.stageList = stageList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return stageList.size();
	}

	/**
	 * DetailDirView expands the groups by the list's count, which includes its header row, so one
	 * position past the last stage is asked for too: it has no children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= stageList.size()) {
			return 0;
		}
		return stageList.get(groupPosition).getStage_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stageList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stageList.get(groupPosition).getStage_list().get(childPosition);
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
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.path_view_detail_stage, null);
		}
		((TextView) convertView.findViewById(R.id.stage_name)).setText(stageList.get(groupPosition).getStage_name());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.path_view_detail_stage_item, null);
		}
		PathStageElementBean element = (PathStageElementBean) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.element_name)).setText(element.getElement_name());
		// elements_type "2" selects the exam text, "3" the face text, and anything else, null
		// included, the course text. Calling equals on the literal keeps a null code from
		// throwing.
		String kind;
		if ("2".equals(element.getElements_type())) {
			kind = ResourceUtils.getString(R.string.path_detail_element_exam);
		} else if ("3".equals(element.getElements_type())) {
			kind = ResourceUtils.getString(R.string.path_detail_element_face);
		} else {
			kind = ResourceUtils.getString(R.string.path_detail_element_course);
		}
		// 必修项（type "2"）标出必修
		if ("2".equals(element.getType())) {
			// For example, elements_type "2" with type "2" shows the exam text, then ", ", then
			// the required text.
			kind = kind + ", " + ResourceUtils.getString(R.string.path_detail_element_required);
		}
		((TextView) convertView.findViewById(R.id.element_type)).setText(kind);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every element row is selectable, so child clicks reach the list's listener.
		return true;
	}
}
