/*
 * Shows album pictures with check boxes and turns each tap into a pick or an unpick. A pick asks
 * UploadBitmap.copy for a copy, adds it to the shared UploadBitmap.temp list and records it by
 * path in picked, so an unpick can find and remove that same copy. The limit counts both
 * UploadBitmap.bmp and temp, so pictures confirmed earlier leave fewer free slots.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageItem;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片的勾选：勾选的图片压缩复制后放入 UploadBitmap.temp，确认后才进入 UploadBitmap.bmp；
 * 已选（bmp）与待选（temp）合计最多 MAX_COUNT 张
 */
public class PhotoCheckAdapter extends ListAdapter {

	public static final int MAX_COUNT = 3;

	/** The copies made for the picked pictures, by the album picture's path. */
	private Map<String, UploadBitmapBean> picked = new HashMap<String, UploadBitmapBean>();

	public PhotoCheckAdapter(Context context, List<ImageItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final ImageItem item = (ImageItem) list.get(position);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
		ZXYApplication.imageLoader.displayImage("file://" + item.getImagePath(),
				(ImageView) convertView.findViewById(R.id.photo_wall_item_photo));
		check.setChecked(item.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected()) {
					UploadBitmap.temp.remove(picked.remove(item.getImagePath()));
					item.setSelected(false);
				} else {
					// With two pictures already in bmp and one in temp, 2 + 1 = 3 reaches
					// MAX_COUNT, so a toast is shown and nothing changes.
					if (UploadBitmap.bmp.size() + UploadBitmap.temp.size() >= MAX_COUNT) {
						ToastUtils.show(context, R.string.photo_size_limit);
						return;
					}
					UploadBitmapBean bean = UploadBitmap.copy(item.getImagePath());
					// A failed copy leaves the picture unselected and adds nothing.
					if (bean == null) {
						return;
					}
					UploadBitmap.temp.add(bean);
					picked.put(item.getImagePath(), bean);
					item.setSelected(true);
				}
				// The box is set directly because no redraw of the list follows.
				check.setChecked(item.isSelected());
			}
		});
		return convertView;
	}

	/** Forgets the picked copies and the decoded thumbnails held in memory. */
	public void clearCache() {
		picked.clear();
		ZXYApplication.imageLoader.clearMemoryCache();
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.common_photo_wall_item);
	}

}
