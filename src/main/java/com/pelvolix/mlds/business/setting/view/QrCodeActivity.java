/*
 * Shows a QR code image whose server URL is kept in PreferencesDB. When the stored update flag is
 * set, the image is always downloaded. Otherwise the cached "qr.jpg" file is shown, and a download
 * starts only if that file is absent. Downloads run LoadHeadImage on a new thread, which reports
 * to mHandler with code 10001 and a Bitmap, or 10002 on failure. The handler then reveals the
 * layout or shows a toast, and closes the progress dialog.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.controller.LoadHeadImage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

/**
 * 二维码
 */
@SuppressLint("HandlerLeak")
public class QrCodeActivity extends BaseActivity {
	private TitleView title;
	private ImageView qr_image;
	private MyDialog dialog;
	private LinearLayout qr_layouy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_qr_code);
		initView();
	}

	private void initView() {
		dialog=new MyDialog(this);
		title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.qr_code));
		qr_image = (ImageView) findViewById(R.id.qr_image);
		qr_layouy = (LinearLayout) findViewById(R.id.qr_layouy);
		// 二维码在服务器上的图片地址
		String serverQrUrl=PreferencesDB.getInstance().getServerQrUrl();
		// When the update flag is true, the cache is skipped and the image is fetched from
		// serverQrUrl.
		if (PreferencesDB.getInstance().getIsUpdata()) {
			dialog.show();
			new Thread(new LoadHeadImage(serverQrUrl, mHandler, this, "qr.jpg")).start();
		}else{
			showHead(serverQrUrl);
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The layout is made visible only here or in showHead, once a bitmap is available.
			// Both branches cancel the dialog opened before the download.
			case 10001:
				qr_layouy.setVisibility(View.VISIBLE);
				Bitmap localQrBitmap = (Bitmap) msg.obj;
				qr_image.setImageBitmap(localQrBitmap);
				dialog.cancel();
				break;
			case 10002:
				ToastUtils.show(QrCodeActivity.this , ResourceUtils.getString(R.string.loading_fail));
				dialog.cancel();
				break;
			}
		}
	};
	/**
	 * 显示二维码
	 */
	private void showHead(String serverQrUrl){
		// 取本地缓存的二维码
		FileCache fileCache = new FileCache(this);
		// Uses the same "qr.jpg" name that the download is given.
		String path = fileCache.getHeadPath("qr.jpg");
		File file = new File(path);
		if (file.exists()) {
			// If decoding returns null, nothing is shown and no download is started.
			Bitmap bm = BitmapUtils.getimage(path);
			if (bm != null) {
				qr_layouy.setVisibility(View.VISIBLE);
				qr_image.setImageBitmap(bm);
			}
		} else {
			dialog.show();
			new Thread(new LoadHeadImage(serverQrUrl, mHandler, this, "qr.jpg")).start();
		}
	}
}
