/*
 * Hosts the offline screen, whose edit button and bottom bar of select-all and delete actions work
 * on either the course list or the document list, chosen by currentPage (0 courses, 1 documents).
 * The course and document fragments are taken from the OfflineFragment found by tag when the
 * window gains focus, and the activity registers itself as the course fragment's callback.
 * idOpenDelete tracks delete mode and changeDelete resets it. The download service is bound with
 * the controller's connection in initEvent and unbound in onDestroy.
 */
package com.pelvolix.mlds.business.offline.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.controller.OfflineController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 离线
 */
public class OfflineActivity extends SimpleActivity
							 implements OfflineCourseFragment.OfflineCourseImpl{
	
	private ImageView backBtn;
	private TextView titleName;
	
	private Button deleteBtn;
	
	private LinearLayout layoutAllCheck,layoutDownCheck,layDelete;
	private TextView txtAllCheck;
	
	private OfflineController controller;
	private boolean idOpenDelete = false;
	
	private OfflineCourseFragment courseFragment;
	private OfflineDocFragment docFragment;
	private OfflineFragment offlineFragment;
	
	/**
	 * 0 selects the course fragment and 1 the document fragment; any other value makes the button
	 * and bar handlers do nothing.
	 */
	private int currentPage;

	@Override
	public int getLayout() {
		return R.layout.offline_activity_mian;
	}
	
	@Override
	protected void initView() {
		layDelete = ( LinearLayout)findViewById(R.id.course_detail_bottom_layout);
		layoutAllCheck = (LinearLayout) findViewById(R.id.layout_course_all_check);
    	layoutDownCheck = (LinearLayout) findViewById(R.id.layout_course_check_download);
    	
		txtAllCheck = (TextView)findViewById(R.id.txt_course_all_check);
		
		titleName = (TextView)findViewById(R.id.common_activity_title_textview);
		backBtn = (ImageView)findViewById(R.id.common_activity_backImage);
		deleteBtn = (Button)findViewById(R.id.delete_btn);
	}

	@Override
	protected void initEvent() {
		controller = new OfflineController(this, null);
		
		backBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		
		layoutAllCheck.setOnClickListener(this);
		layoutDownCheck.setOnClickListener(this);

		titleName.setText(preStr(R.string.person_centrality_offline));
		//绑定服务
		Intent bindIntent = new Intent(this, OfflineDownloadService.class);
		bindService(bindIntent, controller.getConnection(),Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The block runs on every focus change until the tagged OfflineFragment is found, then
		// never again, so the refresh and the delete-mode reset below happen once, on the first
		// focus change that finds it.
		if(offlineFragment == null){
			offlineFragment = (OfflineFragment) getSupportFragmentManager().findFragmentByTag(preStr(R.string.offline_fragment_tag));
			if(offlineFragment != null){
				if(courseFragment == null){
					courseFragment = offlineFragment.getCourseFragment();
					courseFragment.setCouseImpl(OfflineActivity.this);
				}
				if(docFragment == null)
					docFragment = offlineFragment.getDocFragment();
			}
			if(currentPage == 0){
				if(courseFragment != null){
					if(courseFragment.getCourseInfoBeans().size() > 0){
						 deleteBtn.setVisibility(View.VISIBLE);
					}else{
						deleteBtn.setVisibility(View.INVISIBLE);
					}
					courseFragment.onRefreshCourse();
				}
			}else if(currentPage == 1){
				if(docFragment != null)
					docFragment.setData();
			}
			// changeDelete dereferences the current page's fragment, so it is only called once the
			// fragments have been taken from the OfflineFragment.
			if(offlineFragment != null)
				changeDelete();
		}
	}
	
	@Override
	public void changeDelete(){
		deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
		layDelete.setVisibility(View.GONE);
		txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
		idOpenDelete = false;
		if(currentPage == 0){
			if(courseFragment.getCourseInfoBeans().size() == 0){
				deleteBtn.setVisibility(View.INVISIBLE);
			}else{
				deleteBtn.setVisibility(View.VISIBLE);
			}
			courseFragment.openDelete(false);
			courseFragment.setAllCheck(false);
		}else if(currentPage == 1){
			if(docFragment.getDownedDocBeans().size() == 0){
				deleteBtn.setVisibility(View.INVISIBLE);
			}else{
				deleteBtn.setVisibility(View.VISIBLE);
			}
			docFragment.openDelete(false);
			docFragment.setAllCheck(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:
			ActivityUtils.finishActivity(mContext);
			break;
		case R.id.delete_btn:
			// In delete mode the button acts as cancel and goes through changeDelete; otherwise it
			// opens delete mode on the current page's fragment.
			if(idOpenDelete){
				deleteBtn.setText(preStr(R.string.offline_fragment_edit_btn));
				layDelete.setVisibility(View.GONE);
				changeDelete();
			}else{
				deleteBtn.setText(preStr(R.string.offline_fragment_cancle_btn));
				layDelete.setVisibility(View.VISIBLE);
				// In this branch idOpenDelete is false, so the XOR sets it to true before it is
				// passed to openDelete.
				idOpenDelete ^= true;
				if(currentPage == 0){
					courseFragment.openDelete(idOpenDelete);
				}else if(currentPage == 1){
					docFragment.openDelete(idOpenDelete);
				}
			}
			break;
		case R.id.layout_course_all_check:
			if(currentPage == 0){
				courseFragment.allCheckDelete(txtAllCheck);
			}else if(currentPage == 1){
				docFragment.allCheckDelete(txtAllCheck);
			}
			break;
		case R.id.layout_course_check_download:
			if(currentPage == 0){
				courseFragment.deleteCourse();
			}else if(currentPage == 1){
				docFragment.deleteDoc();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除完成后刷新视图
	 */
	public void updateCourseDelete(){
		// Called when the course list screen reports a deletion; the fragment removes the course
		// it last opened.
		if(courseFragment != null)
			courseFragment.reshAdapter();
	}
	/**
	 * 更新课程的完成进度
	 * @param progress
	 */
	private void updateCourseProgress(int progress){
		if(courseFragment != null)
			courseFragment.reshProgress(progress);
	}
	
	/**
	 * 设置当前的页面
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	@Override
	public SimpleControllerImpl getController() {
		return controller;
	}
	@Override
	public void nodaClose() {
		// Called by the course fragment when its list becomes empty; GONE removes the edit button
		// and bar from the layout rather than just hiding them.
		deleteBtn.setVisibility(View.GONE);
		layDelete.setVisibility(View.GONE);
		txtAllCheck.setText(preStr(R.string.offline_fragment_delete_all_btn));
	}

	@Override
	public boolean isIdOpenDelete() {
		return idOpenDelete;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 50009 is the request code the course fragment uses when it starts the course list screen
		// through this activity, so that result arrives here; the two extras are checked
		// independently, so one result can both delete and update progress.
		if(requestCode == 50009 
				&& resultCode == RESULT_OK
				&& data != null){
			String delete = data.getStringExtra("delete");
			if(!TextUtils.isEmpty(delete) && delete.equals("delete")){
				updateCourseDelete();
			}
			String study = data.getStringExtra("study");
			if(!TextUtils.isEmpty(study) && study.equals("study")){
				int progress = data.getIntExtra("progress", 0);
				updateCourseProgress(progress);
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(controller.getConnection());
	}
}
