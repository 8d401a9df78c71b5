/*
 * Reuses the common album screen and changes only its list click handling. The tapped entry's
 * photo paths are loaded through SelectPictuerController, wrapped as ImageItem objects and passed
 * to CheckPhotoActivity. This screen then finishes.
 */
package com.pelvolix.mlds.business.community.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageItem;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's albums for picking pictures to upload (UploadBitmap): the common album list, but an
 * album opens CheckPhotoActivity, whose confirmed picks go to UploadBitmap.bmp, instead of the
 * photo wall that fills ZXYApplication.selectPathMap.
 */
public class PhotoAlbumActivity extends com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity {

	@Override
	protected void initEvent() {
		// The superclass events are set up first, so the item click listener set below replaces
		// any the superclass installed on the same list.
		super.initEvent();
		((ListView) findViewById(R.id.select_img_listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the recent photos, the others are folders (as in the common list).
				SelectPictuerController controller = new SelectPictuerController(PhotoAlbumActivity.this, false);
				// The recent-photos entry takes no folder path; every folder entry passes the path
				// name of its PhotoAlbumLVItem.
				if (position == 0) {
					controller.updateView(200, null);
				} else {
					controller.updateView(100, ((PhotoAlbumLVItem) parent.getItemAtPosition(position)).getPathName());
				}
				// Each path in the controller's list is wrapped in an ImageItem and sent under the
				// serializeEntity key.
				ArrayList<ImageItem> items = new ArrayList<ImageItem>();
				for (String path : controller.getList()) {
					items.add(new ImageItem(path));
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("serializeEntity", items);
				ActivityUtils.startActivity(PhotoAlbumActivity.this, CheckPhotoActivity.class, map);
				// Finishing after the start means that going back from CheckPhotoActivity skips
				// this album screen.
				ActivityUtils.finishActivity(PhotoAlbumActivity.this);
			}
		});
	}

}
