/*
 * Drives the bottom action bar of the course detail screen: comment input, favourite, download,
 * rating and abandoning the course. Each button click must first pass studying(), which needs
 * apply_status 4 on the activity's detail bean, then runs one private action that opens a popup or
 * activity or sends a request through the shared TabBottomController. One of three Handlers
 * receives each reply on the main thread, updates both the detail bean and the static
 * CourseDetailActivity.categoryBean, and shows a toast. The bar stays hidden until showView runs,
 * because the setVisibility override drops every call before that.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailTabBottomView extends LinearLayout implements NewScorePopupWindow.ScoreClick {

	/**
	 * Request codes; DOWN_TAG is the one passed to startActivityForResult when the download screen
	 * opens.
	 */
	public final static int DIS_TAG = 60001;
	public final static int NOTE_TAG = 60002;
	public final static int DOWN_TAG = 60003;

	/**
	 * Gate for the setVisibility override: false until showView, so any earlier visibility change
	 * is dropped.
	 */
	private boolean viewStatus;

	private CourseDetailActivity activity;
	private TabBottomController tabBottomController;

	/**
	 * Loaded once by getData; within this class it is only used to seed isFavorite, while the
	 * actions read the activity's detail bean.
	 */
	CourseDetailBean bean;

	/**
	 * Current favourite state; it picks the icon and the value collect sends, and only
	 * collectHandler flips it after the server confirms.
	 */
	private boolean isFavorite;

	private ScorePopupWindow scorePopup;
	private NewScorePopupWindow newScorePopupWindow;
	/**
	 * Last rating given to clickResult, kept so sendScoreHandler can store it once the request
	 * succeeds.
	 */
	private int score = 0;

	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without a CourseDetailActivity nothing is inflated and activity stays null.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(context).inflate(
				R.layout.course_view_detail_tab_bottom, this, true);

		this.activity = (CourseDetailActivity) context;
		this.tabBottomController = activity.getController()
				.getTabBottomController();
		// Dropped by the setVisibility override, since viewStatus is still false here.
		this.setVisibility(INVISIBLE);
		// initDate runs the first getData, so the controller must already return a bean with
		// is_favourited set.
		initDate();

	}

	/**
	 * Loads only on the first call; later calls keep the cached bean and leave isFavorite alone.
	 */
	public void getData() {
		if (bean == null) {
			bean = new CourseDetailBean();
			bean = activity.getController().initDetailBean2();
			isFavorite = bean.getIs_favourited().equals("1") ? true : false;
		}
	}

	/**
	 * 初始化底部数据
	 */
	public void initDate() {

		setCollectIcon();

		// Every button goes through studying() first, which shows a toast and blocks the action
		// unless apply_status is 4.
		findViewById(R.id.input).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (studying()) {
					activity.displayDisView(true);
				}
			}
		});
		findViewById(R.id.txt_course_detail_collect).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (studying()) {
							collect();
						}
					}
				});
		findViewById(R.id.txt_course_detail_download).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (studying()) {
							download();
						}

					}
				});

		findViewById(R.id.txt_course_detail_score).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (studying()) {
							score();
						}
					}
				});
		findViewById(R.id.txt_course_detail_abandon).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						if (studying()) {
							abandon();
						}
					}
				});
	}

	public void setCollectIcon() {
		getData();

		if (isFavorite) {
			findViewById(R.id.txt_course_detail_collect).setBackgroundDrawable(
					ResourceUtils
							.getDrawable(R.drawable.icon_tab_favorite_true));
		} else {
			findViewById(R.id.txt_course_detail_collect).setBackgroundDrawable(
					ResourceUtils
							.getDrawable(R.drawable.icon_tab_favorite));

		}
	}

	private void collect() {
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity,
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// Blocks repeated taps while a request is pending. The value sent is the target state: if
		// isFavorite is true, "0" is sent to remove it, otherwise "1".
		if (!isClickFavorite) {
			isClickFavorite = true;
			tabBottomController.requestFavourite(activity.getDetailBean()
					.getCourse_id(), isFavorite ? "0" : "1", collectHandler);
		}
	}

	private boolean studying() {
		getData();

		if (activity.getDetailBean().getApply_status() == 4) {
			return true;
		} else {
			ToastUtils
					.show(activity,
							activity.preStr(R.string.course_detail_tab_dir_click_study2));
			return false;

		}
	}

	private void download() {

		// isAppleStudy repeats the apply_status check with a download-specific hint.
		if (isAppleStudy(ResourceUtils
				.getString(R.string.course_detail_head_study_nostart_hint4))) {
			if (PhoneUtils.isNetworkOk(activity)) {

				// Set before startActivityForResult so the static controller is already in place
				// when DetailDloadActivity is created.
				SimpleActivity.controllerImpl = activity.getController()
						.getTabBottomController();
				Intent intent = new Intent(activity, DetailDloadActivity.class);
				intent.putExtra("course_id", activity.getDetailBean()
						.getCourse_id());
				intent.putExtra("registerId", activity.getDetailBean()
						.getRegister_id());
				intent.putExtra("cover_url", activity.getDetailBean()
						.getCover_url());
				intent.putExtra("description", activity.getDetailBean()
						.getDescription());
				intent.putExtra("name", activity.getDetailBean()
						.getName());
				activity.startActivityForResult(intent, DOWN_TAG);
			} else {
				ToastUtils.show(activity,
						activity.preStr(R.string.common_network_wrong));
			}
		}

	}

	private boolean isCanAbandon;

	private void abandon() {
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity,
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		 // A finished course is locked before can_abandon is read: with no exam, 100% completion
		 // is enough; with an exam, exam_status must also be "1". Example: empty exam_id and
		 // completed_rate 100 writes "0" to both beans and leads to the hint toast; completed_rate
		 // 80 keeps whatever can_abandon already holds.
		 if(StringUtils.isEmpty(activity.getDetailBean().getExam_id())){
			 if(activity.getDetailBean().getCompleted_rate()==100){
				 activity.getDetailBean().setCan_abandon("0");
				 CourseDetailActivity.categoryBean.setCan_abandon("0");
			 }
		 }else{
			 if(activity.getDetailBean().getCompleted_rate()==100&&activity.getDetailBean().getExam_status().equals("1")){
				 activity.getDetailBean().setCan_abandon("0");
				 CourseDetailActivity.categoryBean.setCan_abandon("0");
			 }
		 }
		 // Only the string "1" allows abandoning, and even then the request waits for confirmation
		 // in the dialog.
		 isCanAbandon = activity.getDetailBean().getCan_abandon()
				.equals("1") ? true : false;
		if (isCanAbandon) {
			abandonStudyHintDialog();
		} else {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_unregist_hint));
		}
		
	
	}

	private void score() {
		if (isAppleStudy(ResourceUtils
				.getString(R.string.course_detail_head_study_nostart_hint2))) {
			String is_scored = activity.getDetailBean().getIs_scored();
			// Unscored ("0") opens the popup with false and 1; otherwise the stored score is
			// parsed and truncated, e.g. "4.5" becomes 4, and passed with true. This view is the
			// popup's ScoreClick callback, so the chosen value reaches clickResult.
			if (is_scored.equals("0")) {
				newScorePopupWindow = new NewScorePopupWindow(activity, this,
						false, 1, 0);
				newScorePopupWindow.showPopup(activity
						.findViewById(R.id.layoutCourse));
			} else {
				newScorePopupWindow = new NewScorePopupWindow(activity, this,
						true, (int) Double.parseDouble(is_scored), 0);
				newScorePopupWindow.showPopup(activity
						.findViewById(R.id.layoutCourse));
			}
		}
	}

	/**
	 * Cancel only dismisses; confirm dismisses and sends the abandon request, whose reply goes to
	 * abandonHandler.
	 */
	private void abandonStudyHintDialog() {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_title_txt));
		popupWindow
				.getContent()
				.setText(
						ResourceUtils
								.getString(R.string.course_detail_bottom_unregist_content_hint));
		popupWindow.getLeftBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tabBottomController.requestAbandonStudy(activity.getDetailBean()
						.getCourse_id(), abandonHandler);
			}
		});
	}


	/**
	 * Same status test as studying(), but the toast fills the %s of the not-started text with the
	 * caller's hint.
	 */
	private boolean isAppleStudy(String hint) {
		if (activity.getDetailBean().getApply_status() == 4) {
			return true;
		} else {
			ToastUtils
					.show(activity,
							ResourceUtils
									.getString(
											R.string.course_detail_head_study_nostart)
									.replace("%s", hint));
			return false;
		}
	}

	/**
	 * Set by collect and cleared by collectHandler, so collect sends no new request until the
	 * previous one answers.
	 */
	private boolean isClickFavorite;// 是否点击过收藏

	/**
	 * what 1 shows the loading dialog, 3 carries the response string, 4 is a failed request and 7
	 * carries a BaseJson whose message is shown; every case but 1 hides the dialog and clears
	 * isClickFavorite.
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((CourseDetailActivity) activity).loadDialog.loadDialogShow();
				break;
			case 3:
				((CourseDetailActivity) activity).loadDialog.loadDialogDismiss();
				int favourite = tabBottomController.parseResultParams((String) msg.obj);

				// 1 means the change was accepted. Failure toasts use the unchanged isFavorite,
				// e.g. still true means removing failed.
				if (favourite == 1) {
					isFavorite = !isFavorite;
					// After the toggle, this stores the new state ("1" when now favourited). This
					// matches what the request sent, since the request was built from the state
					// before the toggle.
					activity.getDetailBean().setIs_favourited(isFavorite?"1":"0");
					CourseDetailActivity.categoryBean.setIs_favourited(isFavorite?"1":"0");
					ToastUtils
							.show(activity,
									isFavorite ? ResourceUtils
											.getString(R.string.course_detail_bottom_collect_success)
											: ResourceUtils
													.getString(R.string.course_detail_bottom_uncollect_success));
					setCollectIcon();
					PersonCollectActivity.isRefsh = true;
				} else {
					ToastUtils
							.show(activity,
									isFavorite ? ResourceUtils
											.getString(R.string.course_detail_bottom_uncollect_fail)
											: ResourceUtils
													.getString(R.string.course_detail_bottom_collect_fail));
				}
				isClickFavorite = false;
				break;
			case 4:
				((CourseDetailActivity) activity).loadDialog.loadDialogDismiss();
				ToastUtils
						.show(activity,
								isFavorite ? ResourceUtils
										.getString(R.string.course_detail_bottom_uncollect_fail)
										: ResourceUtils
												.getString(R.string.course_detail_bottom_collect_fail));

				isClickFavorite = false;
				break;
			case 7:// API错误
				((CourseDetailActivity) activity).loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				isClickFavorite = false;
				break;
			}
			return true;
		}
	});

	/**
	 * On success the score field from clickResult is written to both beans, so a later score()
	 * opens the popup with that value.
	 */
	private Handler sendScoreHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				activity.getDetailBean().setIs_scored(String.valueOf(score));
				CourseDetailActivity.categoryBean.setIs_scored(String.valueOf(score));
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_success));
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
				break;
			case 7:// API错误
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	
	private Handler abandonHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:

				int status = tabBottomController.parseStatusParams((String) msg.obj);
				String code = tabBottomController.parseMsgParams((String) msg.obj);
				// The code is checked before status, so "CO_0011" shows its own failure text even
				// when status is 1; only status 1 without it calls abandonSuccess.
				if ("CO_0011".equals(code)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail2));
				} else if (status == 1) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_success));
					tabBottomController.abandonSuccess();
				} else {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
				}
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
				break;
			case 7:// API错误
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}

			return true;
		}
	});

	@Override
	public void setVisibility(int visibility) {
		// Children are set before the layout itself so they follow the bar's state.
		if (!viewStatus)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != null) {
				child.setVisibility(visibility);
			}
		}
		super.setVisibility(visibility);
	}

	public void showView() {
		// Sets viewStatus first so that the guard lets this call through.
		this.viewStatus = true;
		this.setVisibility(View.VISIBLE);
	}

	public ScorePopupWindow getScorePopup() {
		return scorePopup;
	}

	@Override
	public void clickResult(int score) {
		// 最终得分
		//提交评分information
		this.score=score;
		// The third argument is an empty string; the reply goes to sendScoreHandler.
		tabBottomController.requestSendScore(
				activity.getDetailBean().getCourse_id(),
				score, "", sendScoreHandler);
		
	}

}
