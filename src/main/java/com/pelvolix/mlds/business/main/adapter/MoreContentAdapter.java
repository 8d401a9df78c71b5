/*
 * Binds rows for a mixed list of course, topic, lecturer, HomeMoreActivityBean and
 * HomeMoreObliBean items, using one row layout that holds a separate sub-layout for each kind of
 * item. getView reuses rows through a tagged ViewHolder. It hides the sub-layout the row showed
 * last, then dispatches on the bean class. Activity and obli beans are dispatched again on their
 * type string. The chosen display method makes exactly one sub-layout visible, records it in the
 * holder, and fills its child views. All display methods write through the shared viewHolder
 * field, which getView points at the row being bound. Count text in several kinds follows the
 * static HomeActLayout.NUM_SHOW switch.
 */
package com.pelvolix.mlds.business.main.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HomeMoreActivityBean;
import com.pelvolix.mlds.business.main.bean.HomeMoreObliBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

/**
 * Extends ListAdapter, which supplies the context and list fields read below; a single adapter
 * instance serves every row, so per-row state lives only in each row's ViewHolder tag.
 */
public class MoreContentAdapter extends ListAdapter {
	/**
	 * 课程logo
	 */
	public static final String LIVE_COURSE_TYPE = "course";
	/** 路径logo */
	public static final String STUDY_PATH_TYPE = "path";
	/** 培训班logo */
	public static final String CLASS_TYPE = "train";
	/** 考试logo */
	public static final String TEST_TYPE = "exam";
	/** 调查问卷 */
	public static final String SURVEY_TYPE = "survey";
	/** 云课堂 */
	public static final String LIVE_TYPE = "gensee";
	/**
	 * Numeric-string type codes of HomeMoreActivityBean, matched by chooseActLogoLayout; codes 3
	 * and 5 both render with the test sub-layout. The word constants above are the
	 * HomeMoreObliBean types matched by chooseOBliLogoLayout.
	 */
	public static final String ACT_PUB_CLASS = "1";
	public static final String ACT_PUB_SURVEY = "2";
	public static final String ACT_SIGN_UP_EXAM = "3";
	public static final String ACT_LIVE = "4";
	public static final String ACT_MODEL_EXAM = "5";
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call before any
	 * display method runs, so its contents belong to the row getView is about to return and should
	 * not be read outside that call.
	 */
	private ViewHolder viewHolder;

	/**
	 * No setup beyond the base class; the list may mix any of the bean classes chooseLayout
	 * checks, and items of other classes get no sub-layout made visible.
	 */
	public MoreContentAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		// The single row layout contains every sub-layout (course, topic, lecturer, class, live,
		// test, survey, live course, path); per item only the one chosen by chooseLayout is shown.
		return InflaterUtils.inflater(context,
				R.layout.more_content_item_layout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New row: the holder must be assigned to the field before getViewHolder runs, because
		// that method fills the field; storing it as the tag lets later reuse skip every
		// findViewById lookup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflate();
			getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// Recycled row: the tag holds the holder built when the row was inflated, including
			// which sub-layout it made visible last time.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Hiding first matters because a recycled row may have shown a different kind of item, and
		// without this two sub-layouts would be visible at once. Example: a row that last showed a
		// course and is now bound to a lecturer hides the course layout, then shows the lecture
		// layout.
		hideItem();
		chooseLayout(position);
		return convertView;
	}

