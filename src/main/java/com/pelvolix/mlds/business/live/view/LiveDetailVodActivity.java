/*
 * Plays a recorded course video next to its slide document, and shows three info tabs
 * (description, lecturers, chapter list) for the LiveBean passed in the intent. At startup VodSite
 * is asked for a VOD id built from the bean. That id reaches initPlayer through mHandler. The
 * player's callbacks are also turned into numbered messages on the same handler, so the seek bar,
 * time labels, play button and chapter list are updated on the thread that created the activity.
 * The video and document views sit in the big and small containers and can be swapped, and
 * PlayerManage lays them out for each orientation.
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.bean.ChapterInfo;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.ChaptersTabView;
import com.pelvolix.mlds.business.live.controller.DescTabView;
import com.pelvolix.mlds.business.live.controller.PlayerManage;
import com.pelvolix.mlds.business.live.controller.TeacherTabView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailVodActivity extends FragmentActivity implements
		View.OnClickListener, VodSite.OnVodListener, VODPlayer.OnVodPlayListener,
		SeekBar.OnSeekBarChangeListener {
	/***************************** 点播 ************************************/
	View baseView;
	/**
	 * Set from onVodObject through message 100; initPlayer refuses to play while it is still
	 * empty.
	 */
	String vodId = "";
	/** 视频播放对象 */
	VODPlayer mGSOLPlayer;
	/** 点播对象 */
	VodSite vodSite;
	/** 播放进度条 */
	private SeekBar mSeekBarPlayViedo;
	/**
	 * Value of VIEDOPAUSEPALY while playing; DATAPAUSE + 1 means paused.
	 */
	private static final int DATAPAUSE = 0;
	/** 播放暂停 */
	private ImageButton stopVeidoPlay;
	/**
	 * True from the moment the user grabs the seek bar until the player reports the seek (message
	 * 6), so position updates (message 3) do not move the thumb under the finger.
	 */
	private boolean isTouch = false;// 判断是否拖动
	/** 播放当前时间 */
	private TextView mNowTimeTextview;
	/** 视频总时间 */
	private TextView mAllTimeTextView;
	RelativeLayout liveLayout;
	LiveBean bean;
	PlayerManage playerManage;
	/**
	 * Index of the tab last shown by displaytView: 0 description, 1 lecturers, 2 chapters.
	 */
	int showViewFlag = 0;
	/** 大视频窗口 */
	RelativeLayout bigLayout;
	/** 题文窗口 */
	RelativeLayout smallLayout;
	private LiveVideoLayout viedoFragment;
	private LiveDocLayout docFragment;
	/**
	 * Fill-parent params shared by every addView into bigLayout and smallLayout.
	 */
	private RelativeLayout.LayoutParams params;
	// 课程简介
	private DescTabView descTabView;
	// 课程目录
	private ChaptersTabView chaptersTabView;
	// 名师阵容
	private TeacherTabView teacherTabView;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate and set as content right after, so every
		// init step below can look views up in baseView.
		baseView = InflaterUtils.inflater(this,
				  R.layout.live_vod_activity_detail);
		super.onCreate(savedInstanceState);
		setContentView(baseView);

		// Order matters: initData loads bean, which the tab views built in initUI need; initUI
		// creates mGSOLPlayer, which initFragemt hands the video and document views to; initModule
		// then places those views; initVodSite starts the lookup that later leads to playback.
		initData();
		initUI();
		initFragemt();
		initVodSite();
		initModule();
	}

	private void initData() {
		// Reads the LiveBean stored under the key "bean"; every later step reads it from this
		// field.
		bean = (LiveBean) getIntent().getSerializableExtra("bean");
	}

	private void initUI() {
		// Created here so initFragemt can attach its views; initPlayer only makes a new one if
		// this is null.
		mGSOLPlayer = new VODPlayer();
		playerManage = new PlayerManage(this);
		// 交换按钮
		baseView.findViewById(R.id.btn_change) .setOnClickListener(this);

		// 全屏按钮
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		baseView.findViewById(R.id.video_fullscreen_btn) .setOnClickListener(this);
		baseView.findViewById(R.id.back).setOnClickListener(this);

		liveLayout = (RelativeLayout) baseView .findViewById(R.id.layoutVod);
		bigLayout = (RelativeLayout) baseView.findViewById(R.id.big);
		smallLayout = (RelativeLayout) baseView.findViewById(R.id.small);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Runs while horizontal is still false, so the first layout is the portrait one.
		setOrientationView();
		
		initPlayView();
		initChageView();
	}

	private void initFragemt() {
		viedoFragment = new LiveVideoLayout(this);
		docFragment = new LiveDocLayout(this);
		// The player renders into views owned by the two layouts, so these must be set before
		// playback starts.
		mGSOLPlayer.setGSVideoView(viedoFragment.getmGSViedoView());
		mGSOLPlayer.setGSDocViewGx(docFragment.getmGSDocViewGx());
	}

	private void initModule() {
		try {

			if (smallLayout.getChildCount() == 0) {
				smallLayout.addView(docFragment,params);
			}
			if (bigLayout.getChildCount() == 0) {
				bigLayout.addView(viedoFragment, params);
			}
			bigLayout.addView(viedoFragment, params);
			smallLayout.addView(docFragment,params);
			// Each container is expected to hold its view at index 0, which changeModule later
			// swaps.
			bigLayout.getChildAt(0) .setVisibility(View.VISIBLE);
			smallLayout.getChildAt(0) .setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPlayView() {
		mSeekBarPlayViedo = (SeekBar) baseView.findViewById(R.id.seekbar);
		mNowTimeTextview = (TextView) baseView.findViewById(R.id.play_time);
		mAllTimeTextView = (TextView) baseView.findViewById(R.id.total_time);
		stopVeidoPlay = (ImageButton) baseView.findViewById(R.id.video_start_btn);
		stopVeidoPlay.setOnClickListener(this);
		// The activity receives drag start and stop, which drive isTouch and seeking.
		mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
	}

	private View descView;
	private View lecturerView;
	private View chaptersView; 
	/**
	 * 初始化动态改变的VIEW
	 */
	private void initChageView() {
		
		// 课程简介
		descView = baseView.findViewById(R.id.view_desc); 
		// Each tab view gets its root view and the bean to fill it from.
		descTabView = new DescTabView(this, descView, bean);

		// 名师阵容
		lecturerView = baseView.findViewById(R.id.view_lecturer); 
		teacherTabView = new TeacherTabView(this, lecturerView, bean);
		
		// 课程目录
		chaptersView = baseView.findViewById(R.id.chapters_view); 
		chaptersTabView = new ChaptersTabView(this, chaptersView, bean);
		
		// The order of this list is the index used by displaytView: 0 description, 1 lecturers, 2
		// chapters.
		selectView = new ArrayList<View>();
		selectView.add(descView);
		selectView.add(lecturerView);
		selectView.add(chaptersView);

		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps rb1, rb2 and rb3 to list indexes 0, 1 and 2; any other id changes nothing.
				switch (checkedId) {
				case R.id.rb1:
					displaytView(0);
					break;
				case R.id.rb2:
					displaytView(1);
					break;
				case R.id.rb3:
					displaytView(2); 
					break;
				default:
					break;
				}
			}

			 
		});

		// Clicking the first child checks it and fires the listener above, so one tab is visible
		// from the start.
		mRgHost.getChildAt(0).performClick();
		
		// 章节列表
		chaptersTabView.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这个方法可以改变播放源的播放位置
				ChapterInfo info = chaptersTabView.chaptersList.get(position);
				// Jumps playback to the time stamp of the tapped page; the list holds one entry
				// per document page, as built in vodInit.
				if (mGSOLPlayer != null)
					mGSOLPlayer.seekTo(info.getPageTimeStamp());
			}

		});

	}

	private List<View> selectView;

	/**
	 * Shows only the view at index i and hides the rest with GONE so hidden tabs take no space;
	 * e.g. i = 2 leaves the chapter list visible and the other two gone. An empty or null list
	 * records i and does nothing else.
	 */
	private void displaytView(int i) {
		showViewFlag = i;
		if (!ListUtils.isEmpty(selectView)) {
			for (int j = 0; j < selectView.size(); j++) {
				if (j == i) {
					selectView.get(j).setVisibility(View.VISIBLE);
				} else {
					selectView.get(j).setVisibility(View.GONE);
				}
			}
		}
	}

	private RadioGroup mRgHost;

	private void initVodSite() {
		vodSite = new VodSite(this);
		vodSite.setBox(true);
		vodSite.setVodListener(this);
		// The result comes back through onVodObject or onVodErr, not as a return value.
		vodSite.getVodObject(PlayerManage.initVodParam(bean));
	}

	/**
	 * 初始化播放
	 */
	private void initPlayer() {
		// An empty id shows a short toast and starts nothing.
		if (StringUtils.isEmpty(vodId)) {
			Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mGSOLPlayer == null) {
			mGSOLPlayer = new VODPlayer();
		}
		// The activity is passed as the play listener, so the player callbacks below feed
		// mHandler.
		mGSOLPlayer.play(vodId, this, "", false);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				vodId = (String) msg.obj;
				initPlayer();
				break;
			case 1:
				vodInit(msg);
				break;
			// vod播放暂停
			case 9:
			case 10:
				vodPause(msg);
				break;
			// vod播放位置数据
			case 3:
				// Skipped while dragging, so the thumb stays where the user holds it.
				if (isTouch) {
					return;
				}
				setSeekProgress((Integer) msg.obj);
				break;
			// VOD条目大小
			case 5:
				vodPageSize(msg);
				break;
			case 6:
				// The player has finished a seek, so position updates are accepted again.
				isTouch = false;
				setSeekProgress((Integer) msg.obj);
				break;
			case 8:
				vodError(msg);
				break;
			}
		}
	};

	/**
	 * Progress is in milliseconds, like the seek bar max set in vodInit; e.g. 65000 shows
	 * 00:01:05.
	 */
	private void setSeekProgress(int progress) {
		mSeekBarPlayViedo.setProgress(progress);
		int second = progress / 1000;
		mNowTimeTextview.setText(getTime(second));
	}

	/**
	 * 0 (DATAPAUSE) while playing and 1 while paused; set by messages 9/10 and read by the play
	 * button click.
	 */
	private int VIEDOPAUSEPALY = DATAPAUSE;

	private void vodPause(Message msg) {
		// 1 comes from onPlayPause and shows player_play; 0 comes from onPlayResume and shows
		// player_off.
		if ((Integer) msg.obj == 1) {

			stopVeidoPlay.setImageResource(R.drawable.player_play);
		} else if ((Integer) msg.obj == 0) {

			stopVeidoPlay.setImageResource(R.drawable.player_off);
		}
		VIEDOPAUSEPALY = (Integer) msg.obj;
	}

	private void vodError(Message msg) {
		// Codes 1 to 5 map to the play, pause, resume, stop and seek failure texts; any other code
		// shows nothing.
		switch ((Integer) msg.obj) {
		case 1:
			ToastUtils.show(this, ResourceUtils
					.getString(R.string.live_detail_vod_err_play_hint));
			break;
		case 2:
			ToastUtils.show(this, ResourceUtils
					.getString(R.string.live_detail_vod_err_pause_hint));
			break;
		case 3:
			ToastUtils.show(this, ResourceUtils
					.getString(R.string.live_detail_vod_err_resume_hint));
			break;
		case 4:
			ToastUtils.show(this, ResourceUtils
					.getString(R.string.live_detail_vod_err_stop_hint));
			break;
		case 5:
			ToastUtils.show(this, ResourceUtils
					.getString(R.string.live_detail_vod_err_seek_hint));
			break;
		}
	}

	private void vodPageSize(Message msg) {
		// Picks the first chapter whose page time stamp equals the reported position exactly and
		// highlights it in the adapter; if none matches, the selection stays as it was.
		int timeStamps = (Integer) msg.obj;
		int length = chaptersTabView.chaptersList.size();
		for (int i = 0; i < length; i++) {
			if (chaptersTabView.chaptersList.get(i).getPageTimeStamp() == timeStamps) {

				if (chaptersTabView.chaptersAdapter != null)
					chaptersTabView.chaptersAdapter.setSelectedPosition(i);
				break;
			}
		}
	}

	private void vodInit(Message msg) {
		// Runs only once the chapter adapter exists; otherwise the init message is dropped.
		// chaptersList is rebuilt from scratch, so a repeated init never duplicates entries.
		if (chaptersTabView.chaptersAdapter != null) {

			chaptersTabView.chaptersList.clear();
			if (msg != null) {
				// arg1 is the duration in milliseconds from onInit; e.g. 5400000 gives a seek bar
				// max of 5400000 and a total label of 01:30:00.
				int msgLength = msg.arg1;
				mSeekBarPlayViedo.setMax(msgLength);
				int allSecond = msgLength / 1000;
				mAllTimeTextView.setText(getTime(allSecond));

				stopVeidoPlay.setImageResource(R.drawable.player_off);

				// 界面整个分开来显示,存储数据
				if (msg.obj != null) {
					// Flattens documents into one entry per page and copies the document fields
					// into each; two documents with 3 and 2 pages give 5 entries, in document then
					// page order. Documents without pages add nothing.
					List<DocInfo> vodList = (List<DocInfo>) msg.obj;
					for (DocInfo docInfo : vodList) {

						List<PageInfo> items = docInfo.getPages();
						if (items != null && items.size() > 0) {

							for (PageInfo pageInfo : items) {

								ChapterInfo info = new ChapterInfo();
								info.setDocId(docInfo.getDocId());
								info.setDocName(docInfo.getDocName());
								info.setDocPageNum(docInfo.getPageNum());
								info.setDocType(docInfo.getType());
								info.setPageTimeStamp(pageInfo.getTimeStamp());
								info.setPageTitle(pageInfo.getTitle());

								// 所有目录下的文档结合
								chaptersTabView.chaptersList.add(info);
							}
						}
					}
				}
			}
			// Called even when msg is null, so the adapter shows the cleared list.
			chaptersTabView.chaptersAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Splits seconds into hh:mm:ss with at least two digits each; e.g. 3725 gives 01:02:05. Hours
	 * are not capped, so 360000 gives 100:00:00.
	 */
	private String getTime(int second) {
		String mm;
		String ss;
		String hh;
		hh = String.format("%02d", second / 3600);
		mm = String.format("%02d", (second % 3600) / 60);
		ss = String.format("%02d", second % 60);
		return hh + ":" + mm + ":" + ss;
	}

	/** 停止点播 */
	private void stopPlay() {
		if (mGSOLPlayer != null) {
			mGSOLPlayer.stop();
		}
	}

	private void release() {
		// Stops before releasing; both calls are skipped when there is no player.
		stopPlay();
		if (mGSOLPlayer != null) {
			mGSOLPlayer.release();
		}
	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onCaching(boolean isCaching) {

	}

	@Override
	public void onChat(List<ChatMsg> chatMsgs) {

	}

	@Override
	public void onChatCensor(String type, String id) {

	}

	@Override
	public void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex,
			boolean more) {

	}

	@Override
	public void onDocInfo(List<DocInfo> docInfos) {

	}

	@Override
	public void onError(int errCode) {
		// The error code travels in obj and is read back as an Integer by vodError.
		mHandler.obtainMessage(8, errCode).sendToTarget();
	}

	@Override
	public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
		// Duration goes in arg1 and the document list in obj, as vodInit expects; result and
		// haveVideo are not passed on.
		mHandler.obtainMessage(1, duration, 0, docInfos).sendToTarget();
	}

	@Override
	public void onPageSize(int position, int width, int height) {
		// Only the position is forwarded; width and height are dropped.
		mHandler.obtainMessage(5, position).sendToTarget();
	}

	@Override
	public void onPlayPause() {
		// obj 1 means paused, matching the VIEDOPAUSEPALY value that makes the button resume.
		mHandler.obtainMessage(9, 1).sendToTarget();
	}

	@Override
	public void onPlayResume() {
		// obj 0 means playing, so the next button click pauses.
		mHandler.obtainMessage(10, 0).sendToTarget();
	}

	@Override
	public void onPlayStop() {
		mHandler.obtainMessage(2, 0).sendToTarget();
	}

	@Override
	public void onPosition(int position) {
		mHandler.obtainMessage(3, position).sendToTarget();
	}

	@Override
	public void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex,
			boolean more) {

	}

	@Override
	public void onSeek(int position) {
		mHandler.obtainMessage(6, position).sendToTarget();
	}

	@Override
	public void onVideoSize(int position, int videoWidth, int videoHeight) {
		mHandler.obtainMessage(4, 0).sendToTarget();
	}

	@Override
	public void onVideoStart() {

	}

	@Override
	public void onVodDetail(VodObject vodObject) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTouch = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks to where the drag ended, in the same milliseconds as the bar; isTouch stays true
		// until onSeek reports back.
		if (mGSOLPlayer != null)
			mGSOLPlayer.seekTo(seekBar.getProgress());
	}

	@Override
	public void onVodErr(final int errCode) {
		// Unlike the player callbacks, site errors go through runOnUiThread rather than mHandler.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String msg = getErrMsg(errCode);
				// Codes that getErrMsg does not know give an empty string and no toast.
				if (!"".equals(msg))
					Toast.makeText(LiveDetailVodActivity.this, msg,
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onVodObject(String vodId) {
		// Hands the id to the main thread, where message 100 stores it and starts playback.
		mHandler.obtainMessage(100, vodId).sendToTarget();
	}

	/**
	 * 点播error 处理
	 */
	private String getErrMsg(int errCode) {
		// Maps known site error codes to string resources; any other code leaves msg empty.
		String msg = "";
		switch (errCode) {
		case -100:
			msg = ResourceUtils.getString(R.string.live_detail_err_domain_hint);
			break;
		case -101:
			msg = ResourceUtils.getString(R.string.live_detail_err_timeout_hint);
			break;
		case -105:
			msg = ResourceUtils.getString(R.string.live_detail_err_data_timeout_hint);
			break;
		case -107:
			msg = ResourceUtils.getString(R.string.live_detail_err_param_hint);
			break;
		case -103:
			msg = ResourceUtils.getString(R.string.live_detail_err_site_unused_hint);
			break;
		case -104:
			msg = ResourceUtils.getString(R.string.common_network_wrong);
			break;
		case -106:
			msg = ResourceUtils.getString(R.string.live_detail_err_service2_hint);
			break;
		case 14:
			msg = ResourceUtils.getString(R.string.live_detail_err_void_inti_faiL_hint);
			break;
		case 15:
			msg = ResourceUtils.getString(R.string.live_detail_err_void_num_unexit_hint);
			break;
		case 16:
			msg = ResourceUtils.getString(R.string.live_detail_err_void_pwd_err_hint);
			break;
		case 17:
			msg = ResourceUtils.getString(R.string.live_detail_err_login_hint);
			break;
		case 18:
			msg = ResourceUtils.getString(R.string.live_detail_err_unsupport_mobile_hint);
			break;
		default:
			break;
		}
		return msg;
	}

	@Override
	protected void onDestroy() {
		// The player is stopped and released first, then the site, before the activity is torn
		// down.
		release();
		vodSite.release();
		super.onDestroy();
	}

	/**
	 * 换大小屏
	 */
	private void changeModule() {
		try {
			// Swaps the single views of the two containers; both are detached first because a view
			// can have only one parent. An exception is printed, and the containers stay as they
			// were at the point of failure.
			View viewGroupBig = bigLayout.getChildAt(0);
			View viewGrouphost = smallLayout.getChildAt(0);

			bigLayout.removeViewAt(0);
			smallLayout.removeViewAt(0);

			smallLayout.addView(viewGroupBig, params);
			bigLayout.addView(viewGrouphost, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 换大小屏
		case R.id.btn_change:
			changeModule();
			break;
		// 切换横竖屏
		case R.id.video_fullscreen_btn:
			// Toggles orientation through PlayerManage; the onConfigurationChanged call that
			// follows updates horizontal and the layout.
			playerManage.setRequestedOrientation();
			break;
		case R.id.video_start_btn:

			// State 0 means playing, so the click pauses; state 1 means paused, so it resumes. The
			// icon and state change only when the player's pause or resume callback arrives.
			if (VIEDOPAUSEPALY == DATAPAUSE) {
				mGSOLPlayer.pause();
			} else if (VIEDOPAUSEPALY == DATAPAUSE + 1) {
				mGSOLPlayer.resume();
			}
			break;
		case R.id.back:
			// In landscape, back first leaves full screen; the exit confirmation is asked only in
			// portrait.
			if(horizontal){
				// 退出全屏
				playerManage.setRequestedOrientation();
			}else{
				dialogLeave();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 退出提示
	 */
	private void dialogLeave() {

		CenterPopupWindow pw = new CenterPopupWindow(LiveDetailVodActivity.this,
				true);
		pw.showPopup(pw.getContentView());

		pw.setContentLines(1);

		pw.getTitle().setText(ResourceUtils.getString(R.string.prompt));
		pw.getContent().setText(ResourceUtils.getString(R.string.exit_live));

		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes the popup and finishes the activity; the left button only closes
				// the popup.
				pw.dismiss();
				ActivityUtils.finishActivity(LiveDetailVodActivity.this);
			}
		});

		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the back button: it leaves landscape first, otherwise it asks to
		// exit. Other keys return false as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(horizontal){
				playerManage.setRequestedOrientation();
			}else{
				dialogLeave();
			}

		}
		return false;

	}

	/**
	 * Set only by onConfigurationChanged; true in landscape.
	 */
	boolean horizontal = false;

	/**
	 * 横竖屏的切换监听方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// horizontal is updated before the layout call because setOrientationView passes it to
		// PlayerManage.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横向
			horizontal = true;
			videoFullScreen();
		} else {
			// 竖向
			horizontal = false;
			videoNormalScreen();
		}
	}

	/**
	 * 横屏
	 */
	private void videoFullScreen() {
		// The tab selector is hidden in landscape and shown again in portrait before the
		// containers are laid out.
		mRgHost.setVisibility(View.GONE);
		setOrientationView();
	}

	/**
	 * 竖屏
	 */
	private void videoNormalScreen() {
		mRgHost.setVisibility(View.VISIBLE);
		setOrientationView();
	}

	
	public void setOrientationView(){
		// Delegates the layout of the three containers to PlayerManage, using the current
		// horizontal flag.
		playerManage.setOrientationView(liveLayout,bigLayout,smallLayout,horizontal);
	}
}
