/*
 * Runs the study flow for one course section on the course detail screen. judgeCourseType builds a
 * MediaPlayBean from the chosen chapter and section and checks the network; the play-info
 * request's reply reaches studyHandler, which fills in the resume position and total time and
 * calls turnToPlayActivity. That method opens the embedded mp4/mp3 player, an HTML5 activity, or a
 * local PDF/EPUB viewer, downloading the document first when it is missing. When playback stops or
 * the learner picks another section, saveCurrentToNextScorm or saveStudyProgress stores the
 * position locally and posts progress; StudyOnlineHandler then updates the completion rate, may
 * show the rating popup, and offers the next section or a retry. The current item, the retry
 * snapshot, lesson_status and the finish/hint flags live in fields shared across these steps, and
 * the static VitamioPlayerLayout.isPlayVedioNow flag decides whether a new item must first save
 * the one that is playing.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailDirView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.DisMissPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 课程学习（包括开始学习，点了播放之后请求播放接口）及回调解析
 * 同时处理播放结果（跳转视频播放页面,文件下载等）
 */
public class CourseStudyController implements FrontDownload.FrontDownloadImpl,
		LoadDocLengthRun.DocDownloadImpl, Html5Impl, PDFImpl,EPUBImpl{
	/**
	 * Owning detail screen; every dialog, the video view, the directory view and the detail bean
	 * are reached through it.
	 */
	private CourseDetailActivity activity;
	/**
	 * Parses play-info replies, sends progress-save requests and, through studyCourse, starts the
	 * next section chosen in the next-section dialog.
	 */
	private TabViewPagerController tabPagerController;
	/**
	 * Set by the rating bar listener to a value from 1 to 5; 0 means no rating has been picked
	 * yet, and the send button refuses to submit while it is 0.
	 */
	private int score = 0;// 评分等级
	/**打点逻辑部分**/
	private String lesson_status;//章节的状态
	/**
	 * Local-database status written by saveLastPlay for every saved position, whether or not the
	 * lesson counts as finished.
	 */
	public static final String BROWSED = "browsed" ;//浏览状态
	/**
	 * Compared with the section bean's status; a section already at this value is never
	 * downgraded.
	 */
	public static String completed = "completed";//完成状态
	public static String incomplete = "incomplete";//未完成状态
	public static String passed = "passed";//及格
	/**
	 * Wall-clock milliseconds taken at the latest save; divided by 1000 to get the session length
	 * in seconds.
	 */
	private long currentTime;
	/**
	 * Fraction of the video position that must be reached for completion, read from the user
	 * profile as a percent; for example "80" becomes 0.8.
	 */
	private float progress_length ;//完成进度
	/**
	 * Fraction of watched time, scaled the same way, that getStudyProgress must reach together
	 * with progress_length.
	 */
	private float total_playtime ;//及格进度
	/**********/
	private int fileSize;//文档大小
	/**
	 * Local cache path set by showPDForEPUB and read by openEPUB and openPDF, so it must be
	 * assigned before either opener runs.
	 */
	private String path;//本地文档地址
	/**
	 * Set by each saveCurrentToNextScorm call; when true, the success path, the retry dialog's
	 * cancel and the rating popup close the detail screen instead of moving on.
	 */
	private boolean isFinishActivity;//当前activity是否结束
	/**
	 * When true, a successful save from the embedded player offers the next section; when false,
	 * it starts mediaPlayBean directly.
	 */
	private boolean isHintNextPlay;//是否提示自动学习
	/**
	 * Item currently being requested or opened; replaced on every judgeCourseType call, so a save
	 * triggered afterwards still refers to the new item here.
	 */
	private MediaPlayBean mediaPlayBean;//视频播放对象
	/**
	 * The save fields below hold the last save request so the retry dialog can send exactly the
	 * same data again.
	 */
	private MediaPlayBean saveMediaPlayBean;//进入下一个页面之前存放的视频播放对象
	private String saveSuspenddata;//存放即将点击结束点的定位
	private String saveSessionTimeInt;//存放即将点击结束时视频回话消耗时间
	/**
	 * Position summary sent with the progress request: percent of video, player position, video
	 * length and session seconds, comma-separated; empty for document and HTML5 saves.
	 */
	private String suspendData;//存放传给服务器的定位数据字段
	// 调用课程学习的签到请求的回调
	private Handler studyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			CoursePlayMsgBean tempPlayBean;
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:// 判断播放信息是否获取成功
				// Only status "1" continues to playback; any other status dismisses the dialog and
				// shows the play-info failure toast.
				tempPlayBean = tabPagerController.parseCoursePlayBean((String) msg.obj);
				if (tempPlayBean.getStatus().equals("1")) {
					// Resume location and total time are copied onto the bean before the player
					// starts, so it can seek to the saved point.
					mediaPlayBean.setSuspenddata(tempPlayBean.getLessonLocation());//定位
					mediaPlayBean.setTotalTime(tempPlayBean.getTotalTime());//总时长
					// 跳转到视频播放页面
					turnToPlayActivity();
				} else {
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(
							activity,
							ResourceUtils
									.getString(R.string.course_detail_tab_dir_playinfo_fail));
				}
				break;
			// Codes 8 and 4 share the same failure toast.
			case 8:
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.course_detail_tab_dir_click_fail));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				// Code 7 shows the server's own message from the BaseJson.
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	// 调用在线学习的保存进度的回调
	private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadHint(ResourceUtils
						.getString(R.string.course_detail_tab_dir_loadcarch_hit));
				activity.loadDialog.loadDialogShow();
				break;
			case 3:// 进度保存成功
				activity.loadDialog.loadDialogDismiss();;
				activity.loadDialog.loadHint(ResourceUtils
						.getString(R.string.common_progressbar_loading));
				// Resets the embedded player before deciding what to open next.
				activity.getVedioView().resetVedioView();//重置视频状态
				
				//如果该章节未完成,更新状态并刷新适配器
				try {
					if (!activity.getTabViewPager().getDetailDirView().getSectionBean()
							.getLesson_status().equals(completed)) {
						activity.getTabViewPager().getDetailDirView().getSectionBean()
								.setLesson_status(lesson_status);
						activity.getTabViewPager().getDetailDirView().getAdapter()
								.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// A reply that cannot be parsed yields rate 0 and exam status "4". Both the static
				// category bean and the detail bean are updated, so the list and the detail screen
				// agree.
				int completedRate = parseStudyStatusParams((String) msg.obj);
				String examStatus=parseExamStatusParams((String)msg.obj);
				CourseDetailActivity.categoryBean.setCompleted_rate(completedRate);
				activity.getDetailBean().setCompleted_rate(completedRate);
				activity.getDetailBean().setExam_status(examStatus);
				/** 课程已学完时，若还未评分则弹出评分的提示框 */
				if (completedRate==100) {
					CourseDetailActivity.studyCompleted=100;
					if(activity.getDetailBean().getExam_status().equals("1")){
						CourseDetailActivity.categoryBean.setCan_abandon("0");
						activity.getDetailBean().setCan_abandon("0");
					}
					if (activity.getDetailBean().getIs_scored().equals("0")) {
						try {
							finishCourseScore();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				/**
				 * 判断视频是否正在播放
				 */
				if (VitamioPlayerLayout.isPlayVedioNow) {
					VitamioPlayerLayout.isPlayVedioNow = false;
					if (isFinishActivity) {
						ActivityUtils.finishActivity(activity);// 结束当前页面
					} else {
						// The hint path offers the next section. Otherwise the save was started by
						// choosing another section, and mediaPlayBean already holds that choice,
						// so it is opened directly.
						if (isHintNextPlay) {// 是否需要提示自动播放
							DetailDirView detailDirView = activity
									.getTabViewPager().getDetailDirView();
							int size = detailDirView.getChapterBeans().size();
							int current_groupPosition = detailDirView
									.getCurrent_groupPosition();
							int lastIndex = (size - 1);
							// Example: with 3 chapters whose last has 4 sections, group 2 and
							// child 3 count as last, and no next dialog is shown.
							boolean isLast = current_groupPosition == lastIndex
									&& detailDirView.getCurrent_childPosition() == detailDirView
											.getChapterBeans().get(lastIndex)
											.getItemlist().size() - 1;
							// 是不是最后一章最后一节
							if (!isLast) {
								showNextPlayVedioDialog();
							}
						} else {
							turnToPlayActivity();
						}
					}
				} else {
					// The flag was already false, so the save came from the HTML5, PDF or EPUB
					// callbacks; the next section is offered unless this is the very last one.
					DetailDirView detailDirView = activity.getTabViewPager()
							.getDetailDirView();
					int size = detailDirView.getChapterBeans().size();
					int current_groupPosition = detailDirView
							.getCurrent_groupPosition();
					int lastIndex = (size - 1);
					boolean isLast = current_groupPosition == lastIndex
							&& detailDirView.getCurrent_childPosition() == detailDirView
									.getChapterBeans().get(lastIndex)
									.getItemlist().size() - 1;
					// 是不是最后一章最后一节
					if (!isLast) {
						showNextPlayVedioDialog();
					}
				}
				break;
			case 8:
			case 4:
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.loadHint(ResourceUtils
						.getString(R.string.common_progressbar_loading));
				// Codes 8 and 4 open the retry dialog, which resends the saved snapshot.
				showFailLoadCarchDialog();
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.loadHint(ResourceUtils
						.getString(R.string.common_progressbar_loading));
				//提交进度时,如果返回码为1或2,则提示返回信息,否则显示重试弹出框
				if(StringUtils.isEquals(((BaseJson) msg.obj).getCode(),"1")||
						StringUtils.isEquals(((BaseJson) msg.obj).getCode(),"2")){
					// Clearing the flag keeps a later turnToPlayActivity from trying to save the
					// old video again.
					VitamioPlayerLayout.isPlayVedioNow=false;
					ToastUtils.show(
							activity,
							((BaseJson) msg.obj).getMsg());
				}else{
					showFailLoadCarchDialog();
				}
				break;
			}
			return true;
		}
	});
	// 评分请求的回调
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// is_scored becomes the score text, for example "4", so the "0" check in
				// StudyOnlineHandler no longer opens the popup for this course.
				activity.getDetailBean().setIs_scored(String.valueOf(score));
				CourseDetailActivity.categoryBean.setIs_scored(String.valueOf(score));
				if (activity.getTabBottomView().getScorePopup() != null)
					activity.getTabBottomView().getScorePopup().setScored(true);
				ToastUtils.show(activity,
						ResourceUtils
								.getString(R.string.course_detail_bottom_score_success));
				// Closes the screen now when the popup was reached through a save that asked to
				// finish.
				if (isFinishActivity)
					ActivityUtils.finishActivity(activity);
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				ToastUtils
						.show(activity,
								ResourceUtils
										.getString(R.string.course_detail_bottom_score_fail));
				break;
			}
			return true;
		}
	});

	/**
	 * True while the rating popup is open; the popup's dismiss listener clears it, and
	 * showNextPlayVedioDialog returns early while it is set.
	 */
	private boolean isShowCourseScore;

	/**
	 * 构造
	 * @param activity
	 */
	public CourseStudyController(CourseDetailActivity activity,TabViewPagerController tabPagerController) {
		super();
		this.activity = activity;
		this.tabPagerController=tabPagerController;
		/** 获取用户的信息 **/
		UserBean userBean = DataSupport.findLast(UserBean.class);
		try {
			progress_length=Float.parseFloat(userBean.getProgress_length())/100;
			total_playtime=Float.parseFloat(userBean.getTotal_playtime())/100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过节的类型，判断是请求什么类型，mp4,mp3?pdf? 点击事件处理
	 * 
	 * @param chapterBean
	 * @param sectionBean
	 */
	public void judgeCourseType(DetailChapterBean chapterBean,
			DetailSectionBean sectionBean) {
		// Nothing is built when offline; only the network toast is shown.
		if (PhoneUtils.isNetworkOk(activity)) {
			// 构建播放视频所需的类

			mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setCourse_id(chapterBean.getCourse_id());// 课程id
			mediaPlayBean.setScorm_id(chapterBean.getMy_id());// 章的id,即selectId
			mediaPlayBean.setItem_id(sectionBean.getItem_id());// 节的id，即item_id
			mediaPlayBean.setMideaUrl(sectionBean.getLaunch());
			mediaPlayBean.setMediaTitle(sectionBean.getTitle());// 视频章
			// Scorm type "5" forces the HTML5 type "h" whatever the launch URL is; otherwise the
			// type is derived from the launch URL and the item type.
			if (chapterBean.getScorm_type().equalsIgnoreCase("5")) {
				// 第三方课程
				mediaPlayBean.setUrlType("h");
			} else {
				mediaPlayBean.setUrlType(MediaTypeJudge.getUrlType(
						sectionBean.getLaunch(), sectionBean.getItem_type()));// 课程类型
			}
			mediaPlayBean.setTime(sectionBean.getParam_string());// 时间长度
			mediaPlayBean.setLesson_status(sectionBean.getLesson_status());
			// Types "f" and "" are rejected here. A null type passes and is rejected later in
			// turnToPlayActivity.
			if ("f".equals(mediaPlayBean.getUrlType())
					|| "".equals(mediaPlayBean.getUrlType())) {
				// 不能识别的文件
				ToastUtils.show(activity,
						activity.preStr(R.string.course_detail_tab_dir_unfit));
			} else {
				canStartStudy();
			}
		} else {
			ToastUtils.show(activity, activity
					.preStr(R.string.common_network_wrong));
		}
	}

	/**
	 * 开始学习
	 * */
	private void canStartStudy() {
		// Only Wi-Fi requests play info at once; on any other network type the NetWork2G3G4G
		// dialog is shown instead.
		if (PhoneUtils.getNetworkType(activity).equals("WIFI")) {
			requestPlayInfoStartStudy();
		} else {
			// 网络为2G,3G,4G时弹出性框让用户确认是否播放
			new NetWork2G3G4G(activity).show2G3G4G();
		}
	}

	/**
	 * 课程学习的接口调用
	 */
	public void requestPlayInfoStartStudy() {
		String getPlayInfoUrl = RequestTask.getUrl("course/scorm/getPlayInfo");
		// The reply is handled by studyHandler, whose success case calls turnToPlayActivity.
		RequestTask.task(getPlayInfoUrl, RequestParams
				.get_Course_Scorm_GetPlayInfo(mediaPlayBean.getCourse_id(),
						mediaPlayBean.getScorm_id(),
						mediaPlayBean.getItem_id(), ""), studyHandler);// 开始调用课程学习
	}

	/**
	 * 根据文件格式，跳转到相应的界面
	 */
	private void turnToPlayActivity() {
		// In every type branch, a playing embedded video is saved first with both flags false;
		// StudyOnlineHandler then clears the flag and calls this method again, which now takes the
		// opening branch for the new item.
		if (mediaPlayBean.getUrlType() != null) {
			if ("mp4".equals(mediaPlayBean.getUrlType())
					|| "mp3".equals(mediaPlayBean.getUrlType())) {// 播放mp4,mp3的视频
				if (VitamioPlayerLayout.isPlayVedioNow) {
					saveCurrentToNextScorm(
							false,
							false,
							activity.getVedioView()
									.getMediaPlayBean(),
							activity.getVedioView()
									.getVideoViewCurrentPosition(),
							activity.getVedioView()
									.getInTime());
				} else {
					activity.loadDialog.loadDialogDismiss();
					// Set before playback starts, so saves from the embedded player later go
					// through saveCurrentToNextScorm.
					VitamioPlayerLayout.isPlayVedioNow = true;
					// Any type other than "mp3" in this branch plays as "mp4".
					String mediaType = "mp3".equals(mediaPlayBean
							.getUrlType()) ? "mp3" : "mp4";
					activity.getVedioView().setCanClickable();
					activity.getVedioView().startCoursePlay(mediaPlayBean,
							false, mediaType);
				}
			} else if ("h".equals(mediaPlayBean.getUrlType())) {
				if (VitamioPlayerLayout.isPlayVedioNow) {
					saveCurrentToNextScorm(
							false,
							false,
							activity.getVedioView()
									.getMediaPlayBean(),
							activity.getVedioView()
									.getVideoViewCurrentPosition(),
							activity.getVedioView()
									.getInTime());
				} else {
					activity.loadDialog.loadDialogDismiss();
					VitamioPlayerLayout.isPlayVedioNow = false;
					activity.getVedioView().setCanClickable();
					// Registers this controller as the static callback so Html5Activity can call
					// playBack; the reply uses request code 1000.
					Html5Activity.html5Impl = this;
					Intent intent = new Intent(activity, Html5Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("serializeEntity", mediaPlayBean);
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 1000);
				}
			} else if ("p".equals(mediaPlayBean.getUrlType())) {
				if (VitamioPlayerLayout.isPlayVedioNow) {
					saveCurrentToNextScorm(
							false,
							false,
							activity.getVedioView()
									.getMediaPlayBean(),
							activity.getVedioView()
									.getVideoViewCurrentPosition(),
							activity.getVedioView()
									.getInTime());
				} else {
					activity.loadDialog.loadDialogDismiss();
					showPDForEPUB();
				}
			} else if ("epub".equals(mediaPlayBean.getUrlType())) {
				// This check reads VitamioPlayerLayout's flag, like the other branches.
				if (VitamioPlayerLayout.isPlayVedioNow) {
					saveCurrentToNextScorm(
							false,
							false,
							activity.getVedioView()
									.getMediaPlayBean(),
							activity.getVedioView()
									.getVideoViewCurrentPosition(),
							activity.getVedioView()
									.getInTime());
				} else {
					activity.loadDialog.loadDialogDismiss();
					showPDForEPUB();
				}
			}
		} else {
			activity.loadDialog.loadDialogDismiss();
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	/**
	 * 执行可以移动端可以显示的文档，p，epub； 先判断本地是否有文件，有则直接显示，否则下载
	 */
	private void showPDForEPUB() {
		// The file name is the text after the last '/': ".../docs/a.pdf" gives "a.pdf", and a URL
		// with no '/' gives the whole string, because lastIndexOf returns -1 and substring starts
		// at 0.
		String fileName = mediaPlayBean.getMideaUrl().substring(
				mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
		if (isFileThere(fileName)) {
			if ("epub".equals(mediaPlayBean.getUrlType()))
				openEPUB();
			else if ("p".equals(mediaPlayBean.getUrlType()))
				openPDF();
		} else {
			// Missing documents are measured on a background thread that reports back through this
			// class's DocDownloadImpl methods.
			new Thread(new LoadDocLengthRun(activity, this, mediaPlayBean
					.getMideaUrl())).start();
		}
	}

	/**
	 * PDF的显示;先判断本地是否有文件，有则直接显示，否则下载
	 */
	private void showPDF() {
		// Same lookup as showPDForEPUB, but it always opens the document as a PDF.
		String fileName = mediaPlayBean.getMideaUrl().substring(
				mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
		if (isFileThere(fileName)) {
			openPDF();
		} else {
			new Thread(new LoadDocLengthRun(activity, this, mediaPlayBean
					.getMideaUrl())).start();
		}
	}

	/**
	 * 打开章节
	 */
	private void openEPUB() {
		// 本地url
		if (MediaTypeJudge.getUrlType(path).equals("epub")) {
			MP4PlayLayout.isPlayVedioNow = false;
			activity.getVedioView().setCanClickable();
			// Registers the EPUB callback and passes the local file path as the "path" extra.
			EpubMainActivity.epubImpl = this;
			Intent intent = new Intent(activity, EpubMainActivity.class);
			intent.putExtra("path", path);
			activity.startActivityForResult(intent, 1000);
		} else {
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	/**
	 * 打开章节,注意此处还是使用mediaPlayBean
	 */
	private void openPDF() {
		if (MediaTypeJudge.getUrlType(path).equals("p")) {
			VitamioPlayerLayout.isPlayVedioNow = false;
			activity.getVedioView().setCanClickable();
			PDFActivity.pdfImpl = this;
			Intent intent = new Intent(activity, PDFActivity.class);
			Bundle bundle = new Bundle();
			// Replaces the bean's URL with the local path before serializing it. A later lookup on
			// the same bean takes the file name from the local path, which yields the same name.
			mediaPlayBean.setMideaUrl(path);
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			activity.startActivityForResult(intent, 1000);
		} else {
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	// 下载文档
	@Override
	public void getDocSize(int fileSize) {
		// Stored for the next startDownloadDoc call.
		this.fileSize = fileSize;
	}

	@Override
	public void startDownloadDoc() {
		// Creates the cache directory on demand and downloads to the same path isFileThere checks,
		// so the next open finds the file; download exceptions are only logged.
		String fileName = mediaPlayBean.getMideaUrl().substring(
				mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		File file = new File(GlobalConstants.saveDownedCourseDir() + "carch");
		if (!file.exists()) {
			file.mkdirs();
		}
		if (StringUtils.isEmpty(mediaPlayBean.getMideaUrl())) {
			ToastUtils.show(activity,
					activity.preStr(R.string.course_detail_tab_dir_unfit));
		} else {
			activity.loadDialog.loadDialogDismiss();
			FrontDownload download = new FrontDownload(activity, this);
			try {
				download.startDownload(
						mediaPlayBean.getMideaUrl(),
						GlobalConstants.saveDownedCourseDir() + "carch/"
								+ fileName, fileSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 判断本地是否有本章节
	private boolean isFileThere(String fileName) {
		// Checks only that the file exists, not its size or contents.
		File file = new File(GlobalConstants.saveDownedCourseDir() + "carch/"
				+ fileName);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void downloadSuccess() {
		// Opens the downloaded file by the current bean's type, so mediaPlayBean must still be the
		// item that was downloaded.
		if ("epub".equals(mediaPlayBean.getUrlType()))
			openEPUB();
		else if ("p".equals(mediaPlayBean.getUrlType()))
			openPDF();
	}

	@Override
	public void downloadFail() {
		// Any download failure shows the unsupported-file toast.
		ToastUtils.show(activity,
				activity.preStr(R.string.course_detail_tab_dir_unfit));
	}

	/**
	 * 课程学习后自动评分
	 * 
	 */
	@SuppressLint("InflateParams")
	private void finishCourseScore() {
		// Set before the popup is built so showNextPlayVedioDialog stays silent while rating is
		// pending.
		isShowCourseScore = true;
		// PopupWindow中包含的view视图界面
		View view = LayoutInflater.from(activity).inflate(
				R.layout.course_score_popup_view, null);
		// A full-screen, focusable popup; the half-transparent background lets outside touches
		// dismiss it.
		final DisMissPopupWindow commendScore = new DisMissPopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		commendScore.setAnimationStyle(android.R.style.Animation_Dialog);
		commendScore.setOutsideTouchable(true);
		commendScore.setTouchable(true);
		commendScore.setFocusable(true);
		commendScore.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.common_pubic_bg_half));// 在popupwindow的四周设置一张背景图,好像需设置下
		// 设置评分等级
		GridView scoreGrid = (GridView) view
				.findViewById(R.id.scoreItemGridview);
		final EditText commondContent = (EditText) view
				.findViewById(R.id.commondContent);
		RatingBar rbScore = ((RatingBar) view.findViewById(R.id.rbScore));
		EmojiFilter.filtEmojiEditText(activity, commondContent);
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Ratings are truncated: 3.5 gives 3. A rating below 1 sets score 1 and moves the
				// bar back to 1, so a visible rating of 0 is never sent.
				switch ((int) rating) {
				case 0:
					score = 1;
					ratingBar.setRating(1);
					break;
				case 1:
					score = 1;
					break;
				case 2:
					score = 2;
					break;
				case 3:
					score = 3;
					break;
				case 4:
					score = 4;
					break;
				case 5:
					score = 5;
					break;
				}
			}
		});

		// Sends only with a network, a nonzero score and a trimmed comment for which
		// superLongString returns false against limit 200. The popup closes right after sending,
		// and the result arrives in sendScoreHandler.
		view.findViewById(R.id.leftBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PhoneUtils.isNetworkOk(activity)) {
							if (score != 0) {
								if (!StringUtils.superLongString(activity,
										commondContent.getText().toString()
												.trim().length(), 200)) {
									activity
											.getController()
											.getTabBottomController()
											.requestSendScore(
													activity.getDetailBean()
															.getCourse_id(),
													score,
													commondContent.getText()
															.toString().trim(),
													sendScoreHandler);
									commendScore.dismiss();
								}
							} else {
								ToastUtils
										.show(activity,
												ResourceUtils
														.getString(R.string.course_detail_finish_course_empty_score));
							}
						} else {
							ToastUtils.show(activity, ResourceUtils
									.getString(R.string.common_network_wrong));
						}
					}
				});
		// Cancelling skips the rating but still closes the screen when a finishing save requested
		// it.
		view.findViewById(R.id.rightBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commendScore.dismiss();
						if (isFinishActivity) {
							ActivityUtils.finishActivity(activity);
						}
					}
				});
		commendScore.showAtLocation(
				(View) activity.findViewById(R.id.layoutCourse), Gravity.CENTER, 0, 0);
		// Cleared once the popup is shown, so the next item opened is not treated as interrupting
		// a playing video.
		VitamioPlayerLayout.isPlayVedioNow = false;
		commendScore
				.setDismissPupInter(new DisMissPopupWindow.DismissPupInter() {
					@Override
					public void dissmissControll() {
						isShowCourseScore = false;
					}
				});
	}

	/**
	 * Grid cell state: a position index and whether that cell is selected.
	 */
	class ScoreStatBean {
		private int index;
		private boolean isSelect;

		public ScoreStatBean(int index, boolean isSelect) {
			super();
			this.index = index;
			this.isSelect = isSelect;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}

	/**
	 * 评分章节的Item adapter
	 * 
	 * 
	 */
	class ScoreItemGridAdapter extends SimpleBaseAdapter {

		public ScoreItemGridAdapter(Context context, List<ScoreStatBean> list) {
			super(context, list);
		}

		@Override
		public void initEvent(final Object item) {
			if (((ScoreStatBean) item).isSelect()) {
				ImageView(R.id.scoreItem)
						.setBackgroundDrawable(ResourceUtils
								.getDrawable(R.drawable.new_score_new_press));
			} else {
				ImageView(R.id.scoreItem)
						.setBackgroundDrawable(ResourceUtils
								.getDrawable(R.drawable.new_score_new_nor));
			}
		}

		@Override
		public int getLayout() {
			return R.layout.course_score_popup_item_view;
		}
	}

	/**
	 * 解析json，转成CourseDetailBean对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public CourseDetailBean parseCourseDetailBean(String jsonStr) {
		// Any parsing exception yields null, so callers must check the result.
		try {
			return JsonUtils.parseToObjectBean(jsonStr, CourseDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析json字符串，得到完成率
	 * 
	 * @param string
	 * @return
	 */
	public int parseStudyStatusParams(String string) {
		// Example: {"completedRate":100} gives 100; bad JSON or a missing key gives 0.
		int status = 0;
		try {
			JSONObject jsonObj = new JSONObject(string);
			status = jsonObj.getInt("completedRate");
		} catch (Exception e) {
			status = 0;
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * 解析参数考试状态
	 * @param string
	 * @return
	 */
	public String parseExamStatusParams(String string){
		// Returns the "examStatus" text, or "4" when the JSON cannot be read.
		String status=null;
		try {
			JSONObject jsonObj = new JSONObject(string);
			status = jsonObj.getString("examStatus");
		} catch (Exception e) {
			status = "4";
			e.printStackTrace();
		}
		return status;

	}
	
	/**
	 * 把最后一次播放的定位保存到本地数据库,没有记录则新增,否则更新定位和状态
	 */
	private void saveLastPlay(MediaPlayBean mediaPlayBean, String suspendData,
			String timeStr) {
		// Looks up the local row by org, user and item. When none exists, it inserts one with the
		// scorm id and BROWSED; otherwise it updates the position and status.
		List<OfflineItemList> items = DataSupport.where(
				"orgName = ? and user_id = ? and itemId = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
				mediaPlayBean.getItem_id()).find(OfflineItemList.class);
		if (items.size() == 0) {
			new OfflineItemList(ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(),
					mediaPlayBean.getItem_id(), suspendData, BROWSED).save();
		} else {
			OfflineItemList item = items.get(0);
			ContentValues values = new ContentValues();
			values.put("suspenddata", suspendData);
			values.put("lessonStatus", BROWSED);
			// The update key adds the stored scromId, so every row sharing all four values gets
			// the new position.
			DataSupport
					.updateAll(
							OfflineItemList.class,
							values,
							"orgName = ? and user_id = ? and scromId = ? and itemId = ?",
							ZXYApplication.getLogin_Org(),
							ZXYApplication.getUserId_2(), item.getScromId(),
							item.getItemId());
		}
	}

	/**
	 * 播放视频时，快速切换章节，保存上一节的进度 如果点击到下一节或者上一节，先请求进度保存接口，然后切换章节
	 * 
	 */
	public void saveCurrentToNextScorm(boolean isFinishActivity,
			boolean isHintNextPlay, MediaPlayBean mediaPlayBean,
			int suspenddata, long inTime) {
		// Stores the flags that StudyOnlineHandler and the retry dialog read when the reply
		// arrives.
		this.isFinishActivity = isFinishActivity;
		this.isHintNextPlay = isHintNextPlay;
		String suspenddataStr = String.valueOf(suspenddata);
		currentTime = System.currentTimeMillis();
		// inTime is in epoch seconds: at 5,000,000 ms with inTime 4880, the session is "120"
		// seconds.
		String time = String.valueOf(currentTime / 1000 - inTime);
		// 存数据库，以防意外情况，以便下次播放
		saveLastPlay(mediaPlayBean, suspenddataStr, time);
		// Video position fraction and watched-time fraction, each compared with a threshold from
		// the constructor.
		float progress = activity.getVedioView().getVideoProgress();
		float TotalProgress=activity.getVedioView().getStudyProgress();
		// 只有在播放的位置到达播放总时长的progress_length并且观看时长到达total_playtime时，才能学习结束，否则是正在学习"incomplete"
		if ((progress>=progress_length&&TotalProgress>=total_playtime)||
				activity.getTabViewPager().getDetailDirView().getSectionBean()
				.getLesson_status().equals(completed)) {
			lesson_status = completed;
		}
		else{
			lesson_status = incomplete;
		}
		//保存要存储用的变量
		saveMediaPlayBean=mediaPlayBean;
		saveSuspenddata=suspenddataStr;
		saveSessionTimeInt=time;
		//定位数据
		suspendData = (int)(progress * 100)+ "," + suspenddataStr + "," + mediaPlayBean.getVedioTime() + ","
						+ time;
		// 请求进度接口，然后处理返回结果
		tabPagerController.requestStudyOnlineProgress(mediaPlayBean, suspenddataStr, time,
				lesson_status, StudyOnlineHandler, suspendData);
	}

	/**
	 * 保存学习进度,首先取得mediaPlayBean，保存到本地，然后上传到服务器
	 */
	private void saveStudyProgress(MediaPlayBean mediaPlayBean, int suspenddata,
			long inTime) {
		lesson_status = completed;
		// Marks the detail screen's result as OK, so whoever started it sees a change.
		activity.setResult(android.app.Activity.RESULT_OK);
		String suspenddataStr = String.valueOf(suspenddata);
		currentTime = System.currentTimeMillis();
		String time = String.valueOf(currentTime / 1000 - inTime);
		// 存数据库，以防意外情况，以便下次播放
		saveLastPlay(mediaPlayBean, suspenddataStr, time);
		//保存要存储用的变量
		saveMediaPlayBean=mediaPlayBean;
		saveSuspenddata=suspenddataStr;
		saveSessionTimeInt=time;
		//定位数据
		suspendData = ""; 
		// 请求进度接口，然后处理返回结果
		tabPagerController.requestStudyOnlineProgress(mediaPlayBean, suspenddataStr, time,
				lesson_status, StudyOnlineHandler, suspendData);
	}

	/**
	 * html5播放回调保存进度
	 */
	@Override
	public void playBack(Html5Activity activity) {
		activity.setResult(android.app.Activity.RESULT_OK);
		saveStudyProgress(activity.getMediaPlayBean(),
				activity.getVideoViewCurrentPosition(), activity.getInTime());
	}

	/**
	 * 观看完pdf保存进度
	 */
	@Override
	public void playBack(PDFActivity activity) {
		// Same flow as the HTML5 callback, using the PDF screen's bean, position and entry time.
		activity.setResult(android.app.Activity.RESULT_OK);
		lesson_status = completed;
		saveStudyProgress(activity.getMediaPlayBean(),
				activity.getVideoViewCurrentPosition(), activity.getInTime());
	}
	
	/**
	 * 提交学习进度时,如果提交失败了,显示弹出框让用户重试
	 */
	private void showFailLoadCarchDialog() {
		try {
			final CenterPopupWindow popupWindow = new CenterPopupWindow(
					activity, true);
			popupWindow.showPopup(popupWindow.getContentView());
			// 设置显示文字
			popupWindow.getTitle().setText(
					ResourceUtils
							.getString(R.string.common_center_popup_title_txt));
			popupWindow.getContent().setText(
					ResourceUtils
							.getString(R.string.course_detail_tab_dir_loadcarch_fail));
			popupWindow
					.getLeftBtn()
					.setText(
							ResourceUtils
									.getString(R.string.course_detail_tab_dir_loadcarch_reload));
			popupWindow.getRightBtn().setText(
					ResourceUtils
							.getString(R.string.common_center_popup_cancle_txt));
			// 设置点击事件
			popupWindow.getLeftBtn().setOnClickListener(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(android.view.View v) {
							popupWindow.dismiss();
							tabPagerController.requestStudyOnlineProgress(saveMediaPlayBean,
									saveSuspenddata, saveSessionTimeInt,
									lesson_status, StudyOnlineHandler, suspendData);
						}
					});
			popupWindow.getRightBtn().setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(android.view.View v) {
							popupWindow.dismiss();
							VitamioPlayerLayout.isPlayVedioNow = false;
							// With the flag cleared, turnToPlayActivity opens the newly chosen
							// item directly instead of saving again.
							if (isFinishActivity)
								ActivityUtils.finishActivity(activity);
							else
								turnToPlayActivity();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示是否在线学习下一个章节提示弹出框,如果正在显示评分弹出框,则不再提示
	 */
	private void showNextPlayVedioDialog() {
		// Nothing is shown while the rating popup is open.
		if (isShowCourseScore)
			return;
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());
		// 设置显示文字
		popupWindow.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow
				.getContent()
				.setText(
						ResourceUtils
								.getString(R.string.course_detail_tab_dir_loadcarch_next));
		popupWindow
				.getLeftBtn()
				.setText(
						ResourceUtils
								.getString(R.string.course_detail_tab_dir_loadcarch_continue));
		popupWindow
				.getRightBtn()
				.setText(
						ResourceUtils
								.getString(R.string.course_detail_tab_dir_loadcarch_nocontinue));
		// 设置点击事件
		popupWindow.getLeftBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						popupWindow.dismiss();
						try {
							DetailDirView detailDirView = activity
									.getTabViewPager().getDetailDirView();
							// 判断是否是其章的最后一节
							int childCount = detailDirView.getCurrent_childPosition();
							int childMax = detailDirView.getChapterBeans()
									.get(detailDirView.getCurrent_groupPosition())
									.getItemlist().size() - 1;
							if (childCount == childMax) {
								detailDirView
										.setCurrent_groupPosition(detailDirView.getCurrent_groupPosition() + 1);
								detailDirView.setCurrent_childPosition(0);
							} else {
								detailDirView.setCurrent_childPosition(detailDirView
										.getCurrent_childPosition() + 1);
							}
							DetailChapterBean chapterBean = detailDirView
									.getChapterBeans().get(
											detailDirView
													.getCurrent_groupPosition());
							DetailSectionBean sectionBean = chapterBean.getItemlist().get(detailDirView.getCurrent_childPosition());
							// The directory view's chosen chapter and section are updated before
							// studying, so later saves and status updates refer to the new
							// section.
							activity
									.getTabViewPager()
									.getDetailDirView()
									.setChapterBean(
											chapterBean);
							activity.getTabViewPager().getDetailDirView()
									.setSectionBean(sectionBean);
							
							// Starts the new section through the tab controller, then marks the
							// adapter as clicked and refreshes it so the highlight follows.
							tabPagerController.studyCourse(chapterBean, sectionBean);
							detailDirView.getAdapter().setHasClick(true);
							detailDirView.getAdapter().notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils
									.show(activity,
											ResourceUtils
													.getString(R.string.course_detail_fail_err_chapter));
						}
					}
				});
		popupWindow.getRightBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * 观看完epub保存进度
	 */
	@Override
	public void playBack(EpubMainActivity activity) {
		// Unlike the HTML5 and PDF callbacks, this one saves the controller's own mediaPlayBean,
		// while position and entry time come from the EPUB screen.
		activity.setResult(android.app.Activity.RESULT_OK);
		lesson_status = completed;
		saveStudyProgress(mediaPlayBean,
				activity.getVideoViewCurrentPosition(), activity.getInTime());
	}
}
