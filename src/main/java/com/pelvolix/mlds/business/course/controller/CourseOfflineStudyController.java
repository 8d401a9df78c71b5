/*
 * Opens downloaded course sections (video/audio, PDF, HTML5 and EPUB) for offline study and
 * records how far the learner got. aesDecriptOpen shows a dialog and decrypts the saved file on a
 * worker thread, then posts to enCryHandler, which calls study on the handler's thread. study
 * either asks TabBottomController for the server's saved position (replies on studyHander) or
 * reads the last local position, and both routes end in isMediaUrlType, which starts the player
 * and registers this object as its static callback. When a player exits, its playBack sets
 * lesson_status and either submits progress online (replies on StudyOnlineHandler) or stores
 * upload rows locally.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 *@description 离线学习数据处理
 */
public class CourseOfflineStudyController implements  VideoImpl,Html5Impl,PDFImpl, EPUBImpl {

	/**
	 * Written as lessonStatus into every OfflineItemList row that saveLastPlay inserts or updates.
	 */
	public static final String BROWSED="browsed";
	/**
	 * Rebuilt on each study call; failSerive, saveLastPlay, disConnectSave and the EPUB playBack
	 * read it afterwards, so it always describes the section opened last.
	 */
	private MediaPlayBean mediaPlayBean;
	private TabBottomController tabBottomController;
	/**
	 * Set by study: true when the network was down as playback began. The video playBack then
	 * recounts study time from stored offline rows.
	 */
	private boolean isBeginDisNetWork;
	/**
	 * The activity's shared loading dialog; the dismiss callback set in aesDecriptOpen turns a
	 * user dismissal into a cancel.
	 */
	private MyDialog dialog;
	private DetailDloadActivity activity;
	/**
	 * Set in aesDecriptOpen and read later by enCryHandler and refreshOfflineStudyProgress instead
	 * of values carried in the message.
	 */
	private OfflineCourseSectionBean current_sectionBean;
	private OfflineCourseChapterBean current_chapterBean;
	private MediaBaseActivity mediaBaseActivity;
	/**
	 * Completion thresholds stored as fractions. A video counts as completed only when
	 * vedioProgress exceeds progress_length and studyProgress exceeds total_playtime.
	 */
	private float progress_length;
	private float total_playtime;
	/**
	 * Last comma-joined progress string; the retry button in showFailLoadCarchDialog resends it
	 * unchanged.
	 */
	private String suspendData;
	private String lesson_status;
	/**
	 * Becomes true when the user dismisses the decryption dialog; wait loops stop and
	 * isMediaUrlType skips opening most players.
	 */
	private boolean cancleCrypt ;
	/**
	 * Last values reported by a player on exit; StudyOnlineHandler case 3 compares them with the
	 * thresholds after the server replies.
	 */
	private float studyProgress;
	private float vedioProgress;

