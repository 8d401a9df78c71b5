/*
 * Downloads a skin APK straight to its final name in a fixed external-storage folder, with a popup
 * that shows progress and offers retry or cancel after a failure. loadSkinApk creates the empty
 * target file, shows the popup and starts a thread. downloadUpdateFile posts DOWN_OK messages
 * carrying a percentage in steps of 5, and the thread then posts a final DOWN_OK with 100 or a
 * DOWN_ERROR. handler completes at 100, and on error deletes the file and shows the retry layout.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadSkinApkNew {
	/**
	 * 下载错误
	 */
	private static final int DOWN_ERROR = 0;
	
	/**
	 * 下载
	 */
	private static final int DOWN_OK = 1;
	
	
	/**
	 * 超时时间10S    
	 */
	private static final int TIMEOUT=10 * 1000;

	private Context context;
	private File skinApkDir = null;
	private File skinApkFile = null;
	private LoadSkinPopupWindow skinPopupWindow;
	private LoadSkinAPKImpl loadSkinAPKImpl;
	private String loadUrl;
	private String apkName;
	/**
	 * Set just before each completeLoadSkinApk call and never reset, so retries or repeated
	 * loadSkinApk calls on the same instance report completion at most once.
	 */
	private boolean isCompleteLoadSkinApk;
	
	public LoadSkinApkNew(LoadSkinParams LoadSkinParams) {
		context=LoadSkinParams.getContext();
		// Unlike LoadSkinApk, the URL is used exactly as given.
		loadUrl=LoadSkinParams.getLoadUrl();
		apkName=LoadSkinParams.getApkName();
		loadSkinAPKImpl=LoadSkinParams.getLoadSkinAPKImpl();
	}

	public void loadSkinApk(){
		if(StringUtils.isEmpty(loadUrl)||StringUtils.isEmpty(apkName)){
			if(loadSkinAPKImpl!=null&&!isCompleteLoadSkinApk) {
				isCompleteLoadSkinApk = true;
				loadSkinAPKImpl.completeLoadSkinApk();
			}
			return ;
		}
		if(Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {//判断是否有内存卡
			skinApkDir = new File(Environment.getExternalStorageDirectory()+"/ltzm/zxy/skin");
			if (!skinApkDir.exists()) {
				skinApkDir.mkdirs();
			}
			 // apkName is used as the whole file name, with no extension added.
			 skinApkFile = new File(skinApkDir.getAbsolutePath() + "/"
					+ apkName);
			// Existence alone means done. The file is written in place, exists from createFile
			// onward, and is deleted in the DOWN_ERROR branch.
			if (!skinApkFile.exists()) {			
				createFile();
				createLoadPupWindow();
				createThread();
			} else {
				if (loadSkinAPKImpl != null && !isCompleteLoadSkinApk) {
					isCompleteLoadSkinApk = true;
					loadSkinAPKImpl.completeLoadSkinApk();
				}
			}
		} else {
			if(loadSkinAPKImpl!=null&&!isCompleteLoadSkinApk) {
				isCompleteLoadSkinApk = true;
				loadSkinAPKImpl.completeLoadSkinApk();
			}
		}

	}

	/**
	 * 创建文件
	 */
	private void createFile() {
		try {
			skinApkFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建更新检查加载进度框
	 */
	private void createLoadPupWindow() {
		skinPopupWindow = new LoadSkinPopupWindow(context);
		skinPopupWindow.showPopup();
		skinPopupWindow.getTryAgainBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PhoneUtils.isNetworkOk(context)){
					skinPopupWindow.getReLoadLayout().setVisibility(View.GONE);
					skinPopupWindow.getLoadInfo().setVisibility(View.VISIBLE);
					// Retry reuses the same popup and starts a new download thread; the retry
					// layout was made visible by the DOWN_ERROR branch.
					createThread();
				}else{
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
				}
			}
		});
		skinPopupWindow.getCancleBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skinPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 开线程下载资源
	 */
	public void createThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                   // A size of 0 (a short read) or a negative content length becomes DOWN_ERROR. A
                   // positive size sends the final 100 that closes the popup.
                   long size= downloadUpdateFile();
				   if(size>0){
						Message message = Message.obtain();
						message.what = DOWN_OK;
						message.obj=100;
						handler.sendMessage(message);
					}else{
						Message message = Message.obtain();
						message.what = DOWN_ERROR;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 下载
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				// Intermediate steps and the final result share DOWN_OK, and only a value of 100
				// or more dismisses and completes. If the loop itself already reached 100, the
				// isCompleteLoadSkinApk check stops a second completion.
				int progress = (Integer) msg.obj;
				skinPopupWindow.getLoadInfo().setText(
						ResourceUtils.getString(R.string.main_loading_datas_hint)
								+ progress + "%)");
				skinPopupWindow.getProLoadSkin().setProgress(progress);
				if (loadSkinAPKImpl != null)
					loadSkinAPKImpl.loadingSkinApk(progress);
				if(progress>=100){
					try {
						skinPopupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (loadSkinAPKImpl != null&&!isCompleteLoadSkinApk){
						isCompleteLoadSkinApk=true;
						loadSkinAPKImpl.completeLoadSkinApk();
					}
				}
				break;
			case DOWN_ERROR:
				try {
					skinPopupWindow.getReLoadLayout().setVisibility(View.VISIBLE);
					skinPopupWindow.getLoadInfo().setVisibility(View.GONE);
					skinPopupWindow.getProLoadSkin().setProgress(0);
					if (skinApkFile.exists()) {
						skinApkFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (loadSkinAPKImpl != null)
					loadSkinAPKImpl.errorLoadSkinApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 下载资源文件
	 * 
	 * @throws Exception
	 */
	public long downloadUpdateFile() throws Exception {
		Log.e("apkUrl\t=", loadUrl);
		URL url = new URL(loadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		int length = conn.getContentLength();
		Log.e("apksize=", length+"");
		// An unknown size (-1) returns at once, and the calling thread reports it as an error.
		if (length <= -1) {
			return length;
		}
		if (conn.getResponseCode() == 404) {
			return length;
		}
		InputStream is = conn.getInputStream();
		FileOutputStream os = new FileOutputStream(skinApkFile, false);
		int count = 0;
		int progress = 0;
		byte buffer[] = new byte[1024];
		while (true) {
			int numread = is.read(buffer);
			if (numread == -1) {
				break;
			}
			os.write(buffer, 0, numread);
			count += numread;
			// 每增加5%通知一次进度
			if (progress == 0
					|| (count*100 / length - 5) >= progress ) {
				// progress moves up 5 whenever the true percentage is at least 5 above it, and the
				// first chunk always gives 5. For example, with length 10000, reads ending at 1024
				// and 2048 bytes post 5 then 10, since 2048*100/10000 = 20 and 20-5 >= 5. A single
				// read therefore moves the bar by at most 5.
				progress+=5;
				Message message = new Message();
				message.what = DOWN_OK;
				message.obj= progress;
				handler.sendMessage(message);
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		is.close();
		os.close();
		// A stream shorter than the announced length returns 0, which the caller turns into
		// DOWN_ERROR.
		return count < length ? 0 : count;
	}
}