	/**
	 * Finds each sub-layout, then every child view inside its own sub-layout. Several sub-layouts
	 * reuse the ids iv_cover and tv_status, so those lookups must go through the sub-layout
	 * reference; searching the whole row would return the first match in traversal order.
	 */
	private void getViewHolder(View convertView) {
		viewHolder.moreCourseLayout = (RelativeLayout) convertView
				.findViewById(R.id.more_coure_layout);
		viewHolder.moreTopicLayout = (LinearLayout) convertView
				.findViewById(R.id.more_topic_layout);
		viewHolder.moreLectureLayout = (LinearLayout) convertView
				.findViewById(R.id.more_lecture_layout);
		viewHolder.moreClassLayout = (LinearLayout) convertView
				.findViewById(R.id.more_class_layout);
		viewHolder.moreLiveLayout = (LinearLayout) convertView
				.findViewById(R.id.more_live_layout);
		viewHolder.moreTestLayout = (RelativeLayout) convertView
				.findViewById(R.id.more_test_layout);
		viewHolder.moreSurveyLayout = (RelativeLayout) convertView
				.findViewById(R.id.more_survey_layout);
		viewHolder.moreLiveCoureLayout = (RelativeLayout) convertView
				.findViewById(R.id.more_live_coure_item_layout);
		viewHolder.morePathLayout = (RelativeLayout) convertView
				.findViewById(R.id.more_path_layout);
		// 课程
		viewHolder.courseViewHodler.moreCourseCover = (ImageView) viewHolder.moreCourseLayout
				.findViewById(R.id.more_course_cover);
		viewHolder.courseViewHodler.moreCourseTitleTxt = (TextView) viewHolder.moreCourseLayout
				.findViewById(R.id.more_course_titleTxt);
		viewHolder.courseViewHodler.moreCourseContentTxt = (TextView) viewHolder.moreCourseLayout
				.findViewById(R.id.more_course_contentTxt);
		viewHolder.courseViewHodler.moreCoursePerson = (TextView) viewHolder.moreCourseLayout
				.findViewById(R.id.more_course_person);
		viewHolder.courseViewHodler.moreCourseStar = (RatingBar) viewHolder.moreCourseLayout
				.findViewById(R.id.more_course_star);
		// 专题
		viewHolder.topicViewHodler.moreTopicName = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.more_topic_name);
		viewHolder.topicViewHodler.ivCover = (ImageView) viewHolder.moreTopicLayout
				.findViewById(R.id.iv_cover);
		// tv_status is cast to TextView for topics and lecturers but to ImageView for survey,
		// live, class, test, live course and path, so each cast must match the view type declared
		// inside that particular sub-layout.
		viewHolder.topicViewHodler.tvStatus = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.tv_status);
		viewHolder.topicViewHodler.moreTopicTvBrowseNum = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.more_topic_tv_browse_num);
		viewHolder.topicViewHodler.moreTopicDescription = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.more_topic_description);
		viewHolder.topicViewHodler.moreTopicTvCourseNum = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.more_topic_tv_course_num);
		viewHolder.topicViewHodler.moreTopicTvDocNum = (TextView) viewHolder.moreTopicLayout
				.findViewById(R.id.more_topic_tv_doc_num);

		// 名师
		viewHolder.lectureViewHodler.ivCover = (ImageView) viewHolder.moreLectureLayout
				.findViewById(R.id.iv_cover);
		viewHolder.lectureViewHodler.tvStatus = (TextView) viewHolder.moreLectureLayout
				.findViewById(R.id.tv_status);
		viewHolder.lectureViewHodler.moreLectureName = (TextView) viewHolder.moreLectureLayout
				.findViewById(R.id.more_lecture_name);
		viewHolder.lectureViewHodler.moreLectureProffesion = (TextView) viewHolder.moreLectureLayout
				.findViewById(R.id.more_lecture_proffesion);
		viewHolder.lectureViewHodler.moreLectureSection = (TextView) viewHolder.moreLectureLayout
				.findViewById(R.id.more_lecture_section);
		// 调查问卷
		viewHolder.surveyViewHodler.moreSurveLogoImg = (ImageView) viewHolder.moreSurveyLayout
				.findViewById(R.id.more_survey_logo_Img);
		viewHolder.surveyViewHodler.moreSurveyShowName = (TextView) viewHolder.moreSurveyLayout
				.findViewById(R.id.more_survey_show_name);
		viewHolder.surveyViewHodler.moreSurveyBeginTime = (TextView) viewHolder.moreSurveyLayout
				.findViewById(R.id.more_survey_begin_time);
		viewHolder.surveyViewHodler.moreSurveyEndTime = (TextView) viewHolder.moreSurveyLayout
				.findViewById(R.id.more_survey_end_time);
		viewHolder.surveyViewHodler.moreSurveyTitleTv = (TextView) viewHolder.moreSurveyLayout
				.findViewById(R.id.more_survey_titleTxt);
		viewHolder.surveyViewHodler.tvStatus = (ImageView) viewHolder.moreSurveyLayout
				.findViewById(R.id.tv_status);

		// 云课堂
		viewHolder.liveViewHodler.ivCover = (ImageView) viewHolder.moreLiveLayout
				.findViewById(R.id.iv_cover);
		viewHolder.liveViewHodler.tvStatus = (ImageView) viewHolder.moreLiveLayout
				.findViewById(R.id.tv_status);
		viewHolder.liveViewHodler.moreLiveTvName = (TextView) viewHolder.moreLiveLayout
				.findViewById(R.id.more_live_tv_name);
		viewHolder.liveViewHodler.moreLiveTvDate = (TextView) viewHolder.moreLiveLayout
				.findViewById(R.id.more_live_tv_date);
		viewHolder.liveViewHodler.moreLiveTvNum = (TextView) viewHolder.moreLiveLayout
				.findViewById(R.id.more_live_tv_num);
		viewHolder.liveViewHodler.moreLiveTvTimeTitle = (TextView) viewHolder.moreLiveLayout
				.findViewById(R.id.more_live_tv_time_title);

		// 培训班
		viewHolder.classViewHodler.ivCcover = (ImageView) viewHolder.moreClassLayout
				.findViewById(R.id.iv_cover);
		viewHolder.classViewHodler.tvStatus = (ImageView) viewHolder.moreClassLayout
				.findViewById(R.id.tv_status);
		viewHolder.classViewHodler.moreClassTvName = (TextView) viewHolder.moreClassLayout
				.findViewById(R.id.more_class_tv_name);
		viewHolder.classViewHodler.moreClassTvStartTime = (TextView) viewHolder.moreClassLayout
				.findViewById(R.id.more_class_tv_start_time);
		viewHolder.classViewHodler.moreClassTvEndTime = (TextView) viewHolder.moreClassLayout
				.findViewById(R.id.more_class_tv_end_time);
		viewHolder.classViewHodler.moreClassTvMemberNum = (TextView) viewHolder.moreClassLayout
				.findViewById(R.id.more_class_tv_member_num);

		// 考试
		viewHolder.testViewHodler.moreTestLogoImg = (ImageView) viewHolder.moreTestLayout
				.findViewById(R.id.more_test_logo_Img);
		viewHolder.testViewHodler.moreTestTitleTxt = (TextView) viewHolder.moreTestLayout
				.findViewById(R.id.more_test_titleTxt);
		viewHolder.testViewHodler.moreTestBeginTime = (TextView) viewHolder.moreTestLayout
				.findViewById(R.id.more_test_exam_begin_time);
		viewHolder.testViewHodler.moreTestEndTime = (TextView) viewHolder.moreTestLayout
				.findViewById(R.id.more_test_exam_end_time);
		viewHolder.testViewHodler.moreTestAllTime = (TextView) viewHolder.moreTestLayout
				.findViewById(R.id.more_test_exam_all_time);
		viewHolder.testViewHodler.tvStatus = (ImageView) viewHolder.moreTestLayout
				.findViewById(R.id.tv_status);
		// 直播课程
		viewHolder.liveCoursViewHodler.moreLiveCourseCover = (ImageView) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.more_live_course_cover);
		// The live course children reuse the ids of the plain course sub-layout; searching from
		// moreLiveCoureLayout keeps the two sets of references apart.
		viewHolder.liveCoursViewHodler.moreCourseContentTxt = (TextView) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.more_course_contentTxt);
		viewHolder.liveCoursViewHodler.moreCoursePerson = (TextView) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.more_course_person);
		viewHolder.liveCoursViewHodler.moreCourseStar = (RatingBar) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.more_course_star);
		viewHolder.liveCoursViewHodler.moreCourseTitleTxt = (TextView) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.more_course_titleTxt);
		viewHolder.liveCoursViewHodler.tvStatus = (ImageView) viewHolder.moreLiveCoureLayout
				.findViewById(R.id.tv_status);
		// 路径
		viewHolder.pathViewHodler.morePathLogoImg = (ImageView) viewHolder.morePathLayout
				.findViewById(R.id.more_path_logo_Img);
		viewHolder.pathViewHodler.morePathDays = (TextView) viewHolder.morePathLayout
				.findViewById(R.id.more_path_days);
		viewHolder.pathViewHodler.morePathContentTxt = (TextView) viewHolder.morePathLayout
				.findViewById(R.id.more_path_contentTxt);
		viewHolder.pathViewHodler.morePathTitleTxt = (TextView) viewHolder.morePathLayout
				.findViewById(R.id.more_path_titleTxt);
		viewHolder.pathViewHodler.tvStatus = (ImageView) viewHolder.morePathLayout
				.findViewById(R.id.tv_status);

	}

	private void hideItem() {
		// Null only on a row's first bind, when nothing has been shown yet; afterwards it is the
		// sub-layout the previous display method made visible.
		if (viewHolder.lastDisplayLayout != null) {
			viewHolder.lastDisplayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择哪个布局
	 * 
	 * @param position
	 */
	private void chooseLayout(int position) {
		// Dispatch is by bean class in this order. An item matching none of them only has its
		// previous sub-layout hidden, so nothing is made visible for it.
		Object object = list.get(position);
		if (object instanceof HomeCourseBean) {
			displayCourse(object);
		} else if (object instanceof HomeTopicBean) {
			displayTopic(object);
		} else if (object instanceof HomeLecturerBean) {
			displayLecture(object);
		} else if (object instanceof HomeMoreActivityBean) {
			displayActivity(object);
		} else if (object instanceof HomeMoreObliBean) {
			displayObli(object);
		}

	}

	private void displayObli(Object object) {
		HomeMoreObliBean data = (HomeMoreObliBean) object;
		// Obli types are the word constants (course, path, train, exam, survey, gensee), compared
		// exactly and case-sensitively.
		String type = data.getType();
		chooseOBliLogoLayout(data, type);
	}

	private void displayActivity(Object object) {
		HomeMoreActivityBean data = (HomeMoreActivityBean) object;
		// Activity types are the ACT_ codes; both bean classes then share the display methods,
		// which branch on the bean class a second time to pick the right getters.
		String type = data.getType();
		chooseActLogoLayout(data, type);
	}

	private void chooseActLogoLayout(Object object, String type) {
		// type is dereferenced, so it must be non-null. An unmatched code leaves no sub-layout
		// visible. Example: type "5" reaches the last branch and renders with the test sub-layout,
		// exactly as "3" does.
		if (type.equals(ACT_PUB_CLASS)) {
			displayLogoClass(object);
		} else if (type.equals(ACT_LIVE)) {
			displayLogoLive(object);
		} else if (type.equals(ACT_PUB_SURVEY)) {
			displayLogoSurvey(object);
		} else if (type.equals(ACT_SIGN_UP_EXAM)) {
			displayLogoTest(object);
		} else if (type.equals(ACT_MODEL_EXAM)) {
			displayLogoTest(object);
		}
	}

	private void chooseOBliLogoLayout(Object object, String type) {
		// Only these obli types reach the live course and path layouts, whose display methods fill
		// views for HomeMoreObliBean alone. A differently cased value such as "Exam" matches
		// nothing.
		if (type.equals(CLASS_TYPE)) {
			displayLogoClass(object);
		} else if (type.equals(LIVE_TYPE)) {
			displayLogoLive(object);
		} else if (type.equals(SURVEY_TYPE)) {
			displayLogoSurvey(object);
		} else if (type.equals(TEST_TYPE)) {
			displayLogoTest(object);
		} else if (type.equals(LIVE_COURSE_TYPE)) {
			displayLogoLiveCourse(object);
		} else if (type.equals(STUDY_PATH_TYPE)) {
			displayLogoPath(object);
		}
	}

	/**
	 * 直播课程
	 * 
	 * @param object
	 */
	private void displayLogoLiveCourse(Object object) {
		// Visibility and lastDisplayLayout are set before the class check, so this sub-layout is
		// shown and recorded for hideItem whatever the bean class.
		viewHolder.moreLiveCoureLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreLiveCoureLayout;
		if (object instanceof HomeMoreObliBean) {
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.liveCoursViewHodler.moreLiveCourseCover,
					data.getCover(), R.drawable.default_course);
			viewHolder.liveCoursViewHodler.moreCourseTitleTxt.setText(data
					.getName());
			viewHolder.liveCoursViewHodler.moreCourseContentTxt.setText(data
					.getDescription());
			// The score getter returns a boxed number. Taking doubleValue and narrowing it to
			// float gives the float that RatingBar.setRating takes; for example, 4.25 becomes
			// 4.25f.
			float score = (float) data.getComposite_avg_score().doubleValue();
			viewHolder.liveCoursViewHodler.moreCourseStar.setRating(score);
			// NUM_SHOW picks the count text: 1 shows a fixed "0", and 0 shows the bean's study
			// person count. Any other value leaves the view's text untouched, so a recycled row
			// keeps an earlier item's count.
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils
						.recommenMoreSetText(
								ResourceUtils
										.getString(R.string.more_detatis_course_stu_num),
								"0",
								viewHolder.liveCoursViewHodler.moreCoursePerson,
								0, 1, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils
						.recommenMoreSetText(
								ResourceUtils
										.getString(R.string.more_detatis_course_stu_num),
								data.getStudy_person_num() + "",
								viewHolder.liveCoursViewHodler.moreCoursePerson,
								0, 1, R.color.skin_orige_color);
			}
			// Each kind sets its own image level on tv_status: class 1, survey 2, live 3, test 4,
			// live course 5, path 6. The drawable on each tv_status view must define these levels.
			viewHolder.liveCoursViewHodler.tvStatus.setImageLevel(5);
		}
	}

	/**
	 * 路径
	 * 
	 * @param object
	 */
	private void displayLogoPath(Object object) {
		viewHolder.morePathLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.morePathLayout;
		if (object instanceof HomeMoreObliBean) {
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			// Each kind passes its own default drawable to loadingCoverUrl; here it is the route
			// default, where live courses use the course default.
			ImageController.loadingCoverUrl(
					viewHolder.pathViewHodler.morePathLogoImg, data.getCover(),
					R.drawable.default_route);
			viewHolder.pathViewHodler.morePathTitleTxt.setText(data.getName());
			viewHolder.pathViewHodler.morePathContentTxt.setText(data
					.getDescription());
			// An empty target day shows the label followed by the no-target text. Otherwise the
			// day value sits between the label and the suffix, and is passed again to
			// showPartCharColor as the part to color. Example: target day "30" gives label + "30"
			// + suffix, with "30" passed as the part.
			if (StringUtils.isEmpty(data.getTarget_day())) {
				String noTarget = ResourceUtils
						.getString(R.string.path_list_target_days)
						+ ResourceUtils
								.getString(R.string.path_list_target_days_null);
				viewHolder.pathViewHodler.morePathDays.setText(noTarget);
			} else {
				String targetDays = ResourceUtils
						.getString(R.string.path_list_target_days)
						+ data.getTarget_day()
						+ ResourceUtils
								.getString(R.string.path_list_target_day);
				StringUtils.showPartCharColor(
						viewHolder.pathViewHodler.morePathDays, targetDays,
						data.getTarget_day(), R.color.explanation_color);
			}
			viewHolder.pathViewHodler.tvStatus.setImageLevel(6);
		}
	}

	/**
	 * Test rows accept both bean classes; the two branches differ only in the count getter, attend
	 * number for activities and study person number for obli beans.
	 */
	private void displayLogoTest(Object object) {
		viewHolder.moreTestLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreTestLayout;
		if (object instanceof HomeMoreActivityBean) {
			HomeMoreActivityBean data = (HomeMoreActivityBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.testViewHodler.moreTestLogoImg, data.getCover(),
					R.drawable.default_exam);
			viewHolder.testViewHodler.moreTestTitleTxt.setText(data.getName());
			String startTime = ResourceUtils
					.getString(R.string.more_exam_detail_head_start_time);
			// String.replace swaps every "%" in the resource text for the begin time, after the
			// time is passed through switchMillionTime and then getTime. Example: a resource
			// reading "Start: %" becomes "Start: " followed by the formatted time.
			viewHolder.testViewHodler.moreTestBeginTime.setText(startTime
					.replace(
							"%",
							TimeUtils.getTime(TimeUtils
									.switchMillionTime(data.getBegin_time()))));
			String endTime = ResourceUtils
					.getString(R.string.more_exam_detail_head_end_time);
			viewHolder.testViewHodler.moreTestEndTime.setText(endTime.replace(
					"%",
					TimeUtils.getTime(TimeUtils.switchMillionTime(data
							.getEnd_time()))));
			if (HomeActLayout.NUM_SHOW == 1) {
				// Activity kinds pass the index pair 2, 3 to recommenMoreSetText where courses and
				// live courses pass 0, 1; the pair is forwarded unchanged with the label, count,
				// view and color.
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.testViewHodler.moreTestAllTime, 2, 3,
						R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getAttend_num() + "",
						viewHolder.testViewHodler.moreTestAllTime, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.testViewHodler.tvStatus.setImageLevel(4);
		} else if (object instanceof HomeMoreObliBean) {
			// Same steps as the activity branch; only the count source changes to
			// getStudy_person_num.
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.testViewHodler.moreTestLogoImg, data.getCover(),
					R.drawable.default_exam);
			viewHolder.testViewHodler.moreTestTitleTxt.setText(data.getName());
			String startTime = ResourceUtils
					.getString(R.string.more_exam_detail_head_start_time);
			viewHolder.testViewHodler.moreTestBeginTime.setText(startTime
					.replace(
							"%",
							TimeUtils.getTime(TimeUtils
									.switchMillionTime(data.getBegin_time()))));
			String endTime = ResourceUtils
					.getString(R.string.more_exam_detail_head_end_time);
			viewHolder.testViewHodler.moreTestEndTime.setText(endTime.replace(
					"%",
					TimeUtils.getTime(TimeUtils.switchMillionTime(data
							.getEnd_time()))));
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.testViewHodler.moreTestAllTime, 2, 3,
						R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getStudy_person_num() + "",
						viewHolder.testViewHodler.moreTestAllTime, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.testViewHodler.tvStatus.setImageLevel(4);
		}
	}

	/**
	 * Survey rows format both times with getYearTime and append them to their label resources,
	 * instead of replacing a placeholder as test rows do.
	 */
	private void displayLogoSurvey(Object object) {
		viewHolder.moreSurveyLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreSurveyLayout;
		if (object instanceof HomeMoreActivityBean) {
			HomeMoreActivityBean data = (HomeMoreActivityBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.surveyViewHodler.moreSurveLogoImg,
					data.getCover(), R.drawable.default_survey);
			viewHolder.surveyViewHodler.moreSurveyTitleTv.setText(data
					.getName());
			String beginTime = ResourceUtils
					.getString(R.string.survey_begin_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.surveyViewHodler.moreSurveyBeginTime.setText(beginTime);
			String endTime = ResourceUtils
					.getString(R.string.survey_end_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getEnd_time()));
			viewHolder.surveyViewHodler.moreSurveyEndTime.setText(endTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				// The join count for surveys is written into moreSurveyShowName.
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.surveyViewHodler.moreSurveyShowName, 2,
						3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getAttend_num() + "",
						viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.surveyViewHodler.tvStatus.setImageLevel(2);
		} else if (object instanceof HomeMoreObliBean) {
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.surveyViewHodler.moreSurveLogoImg,
					data.getCover(), R.drawable.default_survey);
			viewHolder.surveyViewHodler.moreSurveyTitleTv.setText(data
					.getName());
			String beginTime = ResourceUtils
					.getString(R.string.survey_begin_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.surveyViewHodler.moreSurveyBeginTime.setText(beginTime);
			String endTime = ResourceUtils
					.getString(R.string.survey_end_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getEnd_time()));
			viewHolder.surveyViewHodler.moreSurveyEndTime.setText(endTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.surveyViewHodler.moreSurveyShowName, 2,
						3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getStudy_person_num() + "",
						viewHolder.surveyViewHodler.moreSurveyShowName, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.surveyViewHodler.tvStatus.setImageLevel(2);
		}
	}

	/**
	 * Live rows show only a begin time; the join count goes into moreLiveTvTimeTitle, and
	 * moreLiveTvNum is not written here.
	 */
	private void displayLogoLive(Object object) {
		viewHolder.moreLiveLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreLiveLayout;
		if (object instanceof HomeMoreActivityBean) {
			HomeMoreActivityBean data = (HomeMoreActivityBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.liveViewHodler.ivCover, data.getCover(),
					R.drawable.default_live);
			viewHolder.liveViewHodler.moreLiveTvName.setText(data.getName());
			String startTime = ResourceUtils.getString(R.string.live_start_date)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.liveViewHodler.moreLiveTvDate.setText(startTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2,
						3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getAttend_num() + "",
						viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.liveViewHodler.tvStatus.setImageLevel(3);
		} else if (object instanceof HomeMoreObliBean) {
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.liveViewHodler.ivCover, data.getCover(),
					R.drawable.default_live);
			viewHolder.liveViewHodler.moreLiveTvName.setText(data.getName());
			String startTime = ResourceUtils.getString(R.string.live_start_date)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.liveViewHodler.moreLiveTvDate.setText(startTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						"0", viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2,
						3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_join),
						data.getStudy_person_num() + "",
						viewHolder.liveViewHodler.moreLiveTvTimeTitle, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.liveViewHodler.tvStatus.setImageLevel(3);
		}

	}

	/**
	 * Class rows label their count with the sign-up resource, where tests, surveys and live rows
	 * use the join resource.
	 */
	private void displayLogoClass(Object object) {
		viewHolder.moreClassLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreClassLayout;
		if (object instanceof HomeMoreActivityBean) {
			HomeMoreActivityBean data = (HomeMoreActivityBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.classViewHodler.ivCcover, data.getCover(),
					R.drawable.default_class);
			viewHolder.classViewHodler.moreClassTvName.setText(data.getName());
			String startTime = ResourceUtils
					.getString(R.string.trian_questionnaire_start_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.classViewHodler.moreClassTvStartTime.setText(startTime);
			String endTime = ResourceUtils
					.getString(R.string.trian_questionnaire_end_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getEnd_time()));
			viewHolder.classViewHodler.moreClassTvEndTime.setText(endTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_sign_up),
						"0", viewHolder.classViewHodler.moreClassTvMemberNum,
						2, 3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_sign_up),
						data.getAttend_num() + "",
						viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.classViewHodler.tvStatus.setImageLevel(1);
		} else if (object instanceof HomeMoreObliBean) {
			// Same layout filling as the activity branch, with getStudy_person_num as the count.
			HomeMoreObliBean data = (HomeMoreObliBean) object;
			ImageController.loadingCoverUrl(
					viewHolder.classViewHodler.ivCcover, data.getCover(),
					R.drawable.default_class);
			viewHolder.classViewHodler.moreClassTvName.setText(data.getName());
			String startTime = ResourceUtils
					.getString(R.string.trian_questionnaire_start_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getBegin_time()));
			viewHolder.classViewHodler.moreClassTvStartTime.setText(startTime);
			String endTime = ResourceUtils
					.getString(R.string.trian_questionnaire_end_time)
					+ TimeUtils.getYearTime(TimeUtils.switchMillionTime(data
							.getEnd_time()));
			viewHolder.classViewHodler.moreClassTvEndTime.setText(endTime);
			if (HomeActLayout.NUM_SHOW == 1) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_sign_up),
						"0", viewHolder.classViewHodler.moreClassTvMemberNum,
						2, 3, R.color.skin_orige_color);
			} else if (HomeActLayout.NUM_SHOW == 0) {
				StringUtils.recommenMoreSetText(
						ResourceUtils.getString(R.string.recommend_act_sign_up),
						data.getStudy_person_num() + "",
						viewHolder.classViewHodler.moreClassTvMemberNum, 2, 3,
						R.color.skin_orige_color);
			}
			viewHolder.classViewHodler.tvStatus.setImageLevel(1);
		}
	}

	/**
	 * 名师
	 * 
	 * @param object
	 */
	private void displayLecture(Object object) {
		// The cast relies on chooseLayout having already checked the class.
		HomeLecturerBean bean = (HomeLecturerBean) object;
		viewHolder.moreLectureLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreLectureLayout;
		String sex = bean.getSex();
		int headPhoto = R.drawable.default_teacher;
		// Sex codes "1" and "2" pick gendered default portraits. Any other value keeps the generic
		// default, including null, since equals is called on the literal.
		if ("1".equals(sex)) {
			headPhoto = R.drawable.default_teacher_man;
		} else if ("2".equals(sex)) {
			headPhoto = R.drawable.default_teacher_woman;
		}
		// Unlike the other kinds, portraits go straight to the image loader. The chosen default is
		// passed for all three drawable arguments of configDisplay. The dimension is cast to int,
		// which drops any fraction: 2.75 becomes 2.
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(),
				viewHolder.lectureViewHodler.ivCover, ImageLoaderHelper
						.configDisplay(headPhoto, headPhoto, headPhoto,
								(int) ResourceUtils
										.getDimens(R.dimen.space_size_2)));
		viewHolder.lectureViewHodler.moreLectureName.setText(bean.getName());
		viewHolder.lectureViewHodler.moreLectureSection
				.setText(bean.getOrg_name());
		viewHolder.lectureViewHodler.moreLectureProffesion.setText(bean
				.getLevel_name());
	}

	private void displayTopic(Object object) {
		HomeTopicBean bean = (HomeTopicBean) object;
		viewHolder.moreTopicLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreTopicLayout;
		// Topic covers go through ImageController like the other cover images, with the topic
		// default drawable.
		ImageController.loadingCoverUrl(viewHolder.topicViewHodler.ivCover,
				bean.getCover(), R.drawable.default_spceial);
		viewHolder.topicViewHodler.moreTopicName.setText(bean.getTitle());
		viewHolder.topicViewHodler.moreTopicDescription.setText(bean
				.getDescription());
		// The three counts are set directly, with no label text and no NUM_SHOW switch.
		viewHolder.topicViewHodler.moreTopicTvCourseNum.setText(bean
				.getCourse_count());
		viewHolder.topicViewHodler.moreTopicTvDocNum.setText(bean
				.getDoc_count());
		viewHolder.topicViewHodler.moreTopicTvBrowseNum.setText(bean
				.getBrowse_count());
	}

	private void displayCourse(Object object) {
		HomeCourseBean bean = (HomeCourseBean) object;
		viewHolder.moreCourseLayout.setVisibility(View.VISIBLE);
		viewHolder.lastDisplayLayout = viewHolder.moreCourseLayout;
		ImageController.loadingCoverUrl(
				viewHolder.courseViewHodler.moreCourseCover, bean.getCover(),
				R.drawable.default_course);
		viewHolder.courseViewHodler.moreCourseTitleTxt.setText(bean.getName());
		viewHolder.courseViewHodler.moreCourseContentTxt.setText(bean
				.getDescription());
		// Same NUM_SHOW rule and index pair 0, 1 as live courses, with getStudy_person_num as the
		// real count.
		if (HomeActLayout.NUM_SHOW == 1) {
			StringUtils.recommenMoreSetText(
					ResourceUtils.getString(R.string.more_detatis_course_stu_num),
					"0", viewHolder.courseViewHodler.moreCoursePerson, 0, 1,
					R.color.skin_orige_color);
		} else if (HomeActLayout.NUM_SHOW == 0) {
			StringUtils.recommenMoreSetText(
			        ResourceUtils.getString(R.string.more_detatis_course_stu_num),
					bean.getStudy_person_num() + "",
					viewHolder.courseViewHodler.moreCoursePerson, 0, 1,
					R.color.skin_orige_color);
		}
		// Unlike the live course branch, the score goes to setRating without an explicit
		// conversion.
		viewHolder.courseViewHodler.moreCourseStar.setRating(bean
				.getComposite_avg_score());
	}

	/**
	 * One holder per inflated row. Besides the view references it keeps lastDisplayLayout, which
	 * is what lets hideItem clear the right sub-layout when the row is reused.
	 */
	class ViewHolder {
		RelativeLayout moreCourseLayout;
		LinearLayout moreTopicLayout;
		LinearLayout moreLectureLayout;
		LinearLayout moreClassLayout;
		LinearLayout moreLiveLayout;
		RelativeLayout moreTestLayout;
		RelativeLayout moreSurveyLayout;
		RelativeLayout moreLiveCoureLayout;
		RelativeLayout morePathLayout;
		View lastDisplayLayout;
		/**
		 * Child holders are created together with the holder, so getViewHolder can assign their
		 * fields directly.
		 */
		MoreCourseViewHodler courseViewHodler = new MoreCourseViewHodler();
		MoreTopicViewHodler topicViewHodler = new MoreTopicViewHodler();
		MoreLectureViewHodler lectureViewHodler = new MoreLectureViewHodler();
		MoreClassViewHodler classViewHodler = new MoreClassViewHodler();
		MoreSurveyViewHodler surveyViewHodler = new MoreSurveyViewHodler();
		MoreLiveViewHodler liveViewHodler = new MoreLiveViewHodler();
		MoreTestViewHodler testViewHodler = new MoreTestViewHodler();
		MoreLiveCoursViewHodler liveCoursViewHodler = new MoreLiveCoursViewHodler();
		MorePathViewHodler pathViewHodler = new MorePathViewHodler();
	}

	/**
	 * 课程
	 * 
	 */
	class MoreCourseViewHodler {
		ImageView moreCourseCover;
		TextView moreCourseTitleTxt;
		TextView moreCourseContentTxt;
		TextView moreCoursePerson;
		RatingBar moreCourseStar;
	}

	/**
	 * 专题
	 * 
	 */
	class MoreTopicViewHodler {
		TextView moreTopicName;
		ImageView ivCover;
		TextView tvStatus;
		TextView moreTopicDescription;
		TextView moreTopicTvBrowseNum;
		TextView moreTopicTvDocNum;
		TextView moreTopicTvCourseNum;
	}

	/**
	 * 名师
	 * 
	 */
	class MoreLectureViewHodler {
		ImageView ivCover;
		TextView tvStatus;
		TextView moreLectureName;
		TextView moreLectureSection;
		TextView moreLectureProffesion;
	}

	/**
	 * 培训班
	 * 
	 */
	class MoreClassViewHodler {
		ImageView ivCcover;
		ImageView tvStatus;
		TextView moreClassTvName;
		TextView moreClassTvStartTime;
		TextView moreClassTvEndTime;
		TextView moreClassTvMemberNum;
	}

	/**
	 * 调查问卷
	 * 
	 */
	class MoreSurveyViewHodler {
		ImageView moreSurveLogoImg;
		TextView moreSurveyShowName;
		TextView moreSurveyBeginTime;
		TextView moreSurveyEndTime;
		TextView moreSurveyTitleTv;
		ImageView tvStatus;
	}

	/**
	 * 直播
	 * 
	 */
	class MoreLiveViewHodler {
		ImageView ivCover;
		ImageView tvStatus;
		TextView moreLiveTvName;
		TextView moreLiveTvDate;
		TextView moreLiveTvNum;
		TextView moreLiveTvTimeTitle;
	}

	/**
	 * 考试
	 * 
	 */
	class MoreTestViewHodler {
		ImageView moreTestLogoImg;
		ImageView tvStatus;
		TextView moreTestTitleTxt;
		TextView moreTestBeginTime;
		TextView moreTestEndTime;
		TextView moreTestAllTime;
		TextView moreTestStateView;
	}

	/**
	 * 直播课程
	 * 
	 */
	class MoreLiveCoursViewHodler {
		ImageView moreLiveCourseCover;
		TextView moreCourseTitleTxt;
		TextView moreCourseContentTxt;
		TextView moreCoursePerson;
		RatingBar moreCourseStar;
		ImageView tvStatus;
	}

	class MorePathViewHodler {
		ImageView morePathLogoImg;
		TextView morePathTitleTxt;
		TextView morePathContentTxt;
		TextView morePathDays;
		ImageView tvStatus;
	}

	/**
	 * Colors the characters from start up to but not including endPosi, using the color resolved
	 * from the resource id text_color. Example: for "Joined 12" with start 7 and endPosi 9, "12"
	 * is colored. Indices outside the string, or start after endPosi, make setSpan throw
	 * IndexOutOfBoundsException. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
	 * uncolored.
	 */
	protected SpannableStringBuilder setTxtStyle(String str, int start,
			int endPosi, int text_color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// 设置文字颜色
		style.setSpan(new ForegroundColorSpan(ResourceUtils
				.getColor(text_color)), start, endPosi,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

}
