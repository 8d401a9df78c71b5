/*
 * Gathers the host ExamPagerActivity's four question groups (single, multiple, judge and written
 * answer) and builds four things from them: one numbered list, an answer-card grouping, a check
 * for unanswered questions, and a JSON map of the user's answers keyed by question id. That answer
 * JSON is used both for the submit request and for a LitePal row caching answers and remaining
 * time per org, user and exam, which getCarchMyAnswerBean reads back. The leave dialog pauses the
 * exam timer while open and resumes it on dismiss unless a submit was started.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ExamController implements SimpleActivity.SimpleControllerImpl {
	private ExamPagerActivity activity;
	private ExamPagerController pagerController;

	public ExamController(ExamPagerActivity activity, String exam_type) {
		super();
		this.activity = activity;
		pagerController = new ExamPagerController(activity, exam_type);
	}

	/**
	 * Concatenates the groups in a fixed order (single, multiple, judge, then written answer) and
	 * skips any group the activity has not loaded. It then renumbers the question beans in place,
	 * so each index is the question's position in this combined list.
	 */
	public List<ExamQuestionBean> getExamQuestionData() {
		List<ExamQuestionBean> examBeans = new ArrayList<ExamQuestionBean>();
		if (activity.getSingleBean() != null)
			examBeans.addAll(activity.getSingleBean().getQuestions());
		if (activity.getMultiBean() != null)
			examBeans.addAll(activity.getMultiBean().getQuestions());
		if (activity.getJudgeBean() != null)
			examBeans.addAll(activity.getJudgeBean().getQuestions());
		if (activity.getQuestionBean() != null)
			examBeans.addAll(activity.getQuestionBean().getQuestions());
		// Numbering is 1-based and runs on across groups: with 3 single and 2 multiple questions,
		// the multiple ones get indexes 4 and 5.
		int index = 1;
		for (ExamQuestionBean question : examBeans) {
			question.setIndex(index);
			index++;
		}
		return examBeans;
	}

	/**
	 * Splits the combined list into answer-card sections by type id: "1" single, "2" multiple, "3"
	 * judge, "5" written answer. A question with any other type id lands in no section, and each
	 * section keeps the input order.
	 */
	public List<ExamCarBean> getAnswerData(List<ExamQuestionBean> examBeans) {
		List<ExamCarBean> datas = new ArrayList<ExamCarBean>();
		ExamCarBean singleBean = new ExamCarBean();
		List<ExamQuestionBean> singleList = new ArrayList<ExamQuestionBean>();
		for (ExamQuestionBean question : examBeans) {
			if (question.getTypeId().equals("1"))
				singleList.add(question);
		}
		singleBean.setTypeName(ResourceUtils
				.getString(R.string.exam_pager_answercar_single_title));
		singleBean.setExamBeans(singleList);

		ExamCarBean mutilBean = new ExamCarBean();
		List<ExamQuestionBean> mutilList = new ArrayList<ExamQuestionBean>();
		for (ExamQuestionBean question : examBeans) {
			if (question.getTypeId().equals("2"))
				mutilList.add(question);
		}
		mutilBean.setTypeName(ResourceUtils
				.getString(R.string.exam_pager_answercar_mutil_title));
		mutilBean.setExamBeans(mutilList);

		ExamCarBean judEamCarBean = new ExamCarBean();
		List<ExamQuestionBean> judList = new ArrayList<ExamQuestionBean>();
		for (ExamQuestionBean question : examBeans) {
			if (question.getTypeId().equals("3"))
				judList.add(question);
		}
		judEamCarBean.setTypeName(ResourceUtils
				.getString(R.string.exam_pager_answercar_judge_title));
		judEamCarBean.setExamBeans(judList);

		ExamCarBean queEamCarBean = new ExamCarBean();
		List<ExamQuestionBean> queList = new ArrayList<ExamQuestionBean>();
		for (ExamQuestionBean question : examBeans) {
			if (question.getTypeId().equals("5"))
				queList.add(question);
		}
		queEamCarBean.setTypeName(ResourceUtils
				.getString(R.string.exam_pager_answercar_question_title));
		queEamCarBean.setExamBeans(queList);

		// Sections with no questions are left out, so the result holds zero to four sections in
		// the fixed type order.
		if (singleBean.getExamBeans().size() > 0) {
			datas.add(singleBean);
		}
		if (mutilBean.getExamBeans().size() > 0) {
			datas.add(mutilBean);
		}
		if (judEamCarBean.getExamBeans().size() > 0) {
			datas.add(judEamCarBean);
		}
		if (queEamCarBean.getExamBeans().size() > 0) {
			datas.add(queEamCarBean);
		}
		return datas;
	}

	/**
	 * 是否还有未答题
	 * 
	 * @return
	 */
	public boolean getNoAnswer() {

		// 是否获取到数据
		ExamTypeMapBean singleBean = activity.getSingleBean();
		// Returns true at the first unanswered question found; single and judge questions rely on
		// the answered flag set when an option is tapped or restored.
		if (singleBean != null && singleBean.getQuestions() != null
				&& singleBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : singleBean.getQuestions()) {
				if (!question.isAnswered()) {
					return true;
				}
			}

		}

		ExamTypeMapBean multiBean = activity.getMultiBean();
		if (multiBean != null && multiBean.getQuestions() != null
				&& multiBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : multiBean.getQuestions()) {
				// Multiple-choice questions are judged by their options instead: a question counts
				// as unanswered only when none of its options is selected.
				String data = "";
				for (ExamOptionBean option : question.getOptions()) {
					if (option.isSelected()) {
						if (StringUtils.isEmpty(data)) {
							data = option.getMy_id();
						} else {
							data += "," + option.getMy_id();
						}
					}
				}
				if (StringUtils.isEmpty(data)) {
					return true;
				}
			}
		}

		ExamTypeMapBean judgeBean = activity.getJudgeBean();
		if (judgeBean != null && judgeBean.getQuestions() != null
				&& judgeBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : judgeBean.getQuestions()) {
				if (!question.isAnswered()) {
					return true;
				}
			}
		}

		ExamTypeMapBean questionBean = activity.getQuestionBean();
		if (questionBean != null && questionBean.getQuestions() != null
				&& questionBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : questionBean.getQuestions()) {
				if (StringUtils.isEmpty(question.getQuestionContent())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取当前答完的题目json
	 * 
	 * @return
	 */
	public String getMyAnswer() {
		// Keyed by each question's my_id, so two questions sharing an id keep only the value
		// written last.
		Map<String, String> map = new HashMap<String, String>();
		ExamTypeMapBean singleBean = activity.getSingleBean();
		if (singleBean != null && singleBean.getQuestions() != null
				&& singleBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : singleBean.getQuestions()) {
				// An unanswered question maps to an empty string. An answered one maps to the id
				// of its first selected option, and gets no entry if no option is selected.
				if (!question.isAnswered()) {
					map.put(question.getMy_id(), "");
					continue;
				}
				for (ExamOptionBean option : question.getOptions()) {
					if (option.isSelected()) {
						map.put(question.getMy_id(), option.getMy_id());
						break;
					}
				}
			}
		}

		ExamTypeMapBean multiBean = activity.getMultiBean();
		if (multiBean != null && multiBean.getQuestions() != null
				&& multiBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : multiBean.getQuestions()) {
				// Selected option ids are joined with commas in option order, e.g. options with
				// ids 11 and 14 selected give "11,14"; none selected gives an empty string.
				String data = "";
				for (ExamOptionBean option : question.getOptions()) {
					if (option.isSelected()) {
						if (StringUtils.isEmpty(data)) {
							data = option.getMy_id();
						} else {
							data += "," + option.getMy_id();
						}
					}
				}
				map.put(question.getMy_id(), data);
			}
		}

		ExamTypeMapBean judgeBean = activity.getJudgeBean();
		if (judgeBean != null && judgeBean.getQuestions() != null
				&& judgeBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : judgeBean.getQuestions()) {
				if (!question.isAnswered()) {
					map.put(question.getMy_id(), "");
					continue;
				}
				for (ExamOptionBean option : question.getOptions()) {
					if (option.isSelected()) {
						map.put(question.getMy_id(), option.getMy_id());
						break;
					}
				}
			}
		}

		ExamTypeMapBean questionBean = activity.getQuestionBean();
		if (questionBean != null && questionBean.getQuestions() != null
				&& questionBean.getQuestions().size() > 0) {
			for (ExamQuestionBean question : questionBean.getQuestions()) {
				// Written answers are stored as typed, except that double quotes become &quot; and
				// single quotes become &apos; before the map is turned into JSON.
				map.put(question.getMy_id(), question.getQuestionContent()
						.replace("\"", "&quot;").replace("'", "&apos;"));
			}
		}
		return JsonUtils.mapToJson(map);
	}

	public ExamPagerController getPagerController() {
		return pagerController;
	}

	/**
	 * Returns the first cached row matching the logged-in org, user id and the given exam id, or
	 * null when none matches; exceptions are logged and not rethrown.
	 */
	public CarchMyAnswerBean getCarchMyAnswerBean(String examId) {
		CarchMyAnswerBean bean = null;
		try {
			List<CarchMyAnswerBean> list = DataSupport
					.where("orgName = ? and user_id = ? and exam_id = ?",
							ZXYApplication.getLogin_Org(),
							ZXYApplication.getUserId_2(), examId).find(
							CarchMyAnswerBean.class);
			if (!ListUtils.isEmpty(list)) {
				bean = list.get(0);
				Double.parseDouble(bean.getCanUsedTime());
			} else {
				bean = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * True while the dialog is open and no submit has begun. The dismiss handler resumes the exam
	 * timer only while it is still true, so cancelling resumes timing but starting a submit does
	 * not.
	 */
	private boolean isCancleSubmitExam;

	/**
	 * Shows the confirm dialog used when leaving the exam. For the "exam_exam" and "train_exam"
	 * types the confirm button submits the answers. For every other type it abandons, returning
	 * the pager controller's result data with RESULT_OK and closing the activity.
	 */
	public void saveMyAnswerBeanDialog() {
		isCancleSubmitExam = true;
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		if (pagerController.getExam_type().equals("exam_exam")
				|| pagerController.getExam_type().equals("train_exam")) {
			popupWindow.getContent().setText(
					ResourceUtils.getString(R.string.exam_pager_exam_submit_back));
		} else {
			popupWindow.getContent().setText(
					ResourceUtils
							.getString(R.string.exam_pager_exam_abandon_back));
		}
		popupWindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.cancel));
		if (pagerController.getExam_type().equals("exam_exam")
				|| pagerController.getExam_type().equals("train_exam")) {
			popupWindow.getRightBtn()
					.setText(
							ResourceUtils
									.getString(R.string.exam_pager_exam_submit_timeover_sure));
		} else {
			popupWindow
					.getRightBtn()
					.setText(
							ResourceUtils
									.getString(R.string.exam_pager_exam_submit_timeover_abandon));
		}
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!pagerController.getExam_type().equals("exam_exam")
						&& !pagerController.getExam_type().equals("train_exam")) {
					Intent data = activity.getController().getPagerController()
							.getResultData();
					activity.setResult(Activity.RESULT_OK, data);
					ActivityUtils.finishActivity(activity);
				} else {
					// Submitting needs a network connection. Without one only a toast is shown and
					// the dialog stays open, so the flag stays true and the timer resumes if the
					// user then dismisses it.
					if (PhoneUtils.isNetworkOk(activity)) {
						isCancleSubmitExam = false;
						popupWindow.dismiss();
						activity.getController()
								.getPagerController()
								.requestSubmitExam(
										activity.getMainInfoBean().getExam_id(),
										activity.getMainInfoBean()
												.getPaper_id(),
										activity.getController().getMyAnswer());
					} else {
						ToastUtils
								.show(activity, ResourceUtils
										.getString(R.string.common_network_wrong));
					}
				}
			}
		});
		// The timer is stopped before the dialog appears and the top view is told a dialog is
		// open; the dismiss handler below undoes both.
		activity.getExamView().getExamTopView().stopExamTime();
		popupWindow.showPopup(popupWindow.getContentView());
		activity.getExamView().getExamTopView().setOpenSubmitCardDialog(true);
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			@Override
			public void controllHandler() {
				activity.getExamView().getExamTopView()
						.setOpenSubmitCardDialog(false);
				if (isCancleSubmitExam) {
					activity.getExamView().getExamTopView().continueExamTime();
				}
			}
		});
	}

	/**
	 * Caches the current answers before finishing with RESULT_OK and an empty intent, so a later
	 * visit can restore them through getCarchMyAnswerBean.
	 */
	public void saveExamDatas() {
		saveExamDatasCarch();
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		ActivityUtils.finishActivity(activity);
	}

	/**
	 * Stores the answer JSON and the timer button's current text as the remaining time. Each call
	 * replaces any earlier row for the same org, user and exam, and failures are only logged.
	 */
	public void saveExamDatasCarch() {
		try {
			CarchMyAnswerBean bean = new CarchMyAnswerBean();
			bean.setOrgName(ZXYApplication.getLogin_Org());
			bean.setUser_id(ZXYApplication.getUserId_2());
			bean.setExam_id(activity.getMainInfoBean().getExam_id());
			bean.setAnswerJson(getMyAnswer());
			bean.setCanUsedTime(activity.getExamView().getExamTopView()
					.getTimeBtn().getText().toString());
			DataSupport.deleteAll(CarchMyAnswerBean.class,
					"orgName = ? and user_id = ? and exam_id = ?",
					bean.getOrgName(), bean.getUser_id(), bean.getExam_id());
			bean.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
