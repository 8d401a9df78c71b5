/*
 * Shows the stored user's head photo full screen in a DragImageView, with a back button that
 * closes the screen. onCreate records the screen size and then calls initView. initView loads the
 * photo from the local "head.jpg" cache file, or starts a background LoadHeadImage thread whose
 * bitmap arrives later as message 10001 on mHandler. A global-layout listener then measures the
 * status bar once and gives the view the usable screen width and height.
 */
package com.pelvolix.mlds.business.person.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.controller.LoadHeadImage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.DragImageView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 头像缩放activity
 */
public class HeadViewActivity extends BaseActivity implements View.OnClickListener {
	private DragImageView head_pic;
	private Context mContext;
	private Bitmap headBitmap;
	private int state_height;
	/**
	 * Set in onCreate before initView runs, so the layout listener can subtract the status bar
	 * from window_height.
	 */
	private int window_width, window_height;
	private ViewTreeObserver viewTreeObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.person_layout_head_page);
		window_width = PhoneUtils.getScreenWidth(mContext);
		window_height = PhoneUtils.getScreenHeight(mContext);
		// Must come after setContentView and the screen-size reads, because initView looks up
		// views and its layout listener uses window_height.
		initView();
	}

	private void initView() {
		head_pic = (DragImageView) findViewById(R.id.head_pic);

		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		head_pic.setmActivity(this);
		// 设置头像
		showHead(DataSupport.findLast(UserBean.class).getHead_photo());

		viewTreeObserver = head_pic.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// The listener stays registered and runs on every layout pass, so this
						// check limits the setup to the first pass with a nonzero frame top. For
						// example, a screen height of 1920 and a frame top of 72 give
						// setScreen_H(1848).
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							head_pic.setScreen_H(window_height - state_height);
							head_pic.setScreen_W(window_width);
						}

					}
				});
	}

	/**
	 * 头像异步加载
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only 10001 is handled, and its obj must be a Bitmap; any other code is ignored.
			case 10001:
				Bitmap bitmap = (Bitmap) msg.obj;
				head_pic.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置头像
	 * 
	 * @param url
	 */
	private void showHead(String url) {
		// The same "head.jpg" name is passed to LoadHeadImage, so the cache check and the download
		// refer to the same file.
		String filePath = new FileCache(mContext).getHeadPath("head.jpg");
		File file = new File(filePath);
		if (file.exists()) {// 如果是否存在本地文件，直接显示本地文件
			Bitmap bitmap = BitmapUtils.getimage(filePath);// 将图片转换成小尺寸
			// If decoding fails, the view is left empty and no download is attempted.
			if (bitmap != null) {
				head_pic.setImageBitmap(bitmap);
			}
		} else {// 网络获取
			new Thread(new LoadHeadImage(url, mHandler, this, "head.jpg")).start();// 更新本地图片与下载图片
		}
	}


	/**
	 * 释放图片空间
	 * 
	 * @see com.pelvolix.mlds.common.base.activity.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Checking for null and isRecycled avoids recycling a missing or already-released bitmap.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage:// 返回
			ActivityUtils.finishActivity(this);
			break;
		default:
			break;
		}
	}
}
