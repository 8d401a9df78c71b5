/*
 * Shows the album list built by a SelectPictuerController in album mode and opens the photo wall
 * for the tapped album. Row 0 is sent with code 200 as recent photos. Any other row is sent with
 * code 100 and that album's folder path. The selection limit read from the launching intent is
 * passed on, and this screen is finished right after the wall starts.
 */
package com.pelvolix.mlds.common.picture.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoAlbumLVAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 
 *         功能描述: 媒体相册界面
 */
public class PhotoAlbumActivity extends SimpleActivity {


	
	private ListView listView;
	private TextView tvTitle;//标题
	private SkinImageView backImg;//返回按钮
	private SelectPictuerController controller;
	private int selectCount=3;

	@Override
	protected void initView() {
		// Defaults to 3 when the launcher sets no limit.
		selectCount=getIntent().getIntExtra("selectCount", 3);
		listView = (ListView) findViewById(R.id.select_img_listView);
		tvTitle=(TextView)findViewById(R.id.common_activity_title_textview);
		backImg=(SkinImageView)findViewById(R.id.backImg);
		// The storage check comes after every view lookup, so the early return only shows a toast
		// and skips nothing further in this method.
		if (!FileUtils.isSDcardOK()) {
			ToastUtils.show(mContext, R.string.empyt_sdcard);
			return;
		}
	}

	@Override
	protected void initEvent() {
		// The controller's constructor runs the media store queries and folder listings before the
		// adapter is built.
		controller=new SelectPictuerController(mContext,true);
		PhotoAlbumLVAdapter photoAlbumLVAdapter=new PhotoAlbumLVAdapter(this, controller.getPhotoAlbumLVItems());
		listView.setAdapter(photoAlbumLVAdapter);
		tvTitle.setText(ResourceUtils.getString(R.string.photo_select));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this, PhotoWallActivity.class);//选择照片墙
				// REORDER_TO_FRONT brings an existing wall activity to the front instead of
				// starting another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Row 0 is taken as the recent-photos entry, which the controller adds first.
				if (position == 0) {
					intent.putExtra("code", 200);
				} else {
					intent.putExtra("code", 100);
					intent.putExtra("folderPath",((PhotoAlbumLVItem)controller.getPhotoAlbumLVItems().get(position)).getPathName());
				}
				intent.putExtra("selectCount", selectCount);
				ActivityUtils.startActivity(BaseActivity.mActivity, intent);
				ActivityUtils.finishActivity(BaseActivity.mActivity);
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
	}

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_album;
	}

}
