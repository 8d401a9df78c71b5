/*
 * Shows the user's downloaded offline courses in a list loaded through OfflineController and swaps
 * to an empty-state layout when there are none. Tapping a course opens the course list screen
 * through the host activity and remembers it as currentInfoBean, which later delete and progress
 * updates act on. Broadcasts on a private action and results with request code 50009 refresh,
 * remove or re-progress entries. Deleting goes through a confirmation popup, either for the items
 * checked in the activity's delete mode or for one or all items picked by long press, and the
 * OfflineCourseImpl callback set by the host activity is told when the list empties.
 */
package com.pelvolix.mlds.business.offline.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.adapter.OfflineCourseAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteCarchPup;
import com.pelvolix.mlds.common.myview.popupwindow.DeleteFilePupWindow;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineCourseFragment extends SimpleFragment implements AdapterView.OnItemClickListener,View.OnClickListener,OfflineController.OfflineControllerImpl, AdapterView.OnItemLongClickListener
 {

	
	private ListView courseListView;
	private OfflineCourseAdapter adapter;
	private LinearLayout nodataLayout;
	
	/**
	 * The course last tapped in onItemClick; reshAdapter() and reshProgress(int) act on it, so
	 * they assume a course has been opened first.
	 */
	private OfflineCourseInfoBean currentInfoBean;
	
	private Activity activity;
	
	/**
	 * Shared with the adapter, so it is only changed in place (clear, addAll, remove) and each
	 * change is followed by notifyDataSetChanged; getCourseInfoBeans hands out this same list.
	 */
	private List<OfflineCourseInfoBean> courseInfoBeans;
	
	private OfflineController controller;
	
	/**
	 * Null until the host activity calls setCouseImpl, so the first showPage from initEvent cannot
	 * notify it.
	 */
	private OfflineCourseImpl couseImpl;
	
	/**
	 * Whether all rows are checked; stored from the adapter's return value in allCheckDelete and
	 * reset by the activity through setAllCheck.
	 */
	private boolean isAllCheck = false;

	@Override
	public int getLayout() {
		return R.layout.offline_fragment_list;
	}
	
	@Override
	protected void initView() {
		courseListView = (ListView) baseView.findViewById(R.id.doc_base_listview);
		nodataLayout = (LinearLayout) baseView.findViewById(R.id.layout_no_data);
	}

	@Override
	protected void initEvent() {
		activity = getActivity();
		controller = new OfflineController(activity,this);
		
		courseInfoBeans = new ArrayList<>();
		courseInfoBeans.addAll(controller.getCourseInfoBean());
		
		showPage();
		
		adapter = new OfflineCourseAdapter(activity, courseInfoBeans);
		courseListView.setAdapter(adapter);
		
		courseListView.setOnItemClickListener(OfflineCourseFragment.this);
		courseListView.setOnItemLongClickListener(OfflineCourseFragment.this);
		nodataLayout.setOnClickListener(OfflineCourseFragment.this);
		
		IntentFilter refreshFilter = new IntentFilter("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
		// On API 33 and above the receiver is registered as not exported, so only broadcasts sent
		// within this app reach it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			activity.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			activity.registerReceiver(refreshReceiver, refreshFilter);
		}
		
		Intent bindIntent = new Intent(activity, OfflineDownloadService.class);
		// This binding gives deleteDownload its service binder through the controller; it is
		// undone in onDestroyView.
		activity.bindService(bindIntent, controller.getConnection(),Context.BIND_AUTO_CREATE);
	}
	
	private void showPage(){
		// An empty list also triggers FileUtils.deleteCourseDownload and, when the activity
		// callback is set, nodaClose to remove the edit controls.
		if(ListUtils.isEmpty(courseInfoBeans)){
			nodataLayout.setVisibility(View.VISIBLE);
			courseListView.setVisibility(View.GONE);
			FileUtils.deleteCourseDownload();
			if(couseImpl != null)
				couseImpl.nodaClose();
		}else{
			nodataLayout.setVisibility(View.GONE);
			courseListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
			long id) {
		currentInfoBean = courseInfoBeans.get(position);
		Intent intent = new Intent(activity, OfflineCourseListActivity.class);
		intent.putExtra("course_id", currentInfoBean.getCourse_id());
		intent.putExtra("course_name", currentInfoBean.getName());
		// Started through the activity, so the result is delivered to the activity's
		// onActivityResult, which calls back into reshAdapter or reshProgress here.
		activity.startActivityForResult(intent, 50009);
	}
	
	public List<OfflineCourseInfoBean> getCourseInfoBeans() {
		return courseInfoBeans;
	}
	
	/**
	 * 刷新数据源
	 */
	public void onRefreshCourse() {
		courseInfoBeans.clear();
		courseInfoBeans.addAll(controller.getCourseInfoBean());
		showPage();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 打开或关闭删除功能
	 * @param open
	 */
	public void openDelete(boolean open){
		if(adapter != null)
			adapter.openDelete(open);
	}

	public void setAllCheck(boolean isAllCheck) {
		this.isAllCheck = isAllCheck;
	}

	public void allCheckDelete(TextView txtAllCheck) {
		if(!isAllCheck)
			txtAllCheck.setText(preStr(R.string.offline_fragment_cancle_check_btn));
		else
			txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
		// The adapter returns the resulting state, which is stored; starting from false, the label
		// becomes cancel-check, the adapter is asked to check all rows, and isAllCheck takes what
		// it returns.
		isAllCheck = adapter.setAllCheckBox(!isAllCheck); 
	}

	public void deleteCourse() {
		if(!controller.hasCheckCourseDelete(courseInfoBeans)){
			ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_hint));
		}else{
			sureDete();
		}
	}
	
	private void sureDete(){
		new DeleteFilePupWindow(activity,new DeleteFilePupWindow.DeleFilePupImpl() {
			@Override
			public void startDelete() {
				try {
					// The controller deletes the checked courses and returns them, and only those
					// are removed from the list; an exception is printed and ends the popup
					// callback.
					courseInfoBeans.removeAll(controller.deleteCourse(courseInfoBeans));
					adapter.notifyDataSetChanged();
					// When the last course is deleted the empty-state view is shown and the
					// activity is asked to leave delete mode through changeDelete.
					if(ListUtils.isEmpty(courseInfoBeans)){
						nodataLayout.setVisibility(View.VISIBLE);
						courseListView.setVisibility(View.GONE);
						if(couseImpl != null)
							couseImpl.changeDelete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).showPopup(ResourceUtils.getString(R.string.offline_detail_course_delete_nohint));
	}
	
	/**
	 * 接收广播刷新数据源
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so one broadcast can trigger a reload, a removal
			// and a progress update together; the course_id extra names the target for
			// delete_choose and study.
			String update = intent.getStringExtra("add");
			if(!TextUtils.isEmpty(update) && update.equals("add")){
				onRefreshCourse();
			}
			String delete = intent.getStringExtra("delete");
			if(!TextUtils.isEmpty(delete) && delete.equals("delete")){
				reshAdapter();
			}
			String delete_choose = intent.getStringExtra("delete_choose");
			String courseId = intent.getStringExtra("course_id");
			if(!TextUtils.isEmpty(delete_choose) && delete_choose.equals("delete_choose")){
				reshAdapter(courseId);
			}
			String study = intent.getStringExtra("study");
			String course_id = intent.getStringExtra("course_id");
			if(!TextUtils.isEmpty(study) && study.equals("study")){
				int progress = intent.getIntExtra("progress", 0);
				reshProgress(progress,course_id);
			}
		}
	};
	
	/**
	 * 删除完成后刷新视图
	 */
	public void reshAdapter(){
		// Removes the bean's stored row through LitePal as well as the list entry, then re-checks
		// for the empty state.
		currentInfoBean.delete();
		courseInfoBeans.remove(currentInfoBean);
		adapter.notifyDataSetChanged();
		showPage();
	}
	
	/**
	 * 根据传递过来的课程id刷新列表值显示删除后的未删除的课程
	 */
	public void reshAdapter(String courseId){
		OfflineCourseInfoBean bean = null;
		// Linear search by course id; with no match nothing changes.
		for (OfflineCourseInfoBean o : courseInfoBeans) {
			if(o.getCourse_id().equals(courseId)){
				bean = o;
				break;
			}
		}
		if(bean != null){
			bean.delete();
			courseInfoBeans.remove(bean);
			adapter.notifyDataSetChanged();
			showPage();
		}
	}
	
	/**
	 * 更新课程进度
	 * @param progress
	 */
	public void reshProgress(int progress){
		// Updates the in-memory bean at once and hands the new value to the controller for
		// storage.
		currentInfoBean.setProgress(progress);
		adapter.notifyDataSetChanged();
		controller.reshCourseProgress(progress, currentInfoBean.getCourse_id());
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_no_data:
			// Tapping the empty-state view reloads from the controller and shows a hint if there
			// is still nothing.
			onRefreshCourse();
			if(ListUtils.isEmpty(courseInfoBeans)){
				ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_course));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 通过下载服务删除下载
	 */
	@Override
	public void deleteDownload(String userId, String courseId, String url) {
		controller.getMyBinder().deleteDownload(userId, courseId, url);
	}
	
	/**
	 * 设置activity事件接口
	 * @param couseImpl
	 */
	public void setCouseImpl(OfflineCourseImpl couseImpl) {
		this.couseImpl = couseImpl;
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries a background reload, which replaces the list here on the main thread;
			// the empty-or-list view is checked again before redrawing.
			if(msg.what == 0){
				courseInfoBeans.clear();
				courseInfoBeans.addAll((List<OfflineCourseInfoBean>) msg.obj);
				showPage();
				adapter.notifyDataSetChanged();
			}else if(msg.what == 1){
				// Message 1 only redraws the current list.
				adapter.notifyDataSetChanged();
				if(courseInfoBeans.size() > 0){
					
				}
			}
		}
	};
	
	/**
	 * 更新课程进度
	 * @param progress
	 * @param course_id
	 */
	public void reshProgress(final int progress,final String course_id){
		// Runs the database write and reload off the main thread; progress is written only to the
		// row matching the login org, the user and this course id, and the reloaded list goes back
		// through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("progress", progress);
					DataSupport.updateAll(OfflineCourseInfoBean.class, values, "orgName = ? and user_id = ? and course_id = ?", 
						ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
					
					// The courses are loaded on this thread; the shared list the adapter reads is
					// replaced on the main thread.
					mHandler.obtainMessage(0, DataSupport.where("orgName = ? and user_id = ?",
							ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2()).find(OfflineCourseInfoBean.class)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void onDestroyView() {
		try {
			// Both calls share one try, so an exception from unregisterReceiver also skips the
			// unbind; the exception is printed instead of propagating.
			activity.unregisterReceiver(refreshReceiver);
			activity.unbindService(controller.getConnection());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}
	
	
	/**
	 * Implemented by the host activity: changeDelete leaves delete mode, isIdOpenDelete reports
	 * it, and nodaClose removes the edit controls for an empty list.
	 */
	public interface OfflineCourseImpl{
		public void changeDelete();
		
		public boolean isIdOpenDelete();
		
		public void nodaClose();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 50009 
				&& resultCode == Activity.RESULT_OK
				&& data != null){
			String delete = data.getStringExtra("delete");
			if(!TextUtils.isEmpty(delete) && delete.equals("delete")){
				reshAdapter();
			}
			String study = data.getStringExtra("study");
			if(!TextUtils.isEmpty(study) && study.equals("study")){
				int progress = data.getIntExtra("progress", 0);
				reshProgress(progress);
			}
		}
	}



	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Long press offers deleting this row or every row; either choice marks beans for deletion
		// and reuses the confirmation and controller delete in sureDete.
		new DeleteCarchPup().showDeltePup(activity,
				ResourceUtils.getString(R.string.offline_delete_file_title),
				new DeleteCarchPup.DeleteFileImple() {
					
					@Override
					public void deleteSingleFile() {
						courseInfoBeans.get(position).setSelectDelete(true);
						sureDete();
					}
					
					@Override
					public void deleteAllFile() {
						for (OfflineCourseInfoBean infoBean : courseInfoBeans) {
							infoBean.setSelectDelete(true);
						}
						sureDete();
					}
				});
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
