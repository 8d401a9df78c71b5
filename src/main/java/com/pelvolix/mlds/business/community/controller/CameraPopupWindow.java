/*
 * Builds a full-width bottom popup that offers a choice between taking a picture and picking from
 * the album. The caller's listener receives clicks from both choice buttons and must tell them
 * apart by view id. The window dismisses itself only on cancel or on a touch released above the
 * panel.
 */
package com.pelvolix.mlds.business.community.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * 拍照、图库选择框
 */
@SuppressLint("ClickableViewAccessibility")
public class CameraPopupWindow extends PopupWindow {

	private Button taking_pictures;
	private Button photo_album;
	private Button cancel;
	private View pupView;

	public CameraPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
		super(activity);
		// 找到该布局根页面
		pupView = InflaterUtils.inflater(activity, R.layout.community_pup_pictures_way);
		
		taking_pictures = (Button) pupView.findViewById(R.id.taking_pictures);//拍照
		photo_album = (Button) pupView.findViewById(R.id.photo_album);//相册
		cancel = (Button) pupView.findViewById(R.id.cancel);
		// 添加按钮监听
		taking_pictures.setOnClickListener(itemsOnClick);
		photo_album.setOnClickListener(itemsOnClick);
		
		setContentView(pupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// ARGB value with alpha 0xB0 (176 of 255) over black, so the area around the panel is
		// shown as a dark, partly see-through layer.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		
		cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//触摸弹框以外区域时关闭
		pupView.setOnTouchListener(new View.OnTouchListener() {	
			private int popTop;
			private int pupHeight ;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popTop =pupView.findViewById(R.id.pop_layout).getTop();
				pupHeight = (int) event.getY();
				// Dismisses only on ACTION_UP when the lift point lies above pop_layout's top
				// edge. For example, with the top at 600, a lift at y 300 closes the window and a
				// lift at 700 does not. Returning true consumes every touch.
				if(event.getAction() == MotionEvent.ACTION_UP){				
				if (pupHeight < popTop) {
					dismiss();
				}
				}
				return true;
			}
		});
	}
}
