/*
 * Shows a grid of images for one folder or for the newest photos, chosen by the intent's code, and
 * lets the user pick up to the passed limit. It copies the application-wide selection into a local
 * map and hands that map to the adapter. The map is written back, with the refresh flag set, only
 * when the confirm button is pressed; the back button leaves the global selection unchanged. The
 * adapter calls updataButton so the confirm label follows the count.
 */
package com.pelvolix.mlds.common.picture.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoWallAdapter;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.HashMap;

/**
 * 
 *         功能描述: 照片墙界面
 */
public class PhotoWallActivity extends SimpleActivity {

	private GridView allImage;//所有图片
	private TextView tvTitle;
	private TextView tvRight;//右边的按钮
	private SkinImageView backImg;// 返回
	private PhotoWallAdapter photoWallAdapter;
	private boolean isLatest = false;
	/**
	 * Starts as null, so the folder check below passes for any non-null path.
	 */
	private String currentFolder = null;
	private int code;
	private SelectPictuerController controller;
	private HashMap<String,String> selectionImage;
	private int selectCount=3;

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
		backImg = (SkinImageView) findViewById(R.id.backImg);
		allImage=(GridView)baseView.findViewById(R.id.photo_wall_grid);
		tvRight=(TextView)findViewById(R.id.topbar_right_btn);
		controller=new SelectPictuerController(this,false);
		code=getIntent().getIntExtra("code",-1);
		selectCount=getIntent().getIntExtra("selectCount",3);
		tvRight.setVisibility(View.VISIBLE);
		if (code == 100) {//加载指定文件夹的图片
			String locationCurrentFolder = getIntent().getStringExtra("folderPath");
			// A missing folderPath loads nothing and leaves the grid empty.
			if (isLatest || (locationCurrentFolder != null && !locationCurrentFolder.equals(currentFolder))) {
				currentFolder = locationCurrentFolder;
				controller.updateView(100, currentFolder);
			}
		}
		else if(code == 200){
			// Code 200 loads the 100 newest images, while any code other than 100 or 200 leaves
			// the list empty.
			controller.updateView(200, null);
			tvTitle.setText(ResourceUtils.getString(R.string.photo_img));
		}
		// Works on a copy, so taps that are never confirmed do not alter
		// ZXYApplication.selectPathMap.
		selectionImage=new HashMap<String,String>();
		selectionImage.putAll(ZXYApplication.selectPathMap);
		// Sets the label before the adapter exists: an empty selection shows the success text, and
		// otherwise the count text.
		updataButton(ZXYApplication.selectPathMap.size());
	}

	@Override
	protected void initEvent() {
		// The adapter shares the controller's list and the local selection map by reference.
		photoWallAdapter=new PhotoWallAdapter(mContext, controller.getList(),selectionImage,selectCount);
		allImage.setAdapter(photoWallAdapter);
		tvTitle.setText(ResourceUtils.getString(R.string.photo_img));
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		//确定按钮
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZXYApplication.isRefresh=true;
				// Replaces the global selection with the local map's contents instead of merging
				// the two.
				ZXYApplication.selectPathMap.clear();
				ZXYApplication.selectPathMap.putAll(photoWallAdapter.getSelectionMap());
				ActivityUtils.finishActivity(mContext);
			}
		});
	}
	
	//执行更新
	public void updataButton(int count){
		// For example, a count of 2 puts "2" in place of "%s" in the photo_size text, and a count
		// of 0 uses the suceess text.
		tvRight.setText(count==0?ResourceUtils.getString(R.string.suceess):ResourceUtils.getString(R.string.photo_size).replace("%s",String.valueOf(count)));
	}

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_wall;
	}

}