	public CourseOfflineStudyController(DetailDloadActivity activity) {
		this.activity=activity;
		// Assumes the activity's controller is a TabBottomController; otherwise this cast throws
		// ClassCastException.
		tabBottomController = (TabBottomController) activity.getController();
		dialog = activity.loadDialog.dialog;
		// 从SQLite中获取 项目是否开启全量打点的标示
		UserBean userBean = DataSupport.findLast(UserBean.class);
		try {
			// Percent to fraction, e.g. "80" gives 0.8. If there is no row or the text is not a
			// number, the exception is caught and both thresholds stay 0.
			progress_length = Float.parseFloat(userBean.getProgress_length()) / 100;
			total_playtime = Float.parseFloat(userBean.getTotal_playtime()) / 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *@description 离线下载解密
	 */
	public void aesDecriptOpen(final String course_id,final OfflineCourseChapterBean chapterBean, //
			final OfflineCourseSectionBean sectionBean ,final int groupPosition,final int childPosition){
		
		// Kept in fields because enCryHandler calls study with these, not with the child_id it
		// receives in the bundle.
		current_chapterBean = chapterBean;
		current_sectionBean = sectionBean;
		
		// 显示解密弹框
		if (null != dialog && !dialog.isShowing()) {
			// Only registered when the dialog is not already showing. On dismissal it deletes the
			// file at the save path and flags the cancel.
			dialog.setDismissImpl(new MyDialog.DialogDismissImpl() {// 解密dialog消失的回调
				@Override
				public void dismissControll() {
					// 删除本地文件
					File encryptFile = new File(sectionBean.getSavelocalUrl());
					if (null != encryptFile && encryptFile.exists()) {
						encryptFile.delete();
					}
					cancleCrypt = true;
				}
			});
			dialog.setMessageText(ResourceUtils.getString(R.string.common_progressbar_loading));
			dialog.show();
		}
		// Reset after the dialog is shown so that a cancel from an earlier open does not block
		// this one; a later dismissal sets it back to true.
		cancleCrypt = false;
		
		// A "decrypt" state means a plain copy may sit at the save path. If that plain file exists
		// and no file with ENCRYPTED_SUFFIX is beside it, the file is encrypted first; otherwise
		// the thread waits for the state to read "encrypt".
		if(sectionBean.getCryptState().equals("decrypt")){//解密路径的情况
			final String saveLocalUrl = sectionBean.getSavelocalUrl();
			File endothermicFile = new File(saveLocalUrl);
			
			File encryFile = new File(saveLocalUrl + FileCoderUtils.ENCRYPTED_SUFFIX);
			if(null!=endothermicFile && endothermicFile.exists()
					&& (null==encryFile || !encryFile.exists())){
				// File work runs off the UI thread; the result returns through enCryHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							FileCoderUtils.getInstance().doEncrypt(activity, saveLocalUrl);
							// 改变此时解密状态
							ContentValues values = new ContentValues();
							// Writing "encrypt" is what lets a waiting thread in the other branch,
							// opened for the same section, leave its poll loop.
							values.put("cryptState","encrypt");
							// Matches on org, user and child id only, so every course row with
							// this child id is updated.
							DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",//
									ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),sectionBean.getChild_id());
							
							// Removes the plain copy before doDecrypt writes it again from the
							// encrypted file.
							File decrFile = new File(saveLocalUrl);
							if(null!=decrFile && decrFile.exists()){
								decrFile.delete();
							}
							FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
							Bundle bundle = new Bundle();
							bundle.putString("child_id", sectionBean.getChild_id());
							Message message = new Message();
							// 0 is the only code enCryHandler acts on.
							message.what = 0;
							message.setData(bundle);
							enCryHandler.sendMessage(message);
						} catch (Exception e) {
							// On failure no message is posted, so study is not called and no
							// player opens.
							e.printStackTrace();
						}
					}
				}).start();
			}else{
				// This waits, polling every 100 ms until the user closes the dialog, until the section
				// row for this user, course and child reads "encrypt". Only then does it mark the
				// in-memory list item at childPosition as well, so the adapter and the database agree
				// before decryption starts.
				new Thread(new Runnable() {// 等待加密状态写入数据库后再解密
					
					@Override
					public void run() {
						List<OfflineCourseSectionBean> sections = null;
						do {
							// Checked before each sleep so a dismissal stops the wait within about
							// 100 ms.
							if(cancleCrypt)return;
							// An interrupt ends the wait without decrypting.
							try { Thread.sleep(100); } catch (InterruptedException e) { return; }
							sections = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and child_id = ?",//
									ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),course_id,sectionBean.getChild_id()).find(OfflineCourseSectionBean.class);
						} while (null==sections || sections.size()<=0 || !sections.get(0).getCryptState().equals("encrypt"));
						((OfflineCourseSectionBean) chapterBean.getItemlist().get(childPosition)).setCryptState("encrypt");
						try {
							FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
							Bundle bundle = new Bundle();
							bundle.putString("child_id", sectionBean.getChild_id());
							Message message = new Message();
							message.what = 0;
							message.setData(bundle);
							enCryHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}else{
			// Any state other than "decrypt" is treated as already encrypted and decrypted
			// straight from the saved path.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String endothermicUrl = sectionBean.getSavelocalUrl();
					try {
						FileCoderUtils.getInstance().doDecrypt(activity, endothermicUrl);
						Bundle bundle = new Bundle();
						bundle.putString("child_id", sectionBean.getChild_id());
						Message message = new Message();
						message.what = 0;
						message.setData(bundle);
						enCryHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		
	}
	/**
	 * Created without an explicit looper, so it handles messages on the thread that built the
	 * controller.
	 */
	@SuppressLint("HandlerLeak")
	Handler enCryHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			
			switch (msg.what) {
			case 0:
				if(null!=bundle){// 视频解密
					try {
						// Uses the current_* fields; if another section is opened before this
						// message arrives, the newer section is studied.
						study(current_chapterBean, current_sectionBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Replies from continuStudyCourse: 1 shows loading, 3 carries the server JSON in obj, and 4 or
	 * 7 fall back to the locally stored position through failSerive.
	 */
	private Handler studyHander = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 正在加载课程录播信息
				((DetailDloadActivity) activity).loadDialog
						.loadDialogShow();
				break;
			case 7:// 请求课程信息 失败
				((DetailDloadActivity) activity).loadDialog
						.loadDialogDismiss();
				failSerive();
				break;
			case 3:// 请求课程信息 成功
				String coursePlayMsg = (String) msg.obj;
				CoursePlayMsgBean coursePlayBean = tabBottomController
						.parseCoursePlayBean(coursePlayMsg);
				// The server's lesson location becomes the start position handed to the player.
				mediaPlayBean.setSuspenddata(coursePlayBean.getLessonLocation());// 课程当前学习位置
				mediaPlayBean.setTotalTime(coursePlayBean.getTotalTime());// 设置总时长
				isMediaUrlType(mediaPlayBean, 1);
				((DetailDloadActivity) activity).loadDialog
						.loadDialogDismiss();
				break;
			case 4:// 请求课程信息 失败
				((DetailDloadActivity) activity).loadDialog
						.loadDialogDismiss();
				failSerive();
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * 是否开始断网学习
	 */
	public boolean study(OfflineCourseChapterBean chapterBean,OfflineCourseSectionBean sectionBean) {
		// Returns true only on the offline path; the online path opens the player later, after the
		// server replies.
		if (PhoneUtils.isNetworkOk(activity)) {
			isBeginDisNetWork = false;
			play_ConnectNet(chapterBean, sectionBean);
		} else {
			isBeginDisNetWork = true;
			play_DisConnectNet(chapterBean, sectionBean);
			return true;
		}
		
		return false;
	}
	/**
	 * Replies from requestStudyOnlineProgress. mediaBaseActivity must already point at the exiting
	 * player; every playBack assigns it before calling saveStudyProgress.
	 */
	private Handler StudyOnlineHandler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(android.os.Message msg)
		{
			
			switch (msg.what)
			{
				case 1:// 正在加载课程录播信息
					mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_hit));
					mediaBaseActivity.loadDialog.loadDialogShow();
					break;
				case 7:// 请求网络计算时间结束
					mediaBaseActivity.loadDialog.loadDialogDismiss();
					mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
					// Codes "1" and "2" show the server message and mark the player to finish; any
					// other code offers a retry.
					if(StringUtils.isEquals(((BaseJson)msg.obj).getCode(), "1") || StringUtils.isEquals(((BaseJson)msg.obj).getCode(), "2")){
						ToastUtils.show(mediaBaseActivity, ((BaseJson)msg.obj).getMsg());
						mediaBaseActivity.setFinishActivity(true);//关闭提示
					}else{
						showFailLoadCarchDialog(mediaBaseActivity);
					}
					break;
				case 4:// 请求网络计算时间失败
				// Both failure codes drop into the same retry popup.
				case 8:// 请求网络计算时间失败
					mediaBaseActivity.loadDialog.loadDialogDismiss();
					mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
					showFailLoadCarchDialog(mediaBaseActivity);
					break;
				case 3:// 请求网络计算时间成功
					// Only video is checked here, and only for a section not yet studied, using
					// the progress values saved in playBack. The player is closed afterwards
					// whatever the result.
					if(null!=mediaBaseActivity && mediaBaseActivity instanceof VideoActivity && //
					!current_sectionBean.getIsStudy().equals("studyed")){
						if(vedioProgress>progress_length && studyProgress>total_playtime){
							refreshOfflineStudyProgress();
						}
					}
					mediaBaseActivity.loadDialog.loadDialogDismiss();
					mediaBaseActivity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
					ActivityUtils.finishActivity(mediaBaseActivity);
					break;
			}
			return true;
		};
	});
	/**
	 * 有网络处理
	 */
	private void play_ConnectNet(OfflineCourseChapterBean chapterBean,OfflineCourseSectionBean sectionBean) {
		// Built fresh each time, replacing the bean from any previous section.
		mediaPlayBean = new MediaPlayBean();
		
		String urlType = sectionBean.getType();
		int mediaSize = sectionBean.getSize();
		String course_id = chapterBean.getCourse_id();
		String mScromId = chapterBean.getParent_id();
		String mItemId = sectionBean.getChild_id();
		String mediaTitle = sectionBean.getName();
		
		String mideaUrl = null;
		
		// The types mp4, mp3, p and epub play from the local saved path, and h uses down_url. Any
		// other type leaves the URL null.
		if (urlType.equals("mp4")
				||urlType.equals("mp3") ||urlType.equals("p")
				|| urlType.equals("epub")) {
			mideaUrl = sectionBean.getSavelocalUrl();
		}else if(urlType.equals("h")){
			mideaUrl = sectionBean.getDown_url();
		}
		mediaPlayBean.setCourse_id(course_id);
		mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
		mediaPlayBean.setScorm_id(mScromId);
		mediaPlayBean.setItem_id(mItemId);
		mediaPlayBean.setMideaUrl(mideaUrl);
		mediaPlayBean.setMediaTitle(mediaTitle);
		mediaPlayBean.setUrlType(urlType);
		mediaPlayBean.setTime(sectionBean.getParam_string());
		mediaPlayBean.setMediaSize(mediaSize);
		mediaPlayBean.setLesson_status(sectionBean.getLesson_status());
		
		// For type "f" or an empty type, no request is sent and the user gets the unfit toast, so
		// no player opens.
		if (!urlType.equals("f") && !urlType.equals("")) {// 请求课程学习进度
			((TabBottomController) activity.getController())
					.continuStudyCourse(course_id, mScromId, mItemId, studyHander);
		} else {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}
	/**
	 * 无网络处理
	 */
	private void play_DisConnectNet(OfflineCourseChapterBean chapterBean,OfflineCourseSectionBean sectionBean) {
		((DetailDloadActivity) activity).loadDialog.loadDialogDismiss();
		// Same bean as the online path, except that the start position comes from the local table
		// below instead of the server.
		mediaPlayBean = new MediaPlayBean();
		
		String urlType = sectionBean.getType();
		String course_id = chapterBean.getCourse_id();
		String mScromId = chapterBean.getParent_id();
		String mItemId = sectionBean.getChild_id();
		String mediaTitle = sectionBean.getName();
		
		String mideaUrl = null;
		
		if (sectionBean.getType().equals("mp4")
				||sectionBean.getType().equals("mp3") ||sectionBean.getType().equals("p")
				|| sectionBean.getType().equals("epub")) {
			mideaUrl = sectionBean.getSavelocalUrl();
		}else if(sectionBean.getType().equals("h")){
			mideaUrl = sectionBean.getDown_url();
		}
		// 创建MediaPlayBean对象
		mediaPlayBean.setCourse_id(course_id);
		mediaPlayBean.setRegisterId(chapterBean.getRegisterId());
		mediaPlayBean.setScorm_id(mScromId);
		mediaPlayBean.setItem_id(mItemId);
		mediaPlayBean.setMideaUrl(mideaUrl);
		mediaPlayBean.setMediaTitle(mediaTitle);
		mediaPlayBean.setUrlType(urlType);
		mediaPlayBean.setTime(sectionBean.getParam_string());
		mediaPlayBean.setMediaSize(sectionBean.getSize());
		mediaPlayBean.setLesson_status(sectionBean.getLesson_status());
		
		List<OfflineItemList> items = DataSupport // 本地保存的最后播放记录
				.where("user_id = ? and scromId = ? and itemId = ? ",
						ZXYApplication.getUserId_2(), mScromId, mItemId)
				.find(OfflineItemList.class);

		// When several rows match, the last one is taken as the latest; with none, playback starts
		// at "0".
		if (items.size() > 0) {
			OfflineItemList item = items.get(items.size() - 1);
			mediaPlayBean.setSuspenddata(item.getSuspenddata());// 课程当前学习位置
		} else {
			mediaPlayBean.setSuspenddata("0");
		}
		isMediaUrlType(mediaPlayBean, 0);
	}

	/**
	 * 请求数据失败
	 */
	private void failSerive() {
		
		// Same lookup as the offline path, used when the server request for the position fails.
		List<OfflineItemList> items = DataSupport // 本地保存的最后播放记录
				.where("user_id = ? and scromId = ? and itemId = ? ",
						ZXYApplication.getUserId_2(),
						mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id())
				.find(OfflineItemList.class);
		if(items.size() > 0){
			OfflineItemList item = items.get(items.size() - 1);
			mediaPlayBean.setSuspenddata(item.getSuspenddata());// 课程当前学习位置
		}else{
			mediaPlayBean.setSuspenddata("0");
		}
		isMediaUrlType(mediaPlayBean, 0);
	}
	// 按资源类型打开对应的播放界面
	private void isMediaUrlType(MediaPlayBean mediaPlayBean, int netState) {
		String urlType = mediaPlayBean.getUrlType();
		// A null type shows the unfit toast and opens nothing.
		if (null == urlType) {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
			return;
		}
		
		if (urlType.equals("mp4")||urlType.equals("mp3")) {
			if (!cancleCrypt) {//离线解密取消的时候不进行跳转
				// The player finds its callback through this static field, so it must be set
				// before the activity starts.
				VitamioPlayerActivity.videoImpl = this;
				Intent intent = new Intent(activity, VitamioPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isCarchLoad", true);

				bundle.putSerializable("serializeEntity", mediaPlayBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} else if (urlType.equals("p")) {
			if (!cancleCrypt) {
				PDFActivity.pdfImpl = this;
				Intent intent = new Intent(activity, PDFActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serializeEntity", mediaPlayBean);
				intent.putExtras(bundle);
				intent.setAction(Intent.ACTION_VIEW);
				activity.startActivity(intent);
			}
		} else if (urlType.equals("h")) {// html5离线资源
			
			// HTML5 opens even after a cancel, since it plays from down_url rather than the
			// decrypted local file.
			Html5Activity.html5Impl = this;
			Intent intent = new Intent(activity, Html5Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (urlType.equals("epub")) {
			if (!cancleCrypt) {
				EpubMainActivity.epubImpl = this;
				Intent intent = new Intent(activity, EpubMainActivity.class);
				// Only the path is passed here, not the bean, so the EPUB playBack uses this
				// controller's mediaPlayBean.
				intent.putExtra("path", mediaPlayBean.getMideaUrl());//文件路径
				activity.startActivity(intent);
			}
		}
	}
	/**
	 * Video退出回调方法
	 */
	@Override
	public void playBack(VideoActivity mainActivity) {
		// Values are read before the file is encrypted again and are reused below and in
		// StudyOnlineHandler.
		studyProgress = mainActivity.getStudyProgress();
		vedioProgress = mainActivity.getProgress();
		// 退出时重新加密音视频
		deleteOfflineDescry(mainActivity);
		
		// For example, thresholds of 0.8 and 0.5 with progress 0.9 and study 0.6 give completed,
		// while 0.9 and 0.4 give incomplete. A bean already marked completed stays completed.
		if (vedioProgress > progress_length && studyProgress > total_playtime
				||mainActivity.getMediaPlayBean().getLesson_status().equals("completed")) {
			lesson_status = "completed"; // 完成学习
		} else {
			lesson_status = "incomplete"; //未完成学习
		}
		// The recount applies only when the session started offline, is still offline and is not
		// already completed. Each stored upload row for this section adds its studyTime, and the
		// sum is divided by the media length. For example, rows of 120 and 200 over a length of
		// 600 give 0.53, which passes a 0.5 threshold.
		if(isBeginDisNetWork){
			if(!PhoneUtils.isNetworkOk(mainActivity)){
				if(!mainActivity.getMediaPlayBean().getLesson_status().equals("completed")){
					try {
						List<OfflineUploadSectionString> offlineUploadSectionStrings = DataSupport.where(
								"orgName = ? and user_id = ? and courseId = ? and scormId = ? and scormItemId = ? ",ZXYApplication.getLogin_Org(),
								ZXYApplication.getUserId_2(),
								mediaPlayBean.getCourse_id(),
								mediaPlayBean.getScorm_id(),
								mediaPlayBean.getItem_id()).find(OfflineUploadSectionString.class);
						if(!ListUtils.isEmpty(offlineUploadSectionStrings)){
							long offlineStudyTime = 0;
							for (OfflineUploadSectionString offlineUploadSectionString : offlineUploadSectionStrings) {
								offlineStudyTime = offlineStudyTime + Long.parseLong(offlineUploadSectionString.getStudyTime());
							}
							float offSudyProgress = offlineStudyTime/Float.parseFloat(mainActivity.getVedioTime());
							if (vedioProgress > progress_length && offSudyProgress > total_playtime) {
								lesson_status = "completed"; // 完成学习
							}
						}
					} catch (Exception e) {
						// A non-numeric study time or length leaves lesson_status as decided
						// above.
						e.printStackTrace();
					}
				}
			}
		}
		
		// 刷新离线学习状态
		try {
			// The local section status is written whatever the network state, so the list shows it
			// offline too.
			ContentValues values = new ContentValues();
			values.put("lesson_status", lesson_status);
			DataSupport.updateAll(OfflineCourseSectionBean.class, values," orgName = ? and user_id = ? and course_id = ? and child_id = ? ",//
					ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),//
					mainActivity.getMediaPlayBean().getCourse_id(),//
					mainActivity.getMediaPlayBean().getItem_id());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Online, the player stays open until StudyOnlineHandler closes it or the user cancels.
		// Offline, the section is marked studied if the thresholds are met, the record is queued,
		// and the player closes at once.
		if (PhoneUtils.isNetworkOk(mainActivity)) {
			mediaBaseActivity= mainActivity;
			saveStudyProgress(mainActivity.getMediaPlayBean(),//
					mainActivity.getVideoViewCurrentPosition(),//
					mainActivity.getInTime(),//
					lesson_status,//
					vedioProgress,//
					mainActivity.getMediaPlayBean().getVedioTime());
		} else {
			//断网的时候离开判断全量打点标示符
			if(!current_sectionBean.getIsStudy().equals("studyed")){
				if(vedioProgress > progress_length && studyProgress > total_playtime){
					refreshOfflineStudyProgress();
				}
			}
			disConnectSave(mainActivity.getInTime(), //
					mainActivity.getVideoViewCurrentPosition(), //
					mainActivity.getStudyTime(), //
					vedioProgress,//
					mainActivity.getMediaPlayBean().getVedioTime());
			ActivityUtils.finishActivity(mainActivity);
		}
		
	}
	@Override
	public void playBack(PDFActivity pdfActivity) {
		// PDF skips the thresholds: every exit marks the section studied and completed.
		vedioProgress = pdfActivity.getProgress();
		//离线学习PDF不进行全量打点，直接进行学习完成状态
		refreshOfflineStudyProgress();
		
		deleteOfflineDescry(pdfActivity);

		lesson_status = "completed"; // 完成学习
		if (PhoneUtils.isNetworkOk(pdfActivity)) {
			mediaBaseActivity= pdfActivity;
			saveStudyProgress(pdfActivity.getMediaPlayBean(),//
					pdfActivity.getVideoViewCurrentPosition(),//
					pdfActivity.getInTime(),//
					lesson_status,//
					vedioProgress,//
					"");
		} else {
			// Passes 0 as the player's study time and an empty length, so the suspend string ends
			// as "<percent>,<position>,,<seconds>".
			disConnectSave(pdfActivity.getInTime(),//
					pdfActivity.getVideoViewCurrentPosition(), //
							0,//
					vedioProgress,//
					"");
		}
		
	}

	@Override
	public void playBack(Html5Activity html5Activity) {
		// Like PDF, every exit counts as completed; no file is encrypted again on this path.
		vedioProgress = html5Activity.getProgress();
		//简化处理，离线HTML5不进行全量打点操作，直接进行学习完成操作
		refreshOfflineStudyProgress();
		lesson_status = "completed";
		
		if (PhoneUtils.isNetworkOk(html5Activity)) {
			mediaBaseActivity= html5Activity;
			saveStudyProgress(html5Activity.getMediaPlayBean(),//
					html5Activity.getVideoViewCurrentPosition(),//
					html5Activity.getInTime(),//
					lesson_status,//
					vedioProgress,//
					"");
		} else {
			disConnectSave(html5Activity.getInTime(), //
					html5Activity.getVideoViewCurrentPosition(), //
					0,//
					vedioProgress,//
					"");
		}
	}

	/**
	 * 有网络时保存并提交学习进度
	 */
	private void saveStudyProgress(MediaPlayBean mediaPlayBean, int progress,
			long inTime, String lesson_status, float vedioProgress,
			String vedioTime) {
		// Tells the detail activity that progress changed.
		activity.setResult(Activity.RESULT_OK);
		String progreessStr = String.valueOf(progress);
		// inTime is in epoch seconds: for example, entering at 1000 and leaving at 1300 gives
		// "300".
		String studyTime = String.valueOf(System.currentTimeMillis() / 1000L
				- inTime);
		saveLastPlay(progreessStr, studyTime);

		// Format is percent, position, length, seconds. For example, 0.456, 1200, "600" and 300
		// give "45,1200,600,300"; the cast truncates the percent.
		suspendData = (int)(vedioProgress*100) + "," + progreessStr + "," //
				+ vedioTime + ","+ studyTime;//
		
		tabBottomController.requestStudyOnlineProgress(mediaPlayBean, progreessStr,
				studyTime, lesson_status, StudyOnlineHandler, suspendData);
	}

	
	// 保存播放最后的位置
	private void saveLastPlay(String progressStr,String studyTime) {
		// Finds the row by org, user and item only; the update below then also matches on the
		// scorm id of the row it found.
		List<OfflineItemList> offline_SCOItemList = DataSupport.where("orgName = ? and user_id = ? and itemId = ?",ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2(),mediaPlayBean.getItem_id()).find(OfflineItemList.class);

		// The first exit inserts one row, and later exits overwrite its position and status.
		if (offline_SCOItemList.size() == 0) {
			new OfflineItemList(ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(),//
					mediaPlayBean.getScorm_id(),//
					mediaPlayBean.getItem_id(),//
					progressStr, // 记录播放的进度
					BROWSED).save(); 
		} else {
			// 获取当前的OfflineSCOItemList
			OfflineItemList itemList = offline_SCOItemList.get(0);
			ContentValues values = new ContentValues();
			values.put("suspenddata", progressStr); // 视频播放位置
			values.put("lessonStatus", BROWSED); // 已浏览
			DataSupport.updateAll(OfflineItemList.class, values, "orgName = ? and user_id = ? and scromId = ? and itemId = ?",ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(),
					itemList.getScromId(), //
					itemList.getItemId());
		}
	}

	/**
	 * 在无网络情况下
	 * 
	 * @param inTime
	 * @param vedioCurrentPosition
	 * @param vedioTime
	 *            视频或PDF的总时常
	 */
	private void disConnectSave(long inTime, int vedioCurrentPosition,
			long studyTime, float vedioProgress, String vedioTime) {

		// Seconds since entering, computed here; the player's own studyTime argument is stored
		// separately in the row.
		String studyTimes = String.valueOf(System.currentTimeMillis() / 1000L
				- inTime);
		String progressStr = String.valueOf(vedioCurrentPosition);

		suspendData = (int)(vedioProgress*100) + "," + progressStr + "," //
				+ vedioTime + ","+ studyTimes;//
		// 保存断网播放记录 课程ID、sco章节ID、课程学习时长、最后学习时间
		new OfflineUploadSectionString(ZXYApplication.getLogin_Org(),//
				ZXYApplication.getUserId_2(),//
				mediaPlayBean.getCourse_id(),//
				studyTimes,//
				mediaPlayBean.getItem_id(),//
				lesson_status,//
				progressStr,//
				mediaPlayBean.getScorm_id(),//
				studyTime+"",//
				suspendData).save();

		List<OfflineUploadCourseString> offlineUploadCourseStrings = DataSupport.where(
				"orgName = ? and userId = ? and registerId = ? and courseId = ?",//
				ZXYApplication.getLogin_Org(),//
				ZXYApplication.getUserId_2(), //
				mediaPlayBean.getRegisterId(),//
				mediaPlayBean.getCourse_id()).//
				find(OfflineUploadCourseString.class);
		
		// One course row per org, user, registration and course, created only the first time with
		// null content.
		if(offlineUploadCourseStrings.size() == 0){
			new OfflineUploadCourseString(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), //
					mediaPlayBean.getRegisterId(),//
					mediaPlayBean.getCourse_id(),//
					null).save();
		}
		saveLastPlay(progressStr, studyTimes);//保存离线打点播放的最后位置
	}
	
	/**
	 * 处理离线播放的垃圾资源
	 */
	private void deleteOfflineDescry(MediaBaseActivity mediaBaseActivity){
		// Encrypts the player's media file again; failures are only printed.
		try {// 重新加密
			FileCoderUtils.getInstance().doEncrypt(mediaBaseActivity,//
					mediaBaseActivity.getMediaPlayBean().getMideaUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//显示请求失败提示框
	private void showFailLoadCarchDialog(final MediaBaseActivity mediaBaseActivity){
		// The popup is tied to the exiting player, which stays open until the user chooses.
		final CenterPopupWindow cpw =new CenterPopupWindow(mediaBaseActivity, true);
		cpw.showPopup(cpw.getContentView());
		cpw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		cpw.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail));
		cpw.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_reload));
		cpw.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_cancle));
		cpw.getLeftBtn().setOnClickListener(new View.OnClickListener() {//重新刷新

					@Override
					public void onClick(View v) {
						// The retry recomputes the position and elapsed time but reuses
						// lesson_status and suspendData from the last save; the reply comes back
						// to StudyOnlineHandler.
						cpw.dismiss();
						String progressStr = String.valueOf(mediaBaseActivity.getVideoViewCurrentPosition());
						String studyTime = String.valueOf(System.currentTimeMillis() / 1000L - mediaBaseActivity.getInTime());
						tabBottomController.requestStudyOnlineProgress(mediaBaseActivity.getMediaPlayBean(), progressStr,
								studyTime, lesson_status, StudyOnlineHandler, suspendData);
					}
				});
		cpw.getRightBtn().setOnClickListener(new View.OnClickListener() {//关闭当前界面

					@Override
					public void onClick(View v) {
						// Closes the player without a successful online save.
						cpw.dismiss();
						ActivityUtils.finishActivity(mediaBaseActivity);
					}
				});
			
	}
	/**
	 * @description 刷新离线课程是否已学习状态
	 */
	private void refreshOfflineStudyProgress() {
		// The in-memory bean, the database rows for this child id and the adapter are all updated;
		// repeated calls leave the same "studyed" state.
		if(null!=current_sectionBean){
			current_sectionBean.setIsStudy("studyed");
			ContentValues values = new ContentValues();
			values.put("isStudy", current_sectionBean.getIsStudy());
			DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",//
							ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),current_sectionBean.getChild_id());
			activity.getAdapter().setIsStudy(current_sectionBean.getChild_id());
		}
	}
	@Override
	public void playBack(EpubMainActivity epubActivity) {
		// Same flow as PDF: the section is marked studied, the file is encrypted again, and
		// completed is reported through the controller's own bean.
		vedioProgress = epubActivity.getProgress();
		
		refreshOfflineStudyProgress();
		
		deleteOfflineDescry(epubActivity);
		
		lesson_status = "completed"; // 完成学习
		if (PhoneUtils.isNetworkOk(epubActivity)) {
			mediaBaseActivity= epubActivity;
			saveStudyProgress(mediaPlayBean,//
					epubActivity.getVideoViewCurrentPosition(),//
					epubActivity.getInTime(),//
					lesson_status,//
					vedioProgress,//
					"");
		} else {
			//断网的时候直接将学习状态置为学习完成
			disConnectSave(epubActivity.getInTime(), //
					epubActivity.getVideoViewCurrentPosition(), //
					0,//
					vedioProgress,//
					"");
		}
	}
}
