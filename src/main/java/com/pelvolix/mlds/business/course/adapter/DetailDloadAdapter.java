/*
 * Shows a course's offline download catalogue as an expandable list, with chapters as groups and
 * sections as children, and drives each section's download from its row. The constructor inflates
 * one view and holder per chapter and per section and keys them by parent_id and child_id.
 * getGroupView and getChildView return those prebuilt views and ignore convertView. Button clicks
 * run a state machine over down_state ("nodownload", "waitting", "download", "pause", "finish"),
 * using worker threads for LitePal queries and two Handlers for view updates. Download service
 * broadcasts come in through download_Broadcast, which finds the bean and holder by the
 * downFile_id extra.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.course.controller.CourseDownloadController;
import com.pelvolix.mlds.business.course.controller.CourseOfflineStudyController;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

@SuppressLint("InflateParams")
public class DetailDloadAdapter extends BaseExpandableListAdapter {
	/**
	 * Chapter views and holders keyed by parent_id, filled once in initView; two chapters with the
	 * same parent_id would end up sharing the later view.
	 */
	private Map<String, ViewHolderParent> ParentHolders = new HashMap<>();
	private Map<String, View> ParentViews = new HashMap<>();
	
	/**
	 * Section views and holders keyed by child_id, so every broadcast lookup depends on the
	 * service's downFile_id matching a child_id; a duplicate child_id keeps only the last
	 * section's view.
	 */
	private Map<String, ViewHolderChild> ChildHolders = new HashMap<>();
	private Map<String, View> ChildViews = new HashMap<>();
	
	/**
	 * Holds the same bean objects that sit in chapterBeans, so a state set through this map is
	 * what getChildView reads on the next bind.
	 */
	private Map<String, OfflineCourseSectionBean> CourseDirChildBeans = new HashMap<>();
	
	private Context mContext;
	/**
	 * The list order sets the group positions; initView also writes each chapter's sortId from it.
	 */
	private List<OfflineCourseChapterBean> chapterBeans;  //目录数据源
	private LayoutInflater inflater;
	
	private String course_id;

	/**
	 * Static finals, so the button labels are resolved once when the class initialises and stay
	 * the same for every adapter instance afterwards.
	 */
	private final static String PAUSE = ResourceUtils
			.getString(R.string.course_download_pause_btn);
	private final static String LOAD = ResourceUtils
			.getString(R.string.course_download_download_btn);
	private final static String OPEN = ResourceUtils
			.getString(R.string.course_download_open_btn);
	private final static String WAIT = ResourceUtils
			.getString(R.string.course_download_wait_btn);
	
	//课程信息
	private String registerId;
	private String cover_url;
	private String course_name;
	private String course_encriptName;
	private String description;
	private String course_type;
	
	/**
	 * Built by casting the context, so the adapter can only be created with a DetailDloadActivity;
	 * any other context throws ClassCastException here.
	 */
	private CourseOfflineStudyController studyController;
	
	//缓存当前下载对象
	private OfflineCourseSectionBean childBean;
	/**
	 * Together with childBean, these fields hold the single section waiting for the mobile-network
	 * confirmation; startDownload reads them back, and a second click before confirming overwrites
	 * the first target.
	 */
	private int groupPosition;
	private String type;
	private String child_id;
	private ViewHolderChild viewHolder;
	
	/**
	 * The context must be a DetailDloadActivity that is also a BaseActivity and a SimpleActivity,
	 * because the methods below cast it to each of these.
	 */
	public DetailDloadAdapter(Context mContext,
			                 List<OfflineCourseChapterBean> chapterBeans,
			                 String course_id, String registerId, String cover_url,
			                 String course_name, String course_encriptName,
			                 String description, String course_type) {
		this.mContext = mContext;
		this.chapterBeans = chapterBeans;
		this.course_id = course_id;
		
		this.registerId = registerId;
		this.cover_url = cover_url;
		this.course_name = course_name;
		this.course_encriptName = course_encriptName;
		this.description = description;
		this.course_type = course_type;
		
		inflater = LayoutInflater.from(mContext);
		
		studyController = new CourseOfflineStudyController((DetailDloadActivity)this.mContext);
		
		// Must run after inflater is assigned, since initView inflates every row up front.
		initView();
	}

	/**
	 * 解析数据，同时预先创建所有分组和子项的视图
	 */
	private void initView(){
		// Chapter numbering starts at 1: three chapters get sortId 1, 2 and 3, which getGroupView
		// shows as the chapter index.
		int count=1;
		for (OfflineCourseChapterBean chapterBean : chapterBeans) {
			chapterBean.setSortId(count++);
			String parent_id = chapterBean.getParent_id();
			
			// Inflated with a null root, so the layout's root layout params are not applied; the
			// view is reused for the adapter's whole life.
			View dirParentView = inflater.inflate(R.layout.course_download_dir_group,null);
			ParentViews.put(parent_id, dirParentView);
			
			ViewHolderParent parentHolder = new ViewHolderParent();
			parentHolder.textChapter = (TextView) dirParentView
					.findViewById(R.id.course_group_dir_zhang);
			parentHolder.chapterTitle = (TextView) dirParentView
					.findViewById(R.id.course_group_dir_title);
			
			ParentHolders.put(parent_id, parentHolder);
			
			List<OfflineCourseSectionBean> sectionBeans = chapterBean.getItemlist();
			for (OfflineCourseSectionBean sectionBean : sectionBeans) {
				String child_id = sectionBean.getChild_id();
				
				View dirChildView = inflater.inflate(R.layout.course_download_dir_group_list_new,null);
				ViewHolderChild childHolder = new ViewHolderChild();
				
				childHolder.textSection = (TextView) dirChildView
						.findViewById(R.id.course_sub_dir_jie);
				childHolder.sectionName = (TextView) dirChildView
						.findViewById(R.id.course_sub_dir_title);
				childHolder.txtFileSize = (TextView) dirChildView
						.findViewById(R.id.course_download_size);
				childHolder.download_pb = (RoundProgressBar) dirChildView
						.findViewById(R.id.roundProgressBar);
				childHolder.studyLabel = (ImageView) dirChildView
						.findViewById(R.id.course_sub_dir_jindu);
				childHolder.downloadBtn = (Button) dirChildView
						.findViewById(R.id.downloadBtn);
				
				// Stores a reference, not a copy, so broadcast handlers that change this bean also
				// change the list entry.
				CourseDirChildBeans.put(child_id, sectionBean);
				
				ChildHolders.put(child_id, childHolder);
				ChildViews.put(child_id, dirChildView);
				
			}
			
		}
		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Walks the list directly, so a position out of range throws IndexOutOfBoundsException.
		return chapterBeans.get(groupPosition).getItemlist()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions; hasStableIds returns false, so the list does not rely on them across
		// data changes.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) getChild(
				groupPosition, childPosition);

		final String child_id = childBean.getChild_id();
		
		// The holder and view come from the maps built in initView rather than from convertView,
		// so each section always renders into its own view.
		final ViewHolderChild viewHolder = ChildHolders.get(child_id);
		View dirChildView = ChildViews.get(child_id);
		
		// Only the last child of a group gets the rounded background and an 8dp bottom padding; in
		// a group of 4 children that is childPosition 3.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			dirChildView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.course_sub_bg));

			// 设置边距
			int btm = DisplayUtils.dip2px(mContext, 8);
			dirChildView.setPadding(0, 0, 0, btm);
		} else {
			dirChildView.setBackgroundColor(mContext.getResources().getColor(com.gensee.rtmpresourcelib.R.color.white));

			// 设置边距
			dirChildView.setPadding(0, 0, 0, 0);
		}

		// 课程标题
		viewHolder.sectionName.setText(childBean.getName());

		// Replaces the literal "%s" with the 1-based position, so childPosition 0 shows section
		// "1".
		viewHolder.textSection
				.setText(ResourceUtils
						.getString(R.string.course_section_index)
						.replace("%s", (childPosition + 1) + ""));// 第几节

		// Sections get a 0-based sortId here on every bind, unlike chapters, which get a 1-based
		// sortId once in initView.
		childBean.setSortId(childPosition);
		
		String down_state = childBean.getDown_state();
		final String type = childBean.getType();

		// Only mp4, mp3, p and epub sections with a positive size count as downloadable files and
		// get size text and a progress ring; all others fall to the else branch.
		if((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")) && childBean.getSize()>0){
			//进度条
			int compeleteSize = childBean.getCompeleteSize();
			float fileSize = childBean.getSize();
			float showSize = childBean.getShowSize();
			
			// showSize and the unit are read from the bean as they are, e.g. showSize 12.5 with
			// unit "MB" shows " / 12.5MB".
			viewHolder.txtFileSize.setText(" / " + showSize + childBean.getSizeUnit());
			
			if(fileSize > 0){
				viewHolder.txtFileSize.setVisibility(View.VISIBLE);
			}else{
				viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			}
			
			// Max is the file size and progress is the completed size in the same unit, so the
			// ring is full when compeleteSize reaches size.
			viewHolder.download_pb.setMax((int)fileSize);
			viewHolder.download_pb.setProgress(compeleteSize);
			
			// While downloading, the ring takes the button's place; other states show the button.
			// An unrecognised state keeps whatever label the button had before.
			if (down_state.equals("download")) {
				viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
				viewHolder.download_pb.setVisibility(View.VISIBLE);

			} else {
				if (down_state.equals("pause")) {
					viewHolder.downloadBtn.setText(PAUSE);
				} else if (down_state.equals("waitting")) {
					viewHolder.downloadBtn.setText(WAIT);
				} else if (down_state.equals("finish")) {
					viewHolder.downloadBtn.setText(OPEN);
				} else if (down_state.equals("nodownload")) {
					viewHolder.downloadBtn.setText(LOAD);
				}

				viewHolder.downloadBtn.setVisibility(View.VISIBLE);
				viewHolder.download_pb.setVisibility(View.INVISIBLE);

			}
		}else{
			// Non-file sections never show a ring or size, and only the "nodownload" and "finish"
			// states change the label.
			viewHolder.txtFileSize.setVisibility(View.INVISIBLE);
			
			if (down_state.equals("nodownload")) {
				viewHolder.downloadBtn.setText(LOAD);
			} else if (down_state.equals("finish")) {
				viewHolder.downloadBtn.setText(OPEN);
			}

			viewHolder.downloadBtn.setVisibility(View.VISIBLE);
			viewHolder.download_pb.setVisibility(View.INVISIBLE);
		}

		// Shows the studied mark only when isStudy is exactly "studyed".
		if(childBean.getIsStudy().equals("studyed")){
			viewHolder.studyLabel.setVisibility(View.VISIBLE);
		}else{
			viewHolder.studyLabel.setVisibility(View.INVISIBLE);
		}

		// The listener is replaced on every bind and reads down_state when clicked, not when
		// bound, so it follows changes made by broadcasts in between.
		viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String down_state = childBean.getDown_state();
				
				// With a network, all four states are handled; without one, only "finish" can open
				// the section and every other state shows a network toast.
				if(PhoneUtils.isNetworkOk(mContext)){
					if (down_state.equals("nodownload")) {
						String netType = PhoneUtils.getNetworkType(mContext);
						// Starts at once only when the network type string is "WIFI"; any other
						// type caches the target and asks for confirmation first.
						if(netType.equals("WIFI")){
							startDownloadCourse(childBean, groupPosition,
									type, child_id, viewHolder);
						}else{
							//缓存下载对象
							DetailDloadAdapter.this.childBean = childBean;
							DetailDloadAdapter.this.groupPosition = groupPosition;
							DetailDloadAdapter.this.type = type;
							DetailDloadAdapter.this.child_id = child_id;
							DetailDloadAdapter.this.viewHolder = viewHolder;
							
							//在提示2G3G4G网络前,先标志不是整卷下载
							((DetailDloadActivity)mContext).isAllLoad2G3G4G = false;
							
							// The dialog handles the confirmation; the download itself starts
							// later, when startDownload is called.
							NetWork2G3G4G netWork2G3G4G = new  NetWork2G3G4G((SimpleActivity)mContext);
							netWork2G3G4G.show2G3G4G();
						}

					} else if (down_state.equals("pause")) {

						((BaseActivity) mContext).loadDialog.loadDialogShow();

						// The count query runs off the main thread; its result reaches the views
						// through pauseloadHandler, which also dismisses the loading dialog shown
						// just above.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// At most three downloads run at once: with 3 rows in "download"
								// the resumed section is marked waiting in the database and on the
								// bean; with 2 it starts.
								int downingSize = searchDowningCounts();

								// 超过最大队列数
								if (downingSize >= 3) {
									setWaittingState(child_id);

									childBean.setDown_state("waitting");

									Message msg = new Message();
									msg.what = 0;
									msg.obj = viewHolder.downloadBtn;

									pauseloadHandler.sendMessage(msg);
								} else {
									childBean.setDown_state("download");

									// 传递数据对象给Handler
									Message msg = new Message();
									msg.what = 1;
									msg.obj = childBean;

									pauseloadHandler.sendMessage(msg);
								}
							}
						}).start();

					} else if (down_state.equals("finish")) {
						// An epub with no positive size opens directly through study; other media
						// go through aesDecriptOpen with the course id and both positions.
						if(type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")){

							if(type.equals("epub") && childBean.getSize() <= 0){
								studyController.study(chapterBeans.get(groupPosition), childBean);
							}else{
								//判断并合成文件
								studyController.aesDecriptOpen(course_id,chapterBeans.get(groupPosition), childBean, groupPosition, childPosition);
							}
						} else {
							//直接打开
							studyController.study(chapterBeans.get(groupPosition), childBean);
						}
					} else if (down_state.equals("waitting")) {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.offline_wait_download_hint));
					}
				}else{
					// Offline, a finished section opens by the same rules as online, since opening
					// needs only local files.
					if (down_state.equals("finish")) {
						if(type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")){
							//判断并合成文件
							
							if(type.equals("epub") && childBean.getSize() <= 0){
								studyController.study(chapterBeans.get(groupPosition), childBean);
							}else{
								studyController.aesDecriptOpen(course_id,chapterBeans.get(groupPosition), childBean, groupPosition, childPosition);
							}
						} else {
							
							//非媒体格式
							studyController.study(chapterBeans.get(groupPosition), childBean);
						}
					} else {
						ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
					}
				}
				
			}
		});

		// 点击暂停
		viewHolder.download_pb.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// Tapping the ring pauses only a running download, then startWaitingDownload lets
				// the activity start the next waiting one.
				if (childBean.getDown_state().equals("download")) {
					// 修改子项目的状态
					stopDownload(childBean.getChild_id(), "pause");
					startWaitingDownload();
				}
			}
		});
		
		
		return dirChildView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any exception, such as a null item list, makes the group look empty instead of crashing
		// the list.
		try{
			return chapterBeans.get(groupPosition).getItemlist().size();
		} catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the whole chapter list for every position, not the chapter at groupPosition.
		return chapterBeans;
	}

	@Override
	public int getGroupCount() {
		return chapterBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OfflineCourseChapterBean parentBean = chapterBeans.get(groupPosition);
		String parent_id = parentBean.getParent_id();
		
		// Uses the prebuilt chapter view; if setting the texts throws, the exception is logged and
		// the view is still returned.
		ViewHolderParent viewHolder = ParentHolders.get(parent_id);
		View dirGroupView = ParentViews.get(parent_id);
		
		try {
			String title = parentBean.getName();
			viewHolder.chapterTitle.setText(title);
			// Uses the 1-based sortId set in initView, so the first chapter shows "1".
			viewHolder.textChapter
					.setText(ResourceUtils
							.getString(R.string.course_chapter_index)
							.replace("%s", parentBean.getSortId() + ""));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dirGroupView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 每个分组使用独立的视图类型
	 */
	@Override
	public int getGroupTypeCount() {
		// Each group gets its own view type, so the list never hands one chapter's prebuilt view
		// to another as convertView.
		return chapterBeans.size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, even when chapterBeans has no entries.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the list that not every item is enabled; isChildSelectable still returns true for
		// every child.
		return false;
	}
	
	/*************************************
	 * 以下是开启异步任务下载文件
	 ************************************/
	private void startDownloadCourse(final OfflineCourseSectionBean childBean,
			final int groupPosition, final String type, final String child_id,
			final ViewHolderChild viewHolder) {
		((BaseActivity) mContext).loadDialog.loadDialogShow();

		// Marks the section as checked and saves its chapter through CourseDownloadController on a
		// worker thread, then queues the section, marks it waiting or marks it finished.
		new Thread(new Runnable() {

			@Override
			public void run() {
				childBean.setChecked(true);
				
				CourseDownloadController controller = new CourseDownloadController(
						mContext,course_id,registerId,cover_url,
						course_name,course_encriptName,description,
	                     course_type,
	                     chapterBeans.get(groupPosition));
				
				controller.saveData();

				// 判断是否为文件，如果是，那么加入队列中下载
				if ((type.equals("mp4") || type.equals("mp3") || type.equals("p") || type.equals("epub")) && childBean.getSize() >0) {
					int downingSize = searchDowningCounts();

					// 超过最大队列数
					if (downingSize >= 3) {
						setWaittingState(child_id);

						childBean.setDown_state("waitting");

						// Message codes for startloadHandler: 0 sets the wait label on the button,
						// 1 starts the service download for the bean, 2 sets the open label.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = viewHolder.downloadBtn;

						startloadHandler.sendMessage(msg);
					} else {
						childBean.setDown_state("download");

						// 传递数据对象给Handler
						Message msg = new Message();
						msg.what = 1;
						msg.obj = childBean;

						startloadHandler.sendMessage(msg);
					}

				} else {
					// 直接把非媒体的状态置为下载完毕
					childBean.setDown_state("finish");
					
					Message msg = new Message();
					msg.what = 2;
					msg.obj = viewHolder.downloadBtn;

					startloadHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Created on the thread that builds the adapter and runs on that thread's looper; whatever the
	 * code, it then sends the refresh broadcast and dismisses the loading dialog shown in
	 * startDownloadCourse.
	 */
	@SuppressLint("HandlerLeak")
	Handler startloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				Button btn = (Button) msg.obj;
				btn.setText(WAIT);
				break;
			case 1:
				final OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) msg.obj;
				startMyDownload(childBean);
				break;

			case 2:
				btn = (Button) msg.obj;
				btn.setText(OPEN);
				break;
			}

			// 发送广播，通知OfflineDocFragment刷新
			Intent updateIntent = new Intent(
					"com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
			updateIntent.putExtra("add", "add");
			mContext.sendBroadcast(updateIntent);

			((BaseActivity) mContext).loadDialog.loadDialogDismiss();
		}
	};

	/**
	 * Uses the same codes 0 and 1 as startloadHandler and adds 2 for pause-and-promote. It sends
	 * no refresh broadcast, but it does dismiss the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler pauseloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //超过队列最大数,进入等待队列
				Button btn = (Button) msg.obj;
				btn.setText(WAIT);

				break;
			case 1: //没有超过队列最大数,开启异步下载
				OfflineCourseSectionBean childBean = (OfflineCourseSectionBean) msg.obj;
				startMyDownload(childBean);

				break;
				
			case 2: //暂停下载并开启等待中的下载
				childBean = (OfflineCourseSectionBean) msg.obj;
				stopDownload(childBean.getChild_id(), "pause");
				startWaitingDownload();

				break;
			}

			((BaseActivity) mContext).loadDialog.loadDialogDismiss();
		}
	};

	/*************************************
	 * 获取正在下载的队列
	 ************************************/
	public int searchDowningCounts() {
		try{
			// Counts this course's media sections for the logged-in org and user whose stored
			// state is "download"; any exception returns 0, so a failed query lets a new download
			// start.
			List<OfflineCourseSectionBean> bBeans = DataSupport
					.where("orgName = ? and user_id = ? and course_id = ? and (type = ? or type = ? or type = ? or type = ?) and down_state = ? ",
							ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, "mp4", "mp3","p", "epub",
							"download").find(OfflineCourseSectionBean.class);

			return bBeans.size();
		} catch(Exception e){
			e.printStackTrace();
		}

		return 0;
	}

	/*************************************
	 * 更改等待状态
	 ************************************/
	public void setWaittingState(String child_id) {
		try{
			// Updates every row for this org, user and child_id without filtering by course_id,
			// and changes only down_state.
			ContentValues values = new ContentValues();
			values.put("down_state", "waitting");
			DataSupport.updateAll(OfflineCourseSectionBean.class, values,
					"orgName = ? and user_id = ? and child_id = ?",
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
					child_id);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/*************************************
	 * 填补下载的空缺
	 ************************************/
	private void startWaitingDownload() {
		((DetailDloadActivity) mContext).nextDownload(
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
				course_id);
	}

	/*************************************
	 * 以下是下载处理广播
	 ************************************/

	private void startMyDownload(OfflineCourseSectionBean offlineCourseSectionBean) {
		// With no holder for the child_id nothing happens, and the service is not started either;
		// otherwise the button gives way to the ring and the bean goes to OfflineDownloadService
		// as the "downBean" extra.
		final ViewHolderChild viewHolder = ChildHolders.get(offlineCourseSectionBean.getChild_id());
		
		if (viewHolder != null) {
			Button btn = viewHolder.downloadBtn;
			RoundProgressBar download_pb = viewHolder.download_pb;

			if (btn != null) {
				btn.setVisibility(View.INVISIBLE);
			}

			if (download_pb != null) {
				download_pb.setVisibility(View.VISIBLE);
			}
			
			Intent service = new Intent(mContext, OfflineDownloadService.class);
			service.putExtra("downBean", offlineCourseSectionBean);
			
			mContext.startService(service);
			
		}
		
	}

	private void stopDownload(String child_id, String state) {
		// An unknown child_id changes nothing and skips the activity call. Otherwise the in-memory
		// bean, the label and the ring are updated before the activity is told to stop the
		// download.
		final ViewHolderChild viewHolder = ChildHolders.get(child_id);
		
		if (viewHolder != null) {
			OfflineCourseSectionBean CourseDirBean = CourseDirChildBeans.get(child_id);
			
			if(CourseDirBean != null){
				CourseDirBean.setDown_state(state);
			}
			
			Button btn = viewHolder.downloadBtn;
			RoundProgressBar download_pb = viewHolder.download_pb;

			if (btn != null) {
				// Only "pause" and "waitting" set a label; any other state leaves the button text
				// as it was, though the ring is still hidden.
				if (state.equals("pause")) {
					btn.setText(PAUSE);
					btn.setVisibility(View.VISIBLE);
				} else if (state.equals("waitting")) {
					btn.setText(WAIT);
					btn.setVisibility(View.VISIBLE);
				}
			}

			if (download_pb != null) {
				download_pb.setVisibility(View.INVISIBLE);
			}
			
			((DetailDloadActivity)mContext).stopDownload(ZXYApplication.getLogin_Org(), 
					     ZXYApplication.getUserId_2(),
					     child_id,
					     state);
			
		}
	}

	/**
	 * Synchronized on the adapter, so broadcasts are handled one at a time; an action other than
	 * the four listed is ignored.
	 */
	public synchronized void download_Broadcast(String down_action, Intent intent) {
		if (down_action.equals("startdown")) {
			startDownload_Broadcast(intent);
		} else if (down_action.equals("download")) {
			updateDownload_Broadcast(intent);
		} else if (down_action.equals("finish")) {
			finishDownload_Broadcast(intent);
		} else if (down_action.equals("pause")) {
			stopDownload_Broadcast(intent);
		}
	}

	/*******************************************************************
	 * 处理下载Service的广播 startDownload_Broadcast()监听开始下载事件
	 * updateDownload_Broadcast()监听下载过程中事件
	 * finishDownload_Broadcast()监听下载完毕事件
	 ******************************************************************/
	public synchronized void updateDownload_Broadcast(Intent intent) {
		if (intent != null) {
			// 根据传过来的id，找到对应的View
			Bundle bundle = intent.getExtras();
			// Reads downFile_id and length from the extras; length is both the stored
			// compeleteSize and the ring's progress.
			String child_id = bundle.getString("downFile_id");
			int length = bundle.getInt("length");

			OfflineCourseSectionBean CourseDirBean = CourseDirChildBeans
					.get(child_id);
			ViewHolderChild viewHolder = ChildHolders.get(child_id);
			
			// 更新已下载长度
			if (CourseDirBean != null) {
				CourseDirBean.setCompeleteSize(length);
			}
			
			// 更改ProgressBar
			if (viewHolder != null) {
				RoundProgressBar download_pb = viewHolder.download_pb;

				if (download_pb != null) {
					download_pb.setProgress(length);
					// Once progress reaches max, e.g. length 5000 with max 5000, the row shows
					// OPEN. The bean's down_state is not changed here; finishDownload_Broadcast
					// sets it.
					if (download_pb.getProgress() >= download_pb.getMax()) {
						Button btn = viewHolder.downloadBtn;

						if (btn != null) {
							btn.setText(OPEN);
							btn.setVisibility(View.VISIBLE);
						}
						download_pb.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public synchronized void startDownload_Broadcast(Intent intent) {
		if (intent != null) {
			Log.i("此处操作：", "接收开始下载广播...");

			// Swaps the button for the ring, then sets the bean to "download" so later binds and
			// clicks see the running state.
			String child_id = intent.getExtras().getString("downFile_id");

			final ViewHolderChild viewHolder = ChildHolders.get(child_id);
			if (viewHolder != null) {
				Button btn = viewHolder.downloadBtn;
				RoundProgressBar download_pb = viewHolder.download_pb;

				if (btn != null) {
					btn.setVisibility(View.INVISIBLE);
				}

				if (download_pb != null) {
					download_pb.setVisibility(View.VISIBLE);
				}
			}
			
			OfflineCourseSectionBean CourseDirBean = CourseDirChildBeans
					.get(child_id);

			if (CourseDirBean != null) {
				CourseDirBean.setDown_state("download");
			}
		}
	}

	public synchronized void finishDownload_Broadcast(Intent intent) {
		if (intent != null) {
			Log.i("此处操作：", "接收下载完毕广播...");
			if (intent != null) {
				// The bean is set to "finish" only when a holder exists for the id; the row then
				// shows OPEN in place of the ring.
				String child_id = intent.getExtras().getString("downFile_id");

				OfflineCourseSectionBean CourseDirBean = CourseDirChildBeans
						.get(child_id);
				
				final ViewHolderChild viewHolder = ChildHolders.get(child_id);
				if (viewHolder != null) {
					Button btn = viewHolder.downloadBtn;
					RoundProgressBar download_pb = viewHolder.download_pb;

					if (CourseDirBean != null) {
						CourseDirBean.setDown_state("finish");
					}

					if (btn != null) {
						btn.setText(OPEN);
						btn.setVisibility(View.VISIBLE);
					}

					if (download_pb != null) {
						download_pb.setVisibility(View.INVISIBLE);
					}
				}

			}

		}
	}

	public synchronized void stopDownload_Broadcast(Intent intent) {
		if (intent != null) {
			Log.i("此处操作：", "接收暂停下载广播...");

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				String child_id = bundle.getString("downFile_id");
				// The new state comes from the broadcast's down_state extra, so one handler covers
				// both pause and waiting.
				String down_state = bundle.getString("down_state");

				OfflineCourseSectionBean CourseDirBean = CourseDirChildBeans
						.get(child_id);
				
				final ViewHolderChild viewHolder = ChildHolders.get(child_id);
				Button btn = null;
				RoundProgressBar download_pb = viewHolder != null ? viewHolder.download_pb : null;

				if (CourseDirBean != null) {
					CourseDirBean.setDown_state(down_state);

					btn = viewHolder.downloadBtn;
					if (btn != null) {
						if (down_state.equals("pause")) {
							btn.setText(PAUSE);
							btn.setVisibility(View.VISIBLE);
						} else if (down_state.equals("waitting")) {
							btn.setText(WAIT);
							btn.setVisibility(View.VISIBLE);
						}
					}

					if (download_pb != null) {
						download_pb.setVisibility(View.INVISIBLE);
					}
				}

				if (viewHolder != null && download_pb != null) {
					// A stop that arrives after the last chunk overrides the label: if progress
					// equals max, the row shows OPEN instead of PAUSE.
					if (download_pb.getProgress() == download_pb.getMax()) {
						download_pb.setVisibility(View.INVISIBLE);
						if (btn != null) {
							btn.setText(OPEN);
							btn.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/*************************************
	 * 展示文件大小以及单位
	 ************************************/
	@SuppressLint("DefaultLocale")
	private String[] formatSize(int size) {
		// Treats size as bytes: 1536 gives 1.5 KB and 3145728 gives 3.0 MB. Zero or a negative
		// size gives "0.0" KB.
		String unitStr = "KB";
		float newNum = 0;

		String colonStr;
		float onumber = (float) size / 1024;

		if (onumber > 0 && onumber < 1024) {
			// Formats to two decimals and parses back to a float, so when the float is turned into
			// a string trailing zeros drop, e.g. 1.50 becomes "1.5".
			colonStr = String.format("%.2f", onumber);
			newNum = Float.parseFloat(colonStr);

			unitStr = "KB";
		} else if (onumber >= 1024) {
			colonStr = String.format("%.2f", (float) onumber / 1024);
			newNum = Float.parseFloat(colonStr);
			unitStr = "MB";
		} else {
			unitStr = "KB";
		}

		String newStr = newNum + "";			

		String[] tmpArr = new String[2];
		tmpArr[0] = newStr;
		tmpArr[1] = unitStr;
		return tmpArr;
	}
	
	/**
	 * Shows the studied mark only on the view; the bean's isStudy is not changed, and getChildView
	 * reads that field on the next bind.
	 */
	public void setIsStudy(String child_id){
		final ViewHolderChild viewHolder = ChildHolders.get(child_id);
		
		if (viewHolder != null) {
			viewHolder.studyLabel.setVisibility(View.VISIBLE);
		}
	}
	
	/*************************************
	 * 2G/3G/4G网络时，用户点击确定时，开启下载
	 ************************************/
	public void startDownload(){
		// Called after the user confirms the mobile-network prompt; it starts the section cached
		// by the last non-WIFI click.
		startDownloadCourse(childBean, groupPosition,type, child_id, viewHolder);
	}
	
	/*************************************
	 * 点击学习
	 ************************************/
	public void openStudyPerClick(int groupPosition, int childPosition){
		// Simulates a button tap only when the section is "finish", which opens it through the
		// click listener; failed lookups are logged and ignored.
		try{
			OfflineCourseSectionBean CourseDirBean = chapterBeans.get(groupPosition).getItemlist()
					.get(childPosition);
			String child_id = CourseDirBean.getChild_id();
			ViewHolderChild viewHolder = ChildHolders.get(child_id);
			
			String down_state = CourseDirBean.getDown_state();
			if(down_state.equals("finish")){
				viewHolder.downloadBtn.performClick();
			}
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/*************************************
	 * 点击暂停学习
	 ************************************/
	public void pausePerClick(int groupPosition, int childPosition){
		// A running download is paused through the ring's listener; in any other state the button
		// is tapped, which starts, resumes, opens or shows the wait toast depending on down_state.
		try{
			OfflineCourseSectionBean CourseDirBean = chapterBeans.get(groupPosition).getItemlist()
					.get(childPosition);
			String child_id = CourseDirBean.getChild_id();
			ViewHolderChild viewHolder = ChildHolders.get(child_id);
			
			String down_state = CourseDirBean.getDown_state();
			if(down_state.equals("download")){
				viewHolder.download_pb.performClick();
			}else{
				viewHolder.downloadBtn.performClick();
			}
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the chapter index label and title found in initView.
	 */
	class ViewHolderParent {
		public TextView textChapter;
		public TextView chapterTitle;
	}

	/**
	 * Holds one section row's widgets, found once in initView and looked up by child_id in
	 * getChildView and in the broadcast handlers.
	 */
	class ViewHolderChild {
		public TextView textSection;
		public TextView sectionName;
		public ImageView studyLabel;

		public TextView txtFileSize;
		public RoundProgressBar download_pb;

		public Button downloadBtn;
	}
}
