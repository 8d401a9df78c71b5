/*
 * Shows a pop-up playlist for a video player: an expandable list of chapters and their sections,
 * filled by initEvent. Tapping a section either toggles play and pause or starts studying that
 * section through the shared tab controller. The current group and child positions, together with
 * the first and after course ids, decide whether a tap counts as the item already playing.
 * closePopView hides the list and shows its reopen control. initEvent must run before any tap,
 * because it sets the controller and the adapter that onChildClick uses.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.path.adapter.DetailDirItemAdapter;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursePlayItemView extends
		SkinRelativeLayout implements ExpandableListView.OnChildClickListener {
	private PathDetailActivity activity;
	private List<PathCourseChapterBean> chapterBeans = new ArrayList<PathCourseChapterBean>();
	private UpAndDownExpandableListView listView;
	private ImageView iv_close;
	private DetailDirItemAdapter adapter;
	/**
	 * Holds the course id that was current at the last tap that re-initialised playback; it stays
	 * null until that first tap.
	 */
	private String first_course_id;
	/**
	 * Holds the course id from the latest initEvent; a tap only toggles playback when this equals
	 * first_course_id, ignoring case.
	 */
	private String after_course_id;
	/**
	 * Both positions start at 0. Because first_course_id is still null, the first tap on group 0,
	 * child 0 still re-initialises instead of toggling.
	 */
	private int current_groupPosition = 0;
	private int current_childPosition = 0;
	
	private PathCourseChapterBean chapterBean;

	private PathCourseSectionBean sectionBean;
	
	private TabViewPagerController tabPagerController;
	
	
	
	public CoursePlayItemView(Context context) {
		super(context, null);
		// The context must be a PathDetailActivity, or this cast throws ClassCastException.
		activity = (PathDetailActivity) context;
		// attachToRoot is true, so the inflated views become children of this layout and initView
		// can find them.
		LayoutInflater.from(context).inflate(R.layout.path_media_play_list_view,
				this, true);
		initView();
	}
	private void initView() {
		listView = (UpAndDownExpandableListView) findViewById(R.id.ExpandlistView);
	    iv_close = (ImageView) findViewById(R.id.iv_close);
	}
	
	public void initEvent(ArrayList<PathCourseChapterBean> list,String course_id) {
		after_course_id = course_id;
		// The same list object is refilled rather than replaced, so anyone holding the result of
		// getChapterBeans sees the new contents.
		chapterBeans.clear();
		chapterBeans.addAll(list);
		
        this.tabPagerController = activity.getPathDetailController().getTabPagerController();
		// Writes the course id into the shared controller before the adapter that receives this
		// controller is built.
		this.tabPagerController.course_id = course_id;
		
		listView.setOnChildClickListener(this);
		listView.setDivider(null);
		adapter = new DetailDirItemAdapter(activity,chapterBeans,tabPagerController,this);
		listView.setAdapter(adapter);
		// The count is read before any group is expanded, so every visible row is a group and the
		// loop below expands each one.
		int groupCount = listView.getCount();
		listView.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}

		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopView();
			}
		});
	}
	

	public void closePopView() {
		activity.getVedioView().getPopView().setVisibility(View.GONE);
		activity.getVedioView().getPopView().setAnimation(AnimationUtils.makeOutAnimation(activity, true));

		activity.getVedioView().getPopViewOpen().setVisibility(View.VISIBLE);
		activity.getVedioView().getPopViewOpen().setAnimation(AnimationUtils.makeInAnimation(activity, false));
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// Toggling needs all four conditions: a video is playing, the same group and child were
		// tapped, and the course id has not changed since the last re-initialisation.
		if (VitamioPlayerLayout.isPlayVedioNow && 
				groupPosition == current_groupPosition
				&& childPosition == current_childPosition
				&& after_course_id.equalsIgnoreCase(first_course_id)) {
			// 播放同一个，暂停或播放
			activity.getVedioView().setStopOrPlay();
		} else {// 重新初始化视频
			// 切换当前对象
			try {
				// Records the current course id so that a second tap on this item toggles playback
				// instead of restarting it.
				first_course_id = after_course_id;
				
				this.current_groupPosition = groupPosition;
				this.current_childPosition = childPosition;
				
				// A bad index or a failed cast here jumps to the catch block, which shows the
				// chapter-failure toast instead of crashing.
				chapterBean = chapterBeans.get(current_groupPosition);
				sectionBean = (PathCourseSectionBean) chapterBean.getItemlist().get(
						current_childPosition);

				tabPagerController.studyCourse(chapterBean, sectionBean);
				
				
				// 关闭弹出层
				closePopView();

				adapter.setHasClick(true);
				// 刷新列表
				adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
			}
		}

		// Returns false, so the tap is reported as not handled by this listener.
		return false;
	}

	public int getCurrent_groupPosition() {
		return current_groupPosition;
	}
	public int getCurrent_childPosition() {
		return current_childPosition;
	}
	public void setCurrent_groupPosition(int current_groupPosition) {
		this.current_groupPosition = current_groupPosition;
	}
	public void setCurrent_childPosition(int current_childPosition) {
		this.current_childPosition = current_childPosition;
	}
	public List<PathCourseChapterBean> getChapterBeans() {
		return chapterBeans;
	}

	public DetailDirItemAdapter getAdapter(){
		return adapter;
	}
	public PathCourseChapterBean getChapterBean() {
		// Until a section is chosen or set, this returns a new empty bean rather than null; the
		// same holds for getSectionBean.
		return chapterBean==null?new PathCourseChapterBean(): chapterBean;
	}

	public PathCourseSectionBean getSectionBean() {
		return sectionBean==null?new PathCourseSectionBean(): sectionBean;
	}

	public void setChapterBean(PathCourseChapterBean chapterBean) {
		this.chapterBean = chapterBean;
	}

	public void setSectionBean(PathCourseSectionBean sectionBean) {
		this.sectionBean = sectionBean;
	}
	
}
