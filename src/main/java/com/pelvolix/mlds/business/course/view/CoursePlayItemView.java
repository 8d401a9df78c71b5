/*
 * Chapter and section list of the course inside the detail screen, with every chapter expanded.
 * The context must be a CourseDetailActivity, because the constructor casts it. initEvent must be
 * called after CourseDetailActivity.categoryBean and the activity's controller exist. A tap on a
 * section is allowed only when the apply status is STUDY_STATUS_APPLYED. Tapping the section that
 * is playing toggles play and pause, and any other section is started through
 * TabViewPagerController and remembered as the current one.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.adapter.DetailDirItemAdapter;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

public class CoursePlayItemView extends SkinRelativeLayout implements OnChildClickListener {
	private ScormCategoryBean scromCategory;
	private TabViewPagerController tabPagerController;
	private List<DetailChapterBean> chapterBeans;
	private UpAndDownExpandableListView listView;
	private DetailDirItemAdapter adapter;
	private CourseDetailActivity activity;
	/**
	 * The current section's position starts at group 0, child 0, and the setters let other code
	 * move it.
	 */
	private int current_groupPosition=0;
	private int current_childPosition=0;
	private DetailChapterBean chapterBean;
	private DetailSectionBean sectionBean;
	
	

	public CoursePlayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		activity = (CourseDetailActivity)context;
		LayoutInflater.from(context).inflate(R.layout.media_play_list_view, this, true);
		initView();
	}
	
	private void initView() {
		listView =(UpAndDownExpandableListView)findViewById(R.id.ExpandlistView);
	}
	
	public void initEvent() {
		scromCategory = CourseDetailActivity.categoryBean;
		chapterBeans = scromCategory.getList();
		tabPagerController = activity.getController().getTabPagerController();
		listView.setOnChildClickListener(this);
		listView.setDivider(null);
		adapter = new DetailDirItemAdapter(activity, chapterBeans, tabPagerController, this);
		listView.setAdapter(adapter);
		// The count is taken before any group is expanded, so it counts only the collapsed chapter
		// rows. With three chapters the loop expands groups 0 to 2.
		int groupCount = listView.getCount();
		listView.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Without authorisation a hint is shown. Any status other than applied gives the
		// study-first hint.
		if(activity.getDetailBean().getApply_status() == CourseDetailActivity.STUDY_STATUS_NOAUTHOR){
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_study_noauthor_hint));
		}else if(activity.getDetailBean().getApply_status() == CourseDetailActivity.STUDY_STATUS_APPLYED){
			// Same section while a video is playing: only play and pause toggle, and no new study
			// starts.
			if(VitamioPlayerLayout.isPlayVedioNow&&(groupPosition==this.current_groupPosition)&&(childPosition==this.current_childPosition)){
						activity.getVedioView().setStopOrPlay();
			}else{
						try{
								// The position is stored before the lookups, so an index that
								// fails keeps the new position even though the error toast is
								// shown.
								this.current_groupPosition=groupPosition;
								this.current_childPosition=childPosition;
								chapterBean = chapterBeans.get(groupPosition);
								sectionBean = chapterBean.getItemlist().get(childPosition);
								tabPagerController.studyCourse(chapterBean, sectionBean);
								adapter.setHasClick(true);
								adapter.notifyDataSetChanged();
						}catch(Exception e){
							e.printStackTrace();
							ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
						}


			}

		}else{
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study));
		}
		// Returning false leaves the click unconsumed for the list.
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

	public List<DetailChapterBean> getChapterBeans() {
		return chapterBeans;
	}

	public DetailDirItemAdapter getAdapter() {
		return adapter;
	}

	public DetailChapterBean getChapterBean() {
		return chapterBean;
	}

	public DetailSectionBean getSectionBean() {
		return sectionBean;
	}

	public void setChapterBean(DetailChapterBean chapterBean) {
		this.chapterBean = chapterBean;
	}

	public void setSectionBean(DetailSectionBean sectionBean) {
		this.sectionBean = sectionBean;
	}
	
}
