/*
 * Backs an expandable course directory in which each group is a DetailChapterBean and each child
 * is a DetailSectionBean from that chapter's item list. A chapter with several sections gets a
 * header row with a catalog icon. A chapter with one section uses its group row as the playable
 * row for that section, and its child row is collapsed to zero height. The CoursePlayItemView
 * passed in holds the shared playback state: the current group and child positions and the chosen
 * chapter and section beans. Rows matching those positions are highlighted only after hasClick is
 * set, and a group click writes the positions, starts study through the activity's tab pager
 * controller, then sets hasClick and refreshes.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.CoursePlayItemView;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class DetailDirItemAdapter extends BaseExpandableListAdapter {
    /**
     * Chapters shown as groups, held by reference, so a change made by the caller shows up on the
     * next refresh.
     */
    private List<DetailChapterBean> scormitemList;
    private LayoutInflater inflater;
    private CourseDetailActivity activity;

    private CoursePlayItemView dirView;
    /**
     * Gates the current-row highlight: it stays false until setHasClick(true), so no row is
     * colored as current before a first selection.
     */
    private boolean hasClick;

    /**
     * The context is cast to CourseDetailActivity without a check, so any other context throws
     * here; the baseTabView argument is not stored.
     */
    public DetailDirItemAdapter(Context _ctx, List<DetailChapterBean> _sessionList, TabViewPagerController baseTabView, CoursePlayItemView dirView) {
        this.activity = (CourseDetailActivity) _ctx;
        this.scormitemList = _sessionList;
        this.dirView = dirView;
        inflater = LayoutInflater.from(_ctx);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Neither index is bounds-checked here, so an out-of-range position throws from the list
        // lookups.
        return scormitemList.get(groupPosition).getItemlist().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    public View getChildView(final int groupPosition, final int childPosition, boolean islastChild, View _view, ViewGroup parent) {
        // Inflation happens only when no view is offered; text, colors, icon, height and padding
        // are all set below on every call, so a reused row keeps nothing from the section it
        // showed before.
        if (_view == null) {
            _view = inflater.inflate(R.layout.course_view_detail_dir_section, null);
        }
        RelativeLayout course_layout = (RelativeLayout) _view.findViewById(R.id.sectionLayout);
        TextView course_sub_dir_jie = (TextView) _view.findViewById(R.id.course_sub_dir_jie);
        TextView course_sub_dir_time = (TextView) _view.findViewById(R.id.course_sub_dir_time);
        TextView course_sub_dir_title = (TextView) _view.findViewById(R.id.course_sub_dir_title);
        ImageView imgageView = (ImageView) _view.findViewById(R.id.image_icon);
        // The section count of this chapter decides both whether this child row is visible and
        // which background and padding it gets.
        final int sectionCount = scormitemList.get(groupPosition).getItemlist().size();
        DetailSectionBean item = (DetailSectionBean) getChild(groupPosition,
                childPosition);
        // Only a duration other than the course_zero_minu string is written into the time field.
        if (item.getParam_string().equals(
                ResourceUtils.getString(R.string.course_zero_minu))) {
            course_sub_dir_time.setVisibility(View.INVISIBLE);
        } else {
            course_sub_dir_time.setVisibility(View.INVISIBLE);
            course_sub_dir_time.setText(item.getParam_string());
        }
        course_sub_dir_title.setText(item.getTitle());
        // The label template has its %s replaced by the 1-based position, so childPosition 0 shows
        // "1" and childPosition 2 shows "3".
        course_sub_dir_jie
                .setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section)
                        .replace("%s", String.valueOf(childPosition + 1)));

        // The highlight needs hasClick plus a match of both dirView's current group and child;
        // every other row is reset to brief_color, which also clears a highlight left on a reused
        // view.
        if (hasClick && dirView.getCurrent_groupPosition() == groupPosition
                && dirView.getCurrent_childPosition() == childPosition) {
            course_sub_dir_time.setTextColor(ResourceUtils
                    .getColor(R.color.course_detail_tabviewpager_txt));
            course_sub_dir_title.setTextColor(ResourceUtils
                    .getColor(R.color.course_detail_tabviewpager_txt));
            course_sub_dir_jie.setTextColor(ResourceUtils
                    .getColor(R.color.course_detail_tabviewpager_txt));
        } else {
            course_sub_dir_time.setTextColor(ResourceUtils
                    .getColor(R.color.brief_color));
            course_sub_dir_title.setTextColor(ResourceUtils
                    .getColor(R.color.brief_color));
            course_sub_dir_jie.setTextColor(ResourceUtils
                    .getColor(R.color.brief_color));
        }
        // Both completed and passed count as finished and get the play_pre icon; any other status
        // gets play_nor.
        if (item.getLesson_status().equals(CourseStudyController.completed) || item.getLesson_status().equals(CourseStudyController.passed)) {
            imgageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
        } else {
            imgageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
        }

        // A single-section chapter is played from its group row, so its child row is collapsed to
        // zero height with no padding.
        if (sectionCount == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) course_layout.getLayoutParams();
            params.height = 0;
            course_layout.setLayoutParams(params);
            _view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
            _view.setPadding(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) course_layout.getLayoutParams();
            params.height = DisplayUtils.dip2px(activity, 25);
            course_layout.setLayoutParams(params);
            // The last child of a multi-section chapter gets the course_sub_bg drawable and 10 dp
            // bottom padding, closing off the chapter block; inner children get a white background
            // and 5 dp.
            if (childPosition == sectionCount - 1) {
                _view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
                _view.setPadding(0, DisplayUtils.dip2px(activity, 5), 0,
                        DisplayUtils.dip2px(activity, 10));
            } else {
                _view.setBackgroundColor(ResourceUtils
                        .getColor(com.gensee.rtmpresourcelib.R.color.white));
                _view.setPadding(0, DisplayUtils.dip2px(activity, 5), 0,
                        DisplayUtils.dip2px(activity, 5));
            }
        }
        return _view;
    }

    /**
     * Returns 0 instead of throwing when the group index or its item list cannot be read, for
     * example when the item list is null.
     */
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        try {
            size = scormitemList.get(groupPosition).getItemlist().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Each group position is its own view type, so a group view is only handed back for reuse at
     * the same position.
     */
    public int getGroupTypeCount() {
        return scormitemList.size();
    }

    public int getGroupType(int groupPosition) {
        return groupPosition;
    }

    public Object getGroup(int groupPosition) {
        return scormitemList;
    }

    public int getGroupCount() {
        return scormitemList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    public View getGroupView(final int groupPosition, boolean isexpand, View _view, ViewGroup parent) {
        // Any exception while binding is caught and printed, and the view is returned as far as it
        // got; an empty section list, for example, fails at get(0) below.
        try {
            if (_view == null) {
                _view = inflater.inflate(R.layout.course_view_detail_dir_chapter, null);
            }
            RelativeLayout course_layout = (RelativeLayout) _view.findViewById(R.id.sectionLayout);
            TextView course_group_dir_jie = (TextView) _view.findViewById(R.id.course_group_dir_zhang);
            TextView course_group_dir_title = (TextView) _view.findViewById(R.id.course_group_dir_title);
            ImageView imgageView = (ImageView) _view.findViewById(R.id.image_icon);
            TextView course_sub_dir_time = (TextView) _view.findViewById(R.id.course_sub_dir_time);
            DetailChapterBean parent_item = scormitemList.get(groupPosition);

            // The first section is the one a single-section group row displays and plays.
            DetailSectionBean subSectionBean = (DetailSectionBean) parent_item.getItemlist().get(0);
            final int sectionCount = parent_item.getItemlist().size();
            // With several sections the row is a plain chapter header: catalog icon, no duration,
            // course_sub_bg background and 8 dp bottom padding.
            if (sectionCount > 1) {
                imgageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
                course_sub_dir_time.setVisibility(View.GONE);
                course_layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
                course_layout.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));
                imgageView.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));
                _view.setPadding(0, DisplayUtils.dip2px(activity, 8), 0, 0);
            } else {
                // With one section the group row takes on that section's finish icon, duration and
                // highlight, the same way getChildView treats child 0.
                if (subSectionBean.getLesson_status().equals(CourseStudyController.completed) || subSectionBean.getLesson_status().equals(CourseStudyController.passed)) {
                    imgageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_pre));
                } else {
                    imgageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
                }
                if (subSectionBean.getParam_string().equals(ResourceUtils.getString(R.string.course_zero_minu))) {
                    course_sub_dir_time.setVisibility(View.INVISIBLE);
                } else {
                    course_sub_dir_time.setVisibility(View.INVISIBLE);
                    course_sub_dir_time.setText(subSectionBean.getParam_string());
                }
                if (hasClick && dirView.getCurrent_groupPosition() == groupPosition
                        && dirView.getCurrent_childPosition() == 0) {
                    course_sub_dir_time.setTextColor(ResourceUtils
                            .getColor(R.color.course_detail_tabviewpager_txt));
                    course_group_dir_jie.setTextColor(ResourceUtils
                            .getColor(R.color.course_detail_tabviewpager_txt));
                    course_group_dir_title.setTextColor(ResourceUtils
                            .getColor(R.color.course_detail_tabviewpager_txt));
                } else {
                    course_sub_dir_time.setTextColor(ResourceUtils
                            .getColor(R.color.brief_color));
                    // When not highlighted, chapter text uses title_color while the duration keeps
                    // brief_color.
                    course_group_dir_jie.setTextColor(ResourceUtils
                            .getColor(R.color.title_color));
                    course_group_dir_title.setTextColor(ResourceUtils
                            .getColor(R.color.title_color));
                }
                course_layout.setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
                course_layout.setPadding(0, 0, 0, 0);
                imgageView.setPadding(0, 0, 0, 0);
                _view.setPadding(0, DisplayUtils.dip2px(activity, 8), 0, 0);
            }

            try {
                course_group_dir_title.setText(parent_item.getName());
                // The chapter label uses the same %s template scheme, numbered from groupPosition
                // + 1.
                course_group_dir_jie
                        .setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter)
                                .replace("%s", String.valueOf(groupPosition + 1)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is attached on every bind so it captures this call's groupPosition
            // and sectionCount, not those of an earlier use of the view.
            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a chapter with a single section is played directly from the group row
                    if (sectionCount == 1) {
                        // Apply status 0 shows the no-author hint, 4 allows playback, and any
                        // other value shows the click-to-study hint.
                        if (activity.getDetailBean().getApply_status() == 0) {
                            ToastUtils.show(activity, activity
                                    .preStr(R.string.course_detail_study_noauthor_hint));
                        } else if (activity.getDetailBean().getApply_status() == 4) {
                            // Clicking the section that is already current while
                            // VitamioPlayerLayout reports playback toggles the player instead of
                            // starting study again.
                            if (VitamioPlayerLayout.isPlayVedioNow
                                    && groupPosition == dirView.getCurrent_groupPosition() && (dirView.getCurrent_childPosition() == 0)) {
                                activity.getVedioView().setStopOrPlay();
                            } else {
                                try {
                                    // Positions are written first so that, after the refresh, the
                                    // highlight check in both view methods matches the new
                                    // selection.
                                    dirView.setCurrent_groupPosition(groupPosition);
                                    dirView.setCurrent_childPosition(0);
                                    dirView.setChapterBean(dirView
                                            .getChapterBeans().get(groupPosition));
                                    dirView.setSectionBean(dirView
                                            .getChapterBean().getItemlist()
                                            .get(0));
                                    // Study starts with the chapter and section just stored on
                                    // dirView, and hasClick is then set so the refresh highlights
                                    // them.
                                    activity.getController()
                                            .getTabPagerController().studyCourse(dirView.getChapterBean(), dirView.getSectionBean());
                                    dirView.getAdapter().setHasClick(true);
                                    dirView.getAdapter().notifyDataSetChanged();
                                } catch (Exception e) {
                                    // Any failure in this sequence, such as no chapter at
                                    // groupPosition, shows the chapter failure toast, and dirView
                                    // fields set before the failure keep their new values.
                                    e.printStackTrace();
                                    ToastUtils
                                            .show(activity,
                                                    ResourceUtils
                                                            .getString(R.string.course_detail_fail_err_chapter));
                                }
                            }
                        } else {
                            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return false;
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
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The highlight takes effect on the next bind, so callers refresh the list afterwards, as the
     * group click does.
     */
    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

}
