/*
 * Drives the study of one learning-path section. judgeCourseType builds a MediaPlayBean from the
 * chosen chapter and section and checks the network, then the play-info reply leads to
 * turnToPlayActivity, which routes by URL type to the video view, Html5Activity, PDFActivity or
 * EpubMainActivity. Documents are first looked for in the local carch folder; otherwise they are
 * sized and downloaded through the LoadDocLengthRun and FrontDownload callbacks this class
 * implements. Progress is written to a local OfflineItemList row and sent to the server by
 * saveCurrentToNextScorm or saveStudyProgress, and the reply reaches StudyOnlineHandler. The
 * static VitamioPlayerLayout.isPlayVedioNow flag ties these together: while it is set, starting
 * another section first saves the current one, and a successful save clears the flag and calls
 * turnToPlayActivity again.
 */
package com.pelvolix.mlds.business.path.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.view.CoursePlayItemView;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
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
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.FrontDownload.FrontDownloadImpl;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 学习路径中课程的播放控制，以及学习进度的保存
 */
public class PathStudyController implements FrontDownloadImpl,LoadDocLengthRun.DocDownloadImpl,Html5Impl,PDFImpl,EPUBImpl{

	/**
	 * Status strings sent with progress saves and compared with a section's lesson status;
	 * completed is the value the code treats as a finished section.
	 */
	public static String incomplete = "incomplete";	//未完成
	public static String passed = "passed";			//通过
	public static String completed = "completed"; 	//完成
	/**
	 * Written into the local OfflineItemList row on every saveLastPlay, whether or not the section
	 * is finished.
	 */
	public static final String BROWSED = "browsed";				//已浏览
	
	/**
	 * Status chosen by the last save. StudyOnlineHandler copies it onto an unfinished section, and
	 * the retry dialog sends it again.
	 */
	private String lesson_status;

	/**
	 * Local file path of the current PDF or EPUB, set by showPDForEPUB and read by openPDF and
	 * openEPUB.
	 */
	private String path;
	private PathDetailActivity activity;
	private TabViewPagerController tabPagerController;
	private String course_id;
	/**
	 * Play data for the section being started. judgeCourseType replaces it on each call, and every
	 * later step reads it.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * Rating picked in the score popup; 0 means no rating was chosen, which the confirm button
	 * refuses.
	 */
	private int score = 0;
	/**
	 * Completion thresholds held as fractions and compared in saveCurrentToNextScorm.
	 */
	private float progress_length;
	private float total_playtime;
	
