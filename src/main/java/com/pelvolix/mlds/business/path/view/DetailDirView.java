/*
 * Shows a learning path's directory tab: a header with the path summary above an expandable list
 * of stages and their items, and starts study of a tapped item. initEvent sets up the views and
 * requests the summary. briefHandler parses that summary, and requestSuccess then binds the stage
 * list and fills the header; later updateView calls refetch the whole path detail through
 * dirHandler instead. A child tap checks enrollment and any enforced order, stores the item in
 * shared fields, and hands off to study(). study() dispatches by item type to a course-info
 * request, an exam request or a hint, whose replies land in the other handlers.
 */
package com.pelvolix.mlds.business.path.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.rtmpresourcelib.R;
import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.path.adapter.PathDetailCourseAdapter;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBriefBean;
import com.pelvolix.mlds.business.path.bean.PathDetailStageBean;
import com.pelvolix.mlds.business.path.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习规划目录页面
 */
public class DetailDirView extends BaseTabView implements
		OnChildClickListener {
	// 阶段学习项数据
	private ArrayList<PathDetailStageBean> pathDetailStageBeans = new ArrayList<PathDetailStageBean>();
	// 课件目录节点
	private ArrayList<PathCourseChapterBean> pathCourseChapterBeans = new ArrayList<PathCourseChapterBean>();
	/**
	 * Set from the tapped child; in study() the value "1" blocks course study on this client with
	 * a toast.
	 */
	private String client_type;
	/**
	 * Copied from the tapped child so examHistoryScoreHandler can stamp it onto the parsed exam
	 * bean.
	 */
	private String exam_status;

	private PathDetailActivity activity;
	private TabViewPagerController tabPagerController;
	private View headerView;
	/**
	 * Replaced with a fresh instance on every requestSuccess, so outside holders must re-read it
	 * after a refresh.
	 */
	public PathDetailCourseAdapter adapter;
	private BasePromptView promptView;
	private PathDetailBriefBean briefBean;
	private UpAndDownExpandableListView listView;
	/**
	 * Holds the tapped item's element id, not only course ids; exam requests and the exam activity
	 * also receive it.
	 */
	private String course_id;
	private String exam_id;
	private String elements_type;
	/**
	 * Compared against elements_type in study() to pick the course, exam or face-to-face branch.
	 */
	private static final String COURSE = "1";
	private static final String EXAM = "2";
	private static final String FACE_TO_FACE = "3";

	/**
	 * Tapped position saved by onChildClick; study() uses it to look up the exam item's lesson
	 * status.
	 */
	private int mGroupPosition;
	private int mChildPosition;

	/**
	 * Scratch list rebuilt by onChildClick and courseInnerStudy on each tap; only whether it
	 * contains "0" or "1" matters.
	 */
	private List<String> course_neccessary_status = new ArrayList<String>();

	/**
	 * Receives the path summary reply requested in initEvent.
	 */
	private Handler briefHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 paints the prompt white and shows the loading state until a later message
			// replaces it.
			case 1:
				promptView.getLayoutPrompt().setBackgroundColor(
						ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			case 3:
				if (StringUtils.isEmpty((String) msg.obj)) {
					promptView.displayEmpty();
				} else {
					briefBean = tabPagerController
							.parseBriefBean((String) msg.obj);
					// A parse failure still yields an empty bean, so showView's getters never run
					// on null here.
					if (briefBean == null)
						briefBean = new PathDetailBriefBean();
					requestSuccess();
				}
				break;
			case 4:
				promptView.displayServiceError();
				break;

			case 7:
				promptView.displayServiceError();
				break;
			}
			return true;
		}
	});
	/**
	 * Receives the course chapter list requested by study() for a course item.
	 */
	private Handler couserInfoHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (!StringUtils.isEmpty((String) msg.obj)) {
					List<PathCourseChapterBean> chapterBeans = parsePathCourseDir((String) msg.obj);
					// A failed parse keeps the previous chapter list and leaves the player panels
					// untouched.
					if (chapterBeans == null)
						break;
					pathCourseChapterBeans.clear();
					pathCourseChapterBeans.addAll(chapterBeans);
					// Example: one chapter holding one item skips the chooser, hides the pop panel
					// and starts that item at once; two chapters, or one chapter with two items,
					// open the chooser instead.
					if (pathCourseChapterBeans.size() == 1
							&& pathCourseChapterBeans.get(0).getItemlist().size() == 1) {
						activity.getVedioView().getPopView().setVisibility(
								View.GONE);
						activity.getVedioView().getCouerseDirView()
								.initEvent(pathCourseChapterBeans, course_id);
						tabPagerController.studyCourse(pathCourseChapterBeans
										.get(0), pathCourseChapterBeans.get(0).getItemlist().get(0));
					} else {
						activity.getVedioView().getPopView().setVisibility(
								View.VISIBLE);

						activity.getVedioView()
								.getPopView()
								.setAnimation(
										AnimationUtils.makeInAnimation(mContext,
												false));

						// Hides the open button while the chooser is showing, sliding it out.
						if (activity.getVedioView().getPopViewOpen().isShown()) {
							activity.getVedioView().getPopViewOpen()
									.setVisibility(View.GONE);
							activity.getVedioView()
									.getPopViewOpen()
									.setAnimation(
											AnimationUtils.makeOutAnimation(
													mContext, true));
						}
						activity.getVedioView().getCouerseDirView()
								.initEvent(pathCourseChapterBeans, course_id);

					}
				}
				break;
			}
			return true;
		}
	});
	/**
	 * Receives the refreshed path detail requested by updateView and replaces the stage data in
	 * place.
	 */
	private Handler dirHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				promptView.getLayoutPrompt().setBackgroundColor(
						ResourceUtils.getColor(R.color.white));
				promptView.displayLoad();
				break;
			case 3:
				if (StringUtils.isEmpty((String) msg.obj)) {
					promptView.displayEmpty();
				} else {
					PathDetailBean detailBean = parsePathDir((String) msg.obj);
					if (detailBean == null) {
						promptView.displayServiceError();
						break;
					}
					// Keeps the activity's copy in step with the list this tab shows.
					activity.pathDetailBean = detailBean;
					// Cleared and refilled rather than reassigned, so the adapter built next sees
					// the same list object.
					pathDetailStageBeans.clear();
					pathDetailStageBeans.addAll(detailBean
							.getList());
					requestSuccess();
				}
				break;
			case 4:
				promptView.displayServiceError();
				break;

			case 7:
				promptView.displayServiceError();
				break;
			}
			return true;
		}
	});
	/**
	 * Receives an exam's history score for items whose lesson status is neither "3", "4" nor
	 * empty.
	 */
	private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					CourseExamDetailBean courseexambean = JsonUtils
							.parseToObjectBean((String) msg.obj,
									CourseExamDetailBean.class);
					courseexambean.setExam_status(exam_status);
					// The "path" flag and request code 1001 go to the exam info screen; any parse
					// or launch exception is printed and swallowed, so nothing opens.
					courseexambean.setFlag("path");
					ActivityUtils.startCourseExamActivity(activity, course_id,
							"", "path",
							courseexambean,
							DetailExamInfoActivity.class, 1001);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			return true;
		}
	});

	@Override
	public int getLayout() {
		return com.hqft.mlds.business.main.R.layout.course_view_detail_dir;
	}

	@Override
	public void initEvent() {
		// Runs once per instance; isLoadData is set before the network check, so after a network
		// error later updateView calls take the refresh branch instead of repeating this setup.
		if (!isLoadData) {
			isLoadData = true;
			activity = ((PathDetailActivity) mContext);
			tabPagerController = activity.getPathDetailController()
					.getTabPagerController();

			// The prompt view is laid over the whole layout and covers the list until
			// requestSuccess hides it.
			promptView = new BasePromptView(mContext, this);

			((RelativeLayout) baseView).addView(promptView.getPromptView(),
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			headerView = InflaterUtils.inflater(mContext,
					com.hqft.mlds.business.main.R.layout.path_view_detail_header_brief);

			listView = (UpAndDownExpandableListView) baseView.findViewById(com.hqft.mlds.business.main.R.id.ExpandlistView);
			
			listView.setOnChildClickListener(this);
			listView.setDividerHeight(0);
			listView.setVisibility(View.VISIBLE);
			// The header is added before the adapter is set in requestSuccess.
			listView.addHeaderView(headerView);
			listView.setChildDivider(mContext.getResources().getDrawable(
					com.hqft.mlds.business.main.R.drawable.line));
			// 判断网络是否连接
			if (!PhoneUtils.isNetworkOk(mContext)) {
				promptView.displayNetworkError();
				return;
			}
			// Seeds the stage list from the detail bean the activity already holds; only the
			// summary is fetched here.
			pathDetailStageBeans.addAll(activity.getDetailBean().getList());

			tabPagerController.requestPathBrief(
					activity.getDetailBean().getPath_id(), briefHandler);

		}
	}

	/**
	 * Fills the header from the activity's detail bean and briefBean, replacing "%s" in each
	 * template string, so briefBean must already be set.
	 */
	private void showView() {
		((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.details_title)).setText(""
				+ activity.getDetailBean().getPath_name());
		((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.txtDescription)).setText(StringUtils.isEmptyDesc(briefBean
				.getDescription()));
		((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.upload_person)).setText(activity
				.preStr(com.hqft.mlds.business.main.R.string.course_detail_head_author).replace("%s",
						briefBean.getName()));
		((TextView) headerView.findViewById(com.zxy.huanfu.R.id.time)).setText(activity
				.preStr(com.hqft.mlds.business.main.R.string.path_detail_dispaly_date).replace("%s",
						briefBean.getRelease_time()));
		
		String targetDay;
		// An empty target day uses the second template, filled with the placeholder text instead
		// of a number.
		if(StringUtils.isEmpty(briefBean.getTarget_day())){
			targetDay = activity
					.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time2).replace("%s",
							ResourceUtils
									.getString(com.hqft.mlds.business.main.R.string.path_list_target_days_null));
			((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.txtStudyTime))
			.setText(targetDay);
		}else{
			targetDay = activity
					.preStr(com.hqft.mlds.business.main.R.string.path_detail_head_time).replace("%s",
							briefBean.getTarget_day());
			((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.txtStudyTime))
			.setText(targetDay);
		}
		
		((TextView) headerView.findViewById(com.hqft.mlds.business.main.R.id.txtStudyNum)).setText(activity
				.preStr(com.hqft.mlds.business.main.R.string.path_detail_study_num).replace("%s",
						briefBean.getStudy_person_num()));

	}

	/**
	 * Shared by briefHandler and dirHandler: it rebinds the whole list, expands every group, hides
	 * the prompt and refreshes the header.
	 */
	private void requestSuccess() {
		adapter = new PathDetailCourseAdapter(mContext, pathDetailStageBeans);
		listView.setAdapter(adapter);
		int count = adapter.getGroupCount();
		listView.setGroupIndicator(null);
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		
		promptView.getPromptView().setVisibility(View.GONE);
		showView();		

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Without a network only a toast appears; the method returns false on every path.
		if (PhoneUtils.isNetworkOk(activity)) {
			// An apply status of "0" blocks study with a toast before any selection field changes.
			if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(com.hqft.mlds.business.main.R.string.path_detail_head_study_noregister));
				return false;
			}
			// These fields carry the selection into courseInnerStudy, study() and
			// examHistoryScoreHandler.
			mChildPosition = childPosition;
			mGroupPosition = groupPosition;
			elements_type = pathDetailStageBeans.get(groupPosition)
					.getStage_list().get(childPosition).getElements_type();
			exam_status = pathDetailStageBeans.get(groupPosition)
					.getStage_list().get(childPosition).getExam_status();
			client_type = pathDetailStageBeans.get(groupPosition)
					.getStage_list().get(childPosition).getClient_type();
			course_id = pathDetailStageBeans.get(groupPosition).getStage_list()
					.get(childPosition).getElement_id();
			exam_id = pathDetailStageBeans.get(groupPosition).getStage_list()
					.get(childPosition).getExam_id();
			String stage_is_sort = pathDetailStageBeans.get(groupPosition)
					.getIs_sort();

			// With path order enforced, group 0 only needs the in-stage check. Later groups first
			// collect the status of every required item (type "2") in all earlier groups, plus the
			// items before this child in its own group.
			if (activity.getDetailBean().getIs_sort().equalsIgnoreCase("1")) {// 阶段强制顺序学习
				if (mGroupPosition == 0) {
					courseInnerStudy(stage_is_sort, groupPosition, childPosition);
				} else {
					course_neccessary_status.clear();
					for (int i = 0; i <= mGroupPosition; i++) {
						int isSortLenth = pathDetailStageBeans.get(i).getStage_list().size();
						if (i == mGroupPosition) {
							for (int j = 0; j < childPosition; j++) {
								if ("2".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getType())) {
									// Course and face-to-face items add their lesson status, or
									// "0" when it is empty. Exam items add "2" when lesson status
									// is "1" and "1" otherwise. Example: an earlier course with an
									// empty status adds "0", so the tap is refused.
									if ("1".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())
											|| "3".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())) {
										if (StringUtils.isEmpty(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status())) {
											course_neccessary_status.add("0");
										} else {
											course_neccessary_status.add(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status());
										}
									} else if ("2".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())) {
										if ("1".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status())) {
											course_neccessary_status.add("2");
										} else {
											course_neccessary_status.add("1");
										}
									}
								}
							}
						} else {
							for (int j = 0; j < isSortLenth; j++) {
								if ("2".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getType())) {
									if ("1".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())
											|| "3".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())) {
										if (StringUtils.isEmpty(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status())) {
											course_neccessary_status.add("0");
										} else {
											course_neccessary_status.add(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status());
										}
									} else if ("2".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getElements_type())) {
										if ("1".equalsIgnoreCase(pathDetailStageBeans.get(i).getStage_list().get(j).getLesson_status())) {
											course_neccessary_status.add("2");
										} else {
											course_neccessary_status.add("1");
										}
									}
								}
							}
						}
					}

					// Any "0" or "1" blocks the tap with the order-required toast; otherwise the
					// in-stage check still runs.
					if (course_neccessary_status.contains("0")
							|| course_neccessary_status.contains("1") ) {
						ToastUtils
								.show(activity,
										ResourceUtils
												.getString(com.hqft.mlds.business.main.R.string.path_detail_head_study_shunxuxuexi));
					} else {
						courseInnerStudy(stage_is_sort, groupPosition, childPosition);
					}
				}
			} else {// 阶段选修
				courseInnerStudy(stage_is_sort, groupPosition, childPosition);
			}

		} else {
			ToastUtils.show(activity,
					ResourceUtils.getString(com.hqft.mlds.business.main.R.string.common_network_wrong));
		}
		return false;
	}

	/**
	 * Checks order inside the tapped stage: the first child may always start. When the stage's
	 * is_sort is "1", earlier required children go through the same status rules as onChildClick;
	 * otherwise study starts directly.
	 */
	private void courseInnerStudy(String stage_is_sort, int groupPosition,
			int childPosition) {
		if (mChildPosition == 0) {//第一个元素可以学
			study();
		} else {
			if ("1".equalsIgnoreCase(stage_is_sort)) {
				course_neccessary_status.clear();
				for (int i = 0; i < childPosition; i++) {
					if ("2".equalsIgnoreCase(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getType())) {
						if ("1".equalsIgnoreCase(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getElements_type())
								|| "3".equalsIgnoreCase(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getElements_type())) {
							if (StringUtils.isEmpty(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getLesson_status())) {
								course_neccessary_status.add("0");
							} else {
								course_neccessary_status.add(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getLesson_status());
							}
						} else if ("2".equalsIgnoreCase(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getElements_type())) {
							if ("1".equalsIgnoreCase(pathDetailStageBeans.get(groupPosition).getStage_list().get(i).getLesson_status())) {
								course_neccessary_status.add("2");
							} else {
								course_neccessary_status.add("1");
							}
						}
					}
				}

				if (course_neccessary_status.contains("0")
						|| course_neccessary_status.contains("1")
						) {
					ToastUtils.show(activity, ResourceUtils
							.getString(com.hqft.mlds.business.main.R.string.path_detail_head_study_shunxuxuexi));
				} else {
					study();
				}

			} else {
				study();
			}
		}

	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}

	/**
	 * Returns null on any parse exception; dirHandler treats that as a service error.
	 */
	public static PathDetailBean parsePathDir(String string) {
		PathDetailBean pathDetailBean = null;
		try {
			pathDetailBean = JsonUtils.parseToObjectBean(string,
					PathDetailBean.class);
			return pathDetailBean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null on any parse exception, which couserInfoHandler skips silently.
	 */
	public static List<PathCourseChapterBean> parsePathCourseDir(String string) {
		List<PathCourseChapterBean> pathCourseChapterBeans = null;
		try {
			pathCourseChapterBeans = JsonUtils.parseToPathCourseList(string,
					PathCourseChapterBean.class);
			return pathCourseChapterBeans;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the fields set by onChildClick; an elements_type other than the three constants does
	 * nothing.
	 */
	private void study() {
		if (COURSE.equalsIgnoreCase(elements_type)) {
			if (client_type.equalsIgnoreCase("1")) {
				ToastUtils.show(activity, "该课程暂不支持手机端学习，请登录电脑学习，谢谢");
			} else {
				RequestTask
						.task(RequestTask.getUrl("path/scorm/getCourseInfo"),
								RequestParams.getPathCourseInfo(course_id),
								couserInfoHandler);
			}
		} else if (EXAM.equalsIgnoreCase(elements_type)) {
			String lesson_status = pathDetailStageBeans.get(mGroupPosition)
					.getStage_list().get(mChildPosition).getLesson_status();
			// Lesson status "4" only shows a toast; "3" or empty requests exam info with "0"; any
			// other status fetches the history score through examHistoryScoreHandler.
			if (lesson_status.equalsIgnoreCase("4")) {
				ToastUtils.show(activity, "该考试暂不支持手机端学习，请登录电脑考试，谢谢");
			} else if (lesson_status.equalsIgnoreCase("3")
					|| lesson_status.equalsIgnoreCase("")) {
				activity.getPathDetailController().getPagerController()
						.requesExamInfo(course_id, "0");
			} else {
				activity.getPathDetailController().getPagerController()
						.requestStatusExamHistoryScore(course_id,
								examHistoryScoreHandler);
			}
		} else if (FACE_TO_FACE.equalsIgnoreCase(elements_type)) {
			ToastUtils.show(
					activity,
					ResourceUtils.getString(com.hqft.mlds.business.main.R.string.course_offline_open_hint));
		}
	}

	/**
	 * The first call does the one-time setup; every later call refetches the path detail into
	 * dirHandler.
	 */
	@Override
	public void updateView() {
		if (!isLoadData) {
			initEvent();
		} else {
			RequestTask.task(RequestTask.getUrl("path/pathDetail"),
					RequestParams
							.getPathScormCategory(activity.getDetailBean()
									.getPath_id()), dirHandler);
		}
	}

}
