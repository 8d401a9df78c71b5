/*
 * Renders one grid cell per image path and toggles its selection on tap. The selection map is
 * shared by reference with the caller, so whoever built the adapter sees each addition and
 * removal. Each change redraws the grid and reports the new count to the hosting
 * PhotoWallActivity, which must be the context passed in.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class PhotoWallAdapter extends SimpleBaseAdapter{

	/**
	 * The map's keys and values are the same file path, and only key membership is ever tested.
	 */
	private HashMap<String,String> selectionMap;//选中的图片集合
	private int selectCount = 3;//图片最大选择数
	
	public PhotoWallAdapter(Context context, List<?> list,HashMap<String,String> selectionMap,int count) {
		super(context, list);
		this.selectionMap=selectionMap;
		// A zero or negative limit falls back to 3.
		if(count<=0){
			selectCount=3;
		}else{			
			this.selectCount=count;
		}
	}

	@Override
	public void initEvent(Object object) {
		final String filePath=(String)object;
		ImageLoader.getInstance().displayImage("file://"+filePath, ImageView(R.id.photo_wall_item_photo));
		// The check state is set from the map on each bind, both on and off, so the box always
		// matches the map for this path.
		if(selectionMap.containsKey(filePath)){
			CheckBox(R.id.photo_wall_item_cb).setChecked(true);
		}else{
			CheckBox(R.id.photo_wall_item_cb).setChecked(false);
		}
		// 设置ConvertView的选中状态和点击事件
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果已经被选中，则去掉选中状态
				if (selectionMap.containsKey(filePath)) {
					CheckBox(R.id.photo_wall_item_cb).setChecked(false);
					selectionMap.remove(filePath);
					notifyDataSetChanged();
				} else {
					// At the limit a new pick is refused, silently when the limit is 1 and with a
					// toast otherwise. For example, with a limit of 3 and three chosen, tapping a
					// fourth shows the toast and skips the count update below.
					if (selectionMap.size() >= selectCount) {
						if(selectCount==1){
							return;
						}
						ToastUtils.show(context, R.string.photo_size_limit);
						return;
					} else {
						selectionMap.put(filePath,filePath);//保存图片路径
						CheckBox(R.id.photo_wall_item_cb).setChecked(true);
						notifyDataSetChanged();
					}
				}
				((PhotoWallActivity)context).updataButton(selectionMap.size());//更新按钮上的选中数
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_wall_item;
	}

	public HashMap<String, String> getSelectionMap() {
		return selectionMap;
	}

	
}