	public PathStudyController(PathDetailActivity activity,
			TabViewPagerController tabPagerController) {
		this.activity = activity;
		this.tabPagerController = tabPagerController;
		UserBean userBean =DataSupport.findLast(UserBean.class);
		try{
			// The user's stored values are divided by 100, so a stored "80" becomes 0.8. If
			// parsing throws, both thresholds stay 0.
			progress_length = Float.parseFloat(userBean.getProgress_length())/100;
			total_playtime = Float.parseFloat(userBean.getTotal_playtime())/100;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param chapterBean 章节实体
	 * @param sectionBean 小节实体
	 * @param course_id 课程id
	 */
	public void judgeCourseType(PathCourseChapterBean chapterBean,PathCourseSectionBean sectionBean,String course_id){
		
			// Kept so that later steps refer to the course that is being played.
			this.course_id = course_id;
			
			// Without a usable network nothing is built and only a toast is shown.
			if(PhoneUtils.isNetworkOk(activity)){
				mediaPlayBean = new MediaPlayBean();
				mediaPlayBean.setCourse_id(course_id);
				mediaPlayBean.setScorm_id(chapterBean.getMy_id());
				mediaPlayBean.setItem_id(sectionBean.getScorm_item_id());
				mediaPlayBean.setMideaUrl(sectionBean.getLaunch());
				mediaPlayBean.setMediaTitle(sectionBean.getScorm_item_title());
				
				// A chapter with scorm type "5" is forced to the "h" type, which
				// turnToPlayActivity opens in Html5Activity. Other chapters get their type from
				// the launch URL and the item type.
				if (chapterBean.getScorm_type().equalsIgnoreCase("5")) {
					mediaPlayBean.setUrlType("h");
				} else {
					mediaPlayBean.setUrlType(MediaTypeJudge.getUrlType(sectionBean.getLaunch(),sectionBean.getItem_type()));
				}
				
				mediaPlayBean.setTime(sectionBean.getParam_string());
				mediaPlayBean.setLesson_status(sectionBean.getLesson_status());
				
				// The types "f" and the empty string are rejected with the unfit toast. A null
				// type passes this check and is caught in turnToPlayActivity.
				if("f".equals(mediaPlayBean.getUrlType()) || "".equals(mediaPlayBean.getUrlType())){
					ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
				}else{
					canStartStudy();
				}
			
			}else{
				ToastUtils.show(activity,activity.preStr(R.string.common_network_wrong));
			}
		
	}
	
	/**
	 * Only a network type equal to "WIFI" sends the play-info request directly. On any other type
	 * the NetWork2G3G4G prompt is shown and no request is made here.
	 */
	private void canStartStudy() {
		//点击小节，请求playinfo
		if(PhoneUtils.getNetworkType(activity).equals("WIFI")){  //WIFI网络
			requestPlayInfoStartStudy();
		}else{
			//2G3G4G网络，检测是否允许继续播放
			NetWork2G3G4G netWork2g3g4g = new NetWork2G3G4G(activity);
			netWork2g3g4g.show2G3G4G();
		}
	}

	//请求小节的播放信息，成功后开始播放
	public void requestPlayInfoStartStudy() {
		// The request carries the course, scorm and item ids plus the path id of the hosting
		// activity. Its progress and its result arrive as messages on studyHandler.
		RequestTask.task(RequestTask.getUrl("path/scorm/getPlayInfo"),
				RequestParams.get_Course_Scorm_GetPlayInfo(mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id(), activity.pathDetailBean.getPath_id()),
				studyHandler);
	}
	
	/**
	 * Message codes: 1 shows the loading dialog, 3 carries the reply string, 7 carries a BaseJson
	 * whose message is shown, and 4 and 8 both show the click-failure toast. Every failure branch
	 * dismisses the loading dialog first.
	 */
	private Handler studyHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 3:	//成功
				CoursePlayMsgBean coursePlayBean = tabPagerController.parseCoursePlayBean((String) msg.obj);
				// Only status "1" carries usable play info. Any other status closes the loading
				// dialog and shows a failure toast.
				if(coursePlayBean.getStatus().equals("1")){
					//设置上次学习的位置和总时长
					mediaPlayBean.setSuspenddata(coursePlayBean.getLessonLocation());
					mediaPlayBean.setTotalTime(coursePlayBean.getTotalTime());
					// Routing runs only after the bean is filled, because the video view and the
					// player activities receive this same bean.
					turnToPlayActivity();
				}else{
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_playinfo_fail));
				}
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_fail));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				BaseJson baseJson2 = (BaseJson) msg.obj;
				ToastUtils.show(activity, baseJson2.getMsg());
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_click_fail));
				break;
			case 1:	//加载中
				activity.loadDialog.loadDialogShow();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * Routes by URL type. In every branch, if a video is marked as playing, the old video's
	 * position is saved first and nothing is opened. StudyOnlineHandler later clears the flag and
	 * calls back here, so the second pass opens the new section. A type that matches no branch
	 * does nothing and leaves the loading dialog as it is.
	 */
	private void turnToPlayActivity(){
		// Null types are rejected here, since the check in judgeCourseType only catches "f" and
		// the empty string.
		if(mediaPlayBean.getUrlType() == null){
			activity.loadDialog.loadDialogDismiss();
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
			return;
		}
		
		if("mp4".equals(mediaPlayBean.getUrlType()) || "mp3".equals(mediaPlayBean.getUrlType())){
			if(VitamioPlayerLayout.isPlayVedioNow){	//正在播放视频时，先保存当前的进度
				// The save uses the video view's own bean, position and start time, which still
				// describe the old section, not the new mediaPlayBean.
				saveCurrentToNextScorm(false,false, activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
			}else{
				
				activity.loadDialog.loadDialogDismiss();
				
				// Set before startCoursePlay so that a later section switch goes through the save
				// path.
				VitamioPlayerLayout.isPlayVedioNow = true;
				//将当前播放状态置为true标记，视频播放中
				String student_progress = "mp4";
				if("mp3".equals(mediaPlayBean.getUrlType())){
					student_progress = "mp3";
				}
				
				activity.getVedioView().setCanClickable();
				activity.getVedioView().startCoursePlay(mediaPlayBean,false,student_progress);
			}
		}else if("h".equals(mediaPlayBean.getUrlType())){
			if(VitamioPlayerLayout.isPlayVedioNow){
				saveCurrentToNextScorm(false,false, activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
			}else{
				activity.loadDialog.loadDialogDismiss();
				// Cleared because the HTML5 course runs in its own activity, so the next section
				// switch opens directly.
				VitamioPlayerLayout.isPlayVedioNow = false;
				//播放Html5课程
				activity.getVedioView().setCanClickable();
				// Html5Activity reports its exit through this static field, which leads to
				// playBack(Html5Activity) here.
				Html5Activity.html5Impl = this;
				Intent intent = new Intent(activity,Html5Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serializeEntity", mediaPlayBean);
				intent.putExtras(bundle);
				// Request code 1000 is shared by the HTML5, PDF and EPUB launches.
				activity.startActivityForResult(intent, 1000);
			}

		}else if("p".equals(mediaPlayBean.getUrlType())){
			if(VitamioPlayerLayout.isPlayVedioNow){
				saveCurrentToNextScorm(false,false, activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
			}else{
				activity.loadDialog.loadDialogDismiss();
				//利用PDFView播放课程
				showPDForEPUB();
			}
		}else if("epub".equals(mediaPlayBean.getUrlType())){
			// EPUB checks VitamioPlayerLayout's flag, like the other types.
			if(VitamioPlayerLayout.isPlayVedioNow){
				saveCurrentToNextScorm(false,false, activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
			}else{
				activity.loadDialog.loadDialogDismiss();
				//利用EPUB播放课程
				showPDForEPUB();
			}
		}
		
	}

	/**
	 * The cache name is the text after the last "/" of the media URL, so ".../docs/a.pdf" gives
	 * "carch/a.pdf" under the download directory. A cached file opens at once. Otherwise
	 * LoadDocLengthRun runs on a new thread and is given this controller as its DocDownloadImpl.
	 */
	private void showPDForEPUB() {
		String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
		if(isFileThere(fileName)){
			if("epub".equals(mediaPlayBean.getUrlType())){
				openEPUB();
			}else if("p".equals(mediaPlayBean.getUrlType())){
				openPDF();
			}
		}else{
			new Thread(new LoadDocLengthRun(activity,this,mediaPlayBean.getMideaUrl())).start();
		}
	}
	
	/**
	 * Does the same lookup as showPDForEPUB, but a cached file is always opened as a PDF.
	 */
	private void showPDF() {
		String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
		if(isFileThere(fileName)){
			openPDF();
		}else{
			new Thread(new LoadDocLengthRun(activity,this,mediaPlayBean.getMideaUrl())).start();
		}
	}

	/**
	 * The local path is classified again with the one-argument MediaTypeJudge.getUrlType, and only
	 * a path that yields "p" is opened.
	 */
	private void openPDF() {
		if(MediaTypeJudge.getUrlType(path).equals("p")){
			VitamioPlayerLayout.isPlayVedioNow = false;
			activity.getVedioView().setCanClickable();
			PDFActivity.pdfImpl = this;
			Intent intent = new Intent(activity,PDFActivity.class);
			Bundle bundle = new Bundle();
			// The bean's URL is replaced with the local file path before it is serialized, so
			// PDFActivity receives the cached file instead of the remote URL.
			mediaPlayBean.setMideaUrl(path);
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			intent.putExtras(bundle);
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivityForResult(intent, 1000);
		}else{
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}
	
	private void openEPUB() {
		// Only a path that classifies as "epub" is opened. EpubMainActivity gets just the path in
		// the intent, not the bean.
		if(MediaTypeJudge.getUrlType(path).equals("epub")){
			MP4PlayLayout.isPlayVedioNow = false;
			activity.getVedioView().setCanClickable();
			// EpubMainActivity reports its exit through this field, which leads to
			// playBack(EpubMainActivity) here.
			EpubMainActivity.epubImpl = this;
			Intent intent = new Intent(activity,EpubMainActivity.class);
			intent.putExtra("path", path);
			activity.startActivityForResult(intent, 1000);
		}else{
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}
	}

	/**
	 * Size reported by getDocSize and passed to FrontDownload as the expected size. It stays 0
	 * until that callback has run.
	 */
	private int fileSize;
	@Override
	public void getDocSize(int aFileSize) {
		this.fileSize = aFileSize;
	}

	@Override
	public void startDownloadDoc() {
		String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
		// The carch folder is created if it is absent, before the download writes into it.
		File file = new File(GlobalConstants.saveDownedCourseDir()+"carch");
		if(!file.exists()){
			file.mkdirs();
		}
		
		// An empty media URL shows the unfit toast and no download starts.
		if(StringUtils.isEmpty(mediaPlayBean.getMideaUrl())){
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
		}else{
			activity.loadDialog.loadDialogDismiss();
			FrontDownload front = new FrontDownload(activity,this);
			try {
				// The target is the same carch path that showPDForEPUB checks, so a finished
				// download is found the next time. Exceptions from starting the download are only
				// printed.
				front.startDownload(mediaPlayBean.getMideaUrl(), GlobalConstants.saveDownedCourseDir()+"carch/"+fileName, fileSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True when a file of that name exists in the carch folder.
	 */
	private boolean isFileThere(String fileName) {
		File file = new File(GlobalConstants.saveDownedCourseDir()+"carch/"+fileName);
		if(file.exists()){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void downloadSuccess() {
		if("epub".equals(mediaPlayBean.getUrlType())){
			openEPUB();
		}else if("p".equals(mediaPlayBean.getUrlType())){
			openPDF();
		}
		
	}
	
	@Override
	public void downloadFail() {
		//下载失败
		ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
	}
	
	private boolean isFinishActivity; //当点击返回按钮时，先保存进度，等成功后，才finishActivity()
	private boolean isHintNextPlay; //切换小节时的flag标记，如果isHintNextPlay = true,那么每播放完成一节，都弹框提示，是否播放下一节
	
	private boolean isShowCourseScore = false; //当显示评分框的时候，仅仅显示一次，避免多次显示的情况
	@SuppressLint("InflateParams")
	private void finishCourseScore() {
		isShowCourseScore = true;
		final View view = LayoutInflater.from(activity).inflate(R.layout.course_score_popup_view, null);
		final DisMissPopupWindow commendScore = new DisMissPopupWindow(view,LayoutParams.FILL_PARENT
				,LayoutParams.FILL_PARENT,true);
		//设置pop动画效果
		commendScore.setAnimationStyle(android.R.style.Animation_Dialog);
		commendScore.setOutsideTouchable(true);
		commendScore.setTouchable(true);
		commendScore.setFocusable(true);
		commendScore.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_pubic_bg_half));
		
		GridView scoreItemGridview = (GridView) view.findViewById(R.id.scoreItemGridview);
		
		final EditText commondContent = (EditText) view.findViewById(R.id.commondContent);
		final RatingBar bar = (RatingBar) view.findViewById(R.id.rbScore);
		EmojiFilter.filtEmojiEditText(activity, commondContent);
		
		bar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is truncated to an int, so 3.5 gives score 3. A rating of 0 is pushed
				// back to 1 and the score is set to 1.
				switch ((int)rating) {
				case 0:
					ratingBar.setRating(1);
					score = 1;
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
				default:
					break;
				}
			}
		});
		
		
		//确定,取消监听
		view.findViewById(R.id.leftBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PhoneUtils.isNetworkOk(activity)){
					// Score 0 means no star was picked, so the popup stays open and a toast is
					// shown.
					if(0 == score){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_finish_course_empty_score));
					}else{
						commendScore.dismiss();
						// After the popup is dismissed, the trimmed comment length is passed with
						// the limit 200 to StringUtils.superLongString.
						StringUtils.superLongString(activity, commondContent.getText().toString().trim().length(), 200);
					}
				}else{
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		
		view.findViewById(R.id.rightBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commendScore.dismiss();
				// Cancelling finishes the activity only when the last save was started with
				// finishActivity set.
				if(isFinishActivity){
					ActivityUtils.finishActivity(activity);
				}
			}
		});
		// Shown centered over the layoutCourse view.
		commendScore.showAtLocation((View) activity.findViewById(R.id.layoutCourse), Gravity.CENTER, 0, 0);
		//将当前播放状态置为false，视频播放结束
		VitamioPlayerLayout.isPlayVedioNow = false;
		commendScore.setDismissPupInter(new DisMissPopupWindow.DismissPupInter() {	//评分框关闭时重置标记
			@Override
			public void dissmissControll() {
				isShowCourseScore = false;
			}
		});
	}
	
	/**
	 * Shows a fixed failure text for code 4 and the server's BaseJson message for code 7; other
	 * codes are ignored.
	 */
	private Handler sendScoreHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
				break;
			case 7:
				BaseJson bj = (BaseJson) msg.obj;
				ToastUtils.show(activity, bj.getMsg());
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	
	//评分星级的状态
	class ScoreStatBean{
		/**
		 * Star index and whether that star is lit, as drawn by ScoreItemGridAdapter.
		 */
		private int index;
		private boolean isSelect;
		
		public ScoreStatBean(int index,boolean isSelect){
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
	
	//评分适配器
	class ScoreItemGridAdapter extends SimpleBaseAdapter{

		public ScoreItemGridAdapter(Context context,List<ScoreStatBean> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return R.layout.course_score_popup_item_view;
		}

		@Override
		public void initEvent(Object object) {
			// Each item shows an orange star when it is selected and a gray one otherwise.
			if(((ScoreStatBean)object).isSelect()){
				ImageView(R.id.scoreItem).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_star_orange));
			}else{
				ImageView(R.id.scoreItem).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_star_gray));
			}
		}
		
	}
	
	/**
	 * 解析学习完成度，解析失败时返回0
	 */
    public int parseStudyStatusParams(String sourceStr){
    	// Example: {"completedRate":100} returns 100, while a missing key or a reply that is not
    	// JSON returns 0.
    	int studyStatus = 0;
    	try {
    		JSONObject sourceObj = new JSONObject(sourceStr);
		    studyStatus = sourceObj.getInt("completedRate");
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return studyStatus;
    	
    }
    
	/**
	 * 解析考试状态，解析失败时返回"4"
	 */
    public String parseExamStatusParams(String sourceStr){
    	// Example: {"examStatus":"2"} returns "2", while a missing key or bad JSON keeps "4".
    	String examStatus = "4";
    	try {
    		JSONObject sourceObj = new JSONObject(sourceStr);
    		
    		examStatus = sourceObj.getString("examStatus");
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return examStatus;
    	
    }
    
	/**
	 * Handles the reply to a progress save. Codes 4, 7 and 8 offer a retry. Code 3 refreshes the
	 * section and the directory, then decides whether to finish, offer the next section or
	 * continue a pending switch. Either way the loading hint goes back to the default text.
	 */
	private Handler StudyOnlineHandler = new Handler(new android.os.Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	//加载中
				activity.loadDialog.loadHint(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_hit));
				activity.loadDialog.loadDialogShow();
				break;
			case 7:
			case 8:
			case 4:
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
				showFailLoadCarchDialog();
				break;
			case 3:	//成功
				activity.loadDialog.loadDialogDismiss();
				activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));

				activity.getVedioView().resetVedioView();
				
				//刷新小节的学习状态和目录界面
				try{
					// The section's status before this save decides the refresh. An unfinished
					// section takes lesson_status from the last save and its row is redrawn, while
					// a completed one reloads the directory tab.
					String scromLessonStatus = activity.getVedioView().getCouerseDirView().getSectionBean().getLesson_status();
					if(!scromLessonStatus.equals(completed)){
						//小节还未完成时，将其状态更新为本次保存的状态
						activity.getVedioView().getCouerseDirView().getSectionBean().setLesson_status(lesson_status);
						activity.getVedioView().getCouerseDirView().getAdapter().notifyDataSetChanged();
					}else if(scromLessonStatus.equals(completed)){
						//小节已完成时，刷新目录页
						activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
					}
					
					//如果进度为100或小节已完成，则刷新目录页
					int studyStatus = parseStudyStatusParams((String)msg.obj);
					parseExamStatusParams((String)msg.obj);
					if(studyStatus == 100 || scromLessonStatus.equals(completed)){
						activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				//弹出提示信息。
				if(VitamioPlayerLayout.isPlayVedioNow){
					// Clearing the flag before turnToPlayActivity makes that call open the section
					// instead of saving again.
					VitamioPlayerLayout.isPlayVedioNow = false;
					if(isFinishActivity){
						//finish当前的course页面
						ActivityUtils.finishActivity(activity);
					}else if(isHintNextPlay){
						CoursePlayItemView couerseDirView = activity.getVedioView().getCouerseDirView();
						int size = couerseDirView.getChapterBeans().size();
						int current_groupPosition = couerseDirView.getCurrent_groupPosition();
						
						// The next-section dialog is skipped only at the last item of the last
						// chapter. With 3 chapters whose last one has 4 items, group 2 child 3
						// shows nothing and group 2 child 2 shows the dialog.
						if(current_groupPosition != size - 1 || couerseDirView.getCurrent_childPosition() != ((PathCourseChapterBean) couerseDirView.getChapterBeans().get(size-1)).getItemlist().size() - 1){
							showNextPlayVedioDialog();
						}
					}else{
						// No finish or hint was asked for, so this save was for a section switch
						// and the new section now opens.
						turnToPlayActivity();
					}
				}else{
					//不是最后一个小节时，弹出提示，确定是否播放下一小节
					CoursePlayItemView couerseDirView = activity.getVedioView().getCouerseDirView();
					// When no video was marked as playing, the same last-item check decides
					// whether to offer the next section.
					int size = couerseDirView.getChapterBeans().size();
					int current_groupPosition = couerseDirView.getCurrent_groupPosition();
					
					if(current_groupPosition != size - 1 || couerseDirView.getCurrent_childPosition() != ((PathCourseChapterBean) couerseDirView.getChapterBeans().get(size-1)).getItemlist().size() - 1){
						showNextPlayVedioDialog();
					}
				}
				
				break;
			default:
				break;
			}
			return true;
		}
        
	});

	
	//保存本次提交的参数，用于失败后重新提交
	private String saveSuspenddata;
	/**
	 * Copies of the last request's arguments, kept so the retry button in showFailLoadCarchDialog
	 * can send it again unchanged.
	 */
	private MediaPlayBean saveMediaPlayBean;
	private String saveSessionTimeInt;
	private String suspendData;
	/**
	 * Saves the current video section. finishActivity and hintNextPlay decide what
	 * StudyOnlineHandler does after a successful reply. When both are false a section switch is
	 * pending, and turnToPlayActivity runs again.
	 */
	public void saveCurrentToNextScorm(boolean finishActivity,boolean hintNextPlay,
			MediaPlayBean mediaPlayBean,int videoCurrentTime,long inTime){
		isFinishActivity = finishActivity;
		isHintNextPlay = hintNextPlay;
		
		//找到当前播放的小节id，然后调用保存进度接口，
		String suspenddata = String.valueOf(videoCurrentTime);
		currentTime = System.currentTimeMillis();
		// inTime is subtracted from seconds since the epoch, so it must be in seconds. If
		// currentTime/1000 is 5000 and inTime is 4880, the session is "120".
		String sessionTimeInt = String.valueOf((currentTime/1000 - inTime));
		
		// The local record is written before the completion test and the network call, so it
		// exists even when the request fails.
		saveLastPlay(mediaPlayBean,suspenddata,sessionTimeInt);
		//sessionTimeInt 是本次学习的秒数
		
		float videoProgress = activity.getVedioView().getVideoProgress();
		// Completed needs both the video progress and the study progress to reach their
		// thresholds, for example 0.85 against 0.8. A section that is already completed stays
		// completed whatever the progress.
		if((videoProgress >= this.progress_length && activity.getVedioView().getStudyProgress() >= total_playtime) 
				|| activity.getVedioView().getCouerseDirView().getSectionBean().getLesson_status().equals(PathStudyController.completed)
				){
			this.lesson_status = completed;
			activity.shuaxin(mediaPlayBean);
		}else{
			this.lesson_status = incomplete ;
		}
		//标识当前的进度条状态
		this.saveMediaPlayBean = mediaPlayBean;
		this.saveSuspenddata = suspenddata;
		this.saveSessionTimeInt = sessionTimeInt;
		//格式：进度百分比,播放位置,视频时长,本次学习时长
		suspendData = ((int)(videoProgress*100)) + "," + suspenddata + "," + mediaPlayBean.getVedioTime() + "," + sessionTimeInt;
		
		tabPagerController.requestStudyOnlineProgress(mediaPlayBean,suspenddata,sessionTimeInt,lesson_status,StudyOnlineHandler,suspendData);
	
	}
	
	private void saveLastPlay(MediaPlayBean mediaPlayBean, String lastPlayMsg,
			String lastPlayTime) {
		//查询是否有当前课程-章节-小节id的offline数据
		List<OfflineItemList> offlineBean = DataSupport.where("orgName = ? and user_id = ? and itemId = ?",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),mediaPlayBean.getItem_id()).find(OfflineItemList.class);
		// With no row yet, a new one is saved with status browsed. Otherwise the first match
		// supplies the scorm and item ids, and every row that matches org, user and those ids gets
		// the new suspenddata and the browsed status.
		if(offlineBean.size() == 0){
			OfflineItemList itemOfflineBean = new OfflineItemList(ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id(),lastPlayMsg,"browsed");
			itemOfflineBean.save();
		}else{
			OfflineItemList itemOfflineBean = offlineBean.get(0);
			ContentValues values = new ContentValues();
			values.put("suspenddata", lastPlayMsg);
			values.put("lessonStatus", BROWSED);
			DataSupport.updateAll(OfflineItemList.class, values,"orgName = ? and user_id = ? and scromId = ? and itemId = ?",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),itemOfflineBean.getScromId(),itemOfflineBean.getItemId());
		}
		
	}
	
	private long currentTime;
	/**
	 * 退出h5、pdf、epub课程后，保存学习进度
	 * @param mediaPlayBean
	 * @param videoCurrentTime
	 * @param inTime
	 */
	private void saveStudyProgress(MediaPlayBean mediaPlayBean,int videoCurrentTime,long inTime){
		// Exits from HTML5, PDF and EPUB always save as completed, with an empty suspendData
		// string.
		lesson_status = completed;
		// Sets the result of the path detail activity, which is separate from the result the
		// player activity sets.
		activity.setResult(Activity.RESULT_OK);
		
		//找到当前播放的小节id，然后调用保存进度接口，
		String suspenddata = String.valueOf(videoCurrentTime);
		currentTime = System.currentTimeMillis();
		String sessionTimeInt = String.valueOf((currentTime/1000 - inTime));
		saveLastPlay(mediaPlayBean,suspenddata,sessionTimeInt);
		
		//标识当前的进度条状态
		this.saveMediaPlayBean = mediaPlayBean;
		this.saveSuspenddata = suspenddata;
		this.saveSessionTimeInt = sessionTimeInt;
		// Cleared so that a retry of this save does not send the last video's progress string
		// again.
		this.suspendData = "";
		
		tabPagerController.requestStudyOnlineProgress(mediaPlayBean,suspenddata,sessionTimeInt,lesson_status,StudyOnlineHandler,suspendData);
	}
	
	@Override
	public void playBack(Html5Activity h5Activity) {
		// The result is set on the player activity before the save starts.
		h5Activity.setResult(Activity.RESULT_OK);
		this.saveStudyProgress(h5Activity.getMediaPlayBean(),h5Activity.getVideoViewCurrentPosition(),h5Activity.getInTime());
		
	}

	@Override
	public void playBack(PDFActivity pdfActivity) {
		pdfActivity.setResult(Activity.RESULT_OK);
		lesson_status = completed;
		this.saveStudyProgress(pdfActivity.getMediaPlayBean(),pdfActivity.getVideoViewCurrentPosition(),pdfActivity.getInTime());
	}

	/**
	 * Shown when a progress save fails. Retry sends the saved arguments again with the current
	 * lesson_status. Cancel clears the playing flag, then either finishes the activity or
	 * continues the pending switch through turnToPlayActivity.
	 */
	private void showFailLoadCarchDialog(){
		
		try{
			final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,true);
			
			popupWindow.showPopup(popupWindow.getContentView());
			popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
			popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail));
			popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_reload));
			popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
			
			//左边按钮
			popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//重新请求接口
					popupWindow.dismiss();
					tabPagerController.requestStudyOnlineProgress(saveMediaPlayBean,saveSuspenddata,saveSessionTimeInt,lesson_status,StudyOnlineHandler,suspendData);
				}
			});
			
			//右边按钮
			popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//关闭提示框，退出页面或继续播放
					popupWindow.dismiss();
					VitamioPlayerLayout.isPlayVedioNow = false;
					if(isFinishActivity){
						ActivityUtils.finishActivity(activity);
					}else{
						turnToPlayActivity();
					}
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Offers the next section, except while the rating popup is open.
	 */
	private void showNextPlayVedioDialog(){
		/** 是否播放下一小节的提示框 */
		if(isShowCourseScore){
			return;
		}
		
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_next));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_continue));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_nocontinue));
		
		//左边按钮
		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//播放下一小节
				popupWindow.dismiss();
				
				try{
					
					CoursePlayItemView couerseDirView = activity.getVedioView().getCouerseDirView();
					// At the last item of a chapter the position moves to the first item of the
					// next chapter; otherwise it moves to the next item. For example, group 1
					// child 2 in a chapter of 3 items becomes group 2 child 0. An index past the
					// end throws, and the catch turns that into the chapter-error toast.
					if(couerseDirView.getCurrent_childPosition() == ((PathCourseChapterBean) couerseDirView.getChapterBeans().get(couerseDirView.getCurrent_groupPosition())).getItemlist().size() - 1){
						couerseDirView.setCurrent_groupPosition(couerseDirView.getCurrent_groupPosition() + 1);
						couerseDirView.setCurrent_childPosition(0);
					}else{
						couerseDirView.setCurrent_childPosition(couerseDirView.getCurrent_childPosition() + 1);
					}
					
					PathCourseChapterBean chapterBean = (PathCourseChapterBean) couerseDirView.getChapterBeans().get(couerseDirView.getCurrent_groupPosition());
					PathCourseSectionBean sectionBean = (PathCourseSectionBean) chapterBean.getItemlist().get(couerseDirView.getCurrent_childPosition());
					
					activity.getVedioView().getCouerseDirView().setChapterBean(chapterBean);
					activity.getVedioView().getCouerseDirView().setSectionBean(sectionBean);
					
					// The new beans are stored on the directory view before studyCourse starts
					// them.
					tabPagerController.studyCourse(chapterBean,sectionBean);
					
					//更新当前已经点击过的小节背景
					couerseDirView.getAdapter().setHasClick(true);
					couerseDirView.getAdapter().notifyDataSetChanged();
				}catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
				}
			}
		});
		
		//右边按钮
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭提示框
				popupWindow.dismiss();
			}
		});
		
	}

	@Override
	public void playBack(EpubMainActivity epubActivity) {
		epubActivity.setResult(Activity.RESULT_OK);
		lesson_status = completed;
		// The controller's own mediaPlayBean is saved here, because openEPUB put only the path
		// into the intent.
		this.saveStudyProgress(mediaPlayBean,epubActivity.getVideoViewCurrentPosition(),epubActivity.getInTime());
	}
}
