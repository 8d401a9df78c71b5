/*
 * Downloads a skin APK once into a fixed folder on external storage, showing a progress popup and
 * reporting the outcome to a LoadSkinAPKImpl callback. If the target file is missing, loadSkinApk
 * creates a .tmp file, shows the popup and starts a background thread. downloadUpdateFile streams
 * into the .tmp file and posts messages to handler. handler renames .tmp to the final name on
 * success, deletes both files on error, and updates the popup while loading; every early exit
 * reports completion instead.
 */
package com.pelvolix.mlds.common.base.model.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadSkinApk {
	/**
	 * 下载错误
	 */
	private static final int DOWN_ERROR = 0;

	/**
	 * 下载成功
	 */
	private static final int DOWN_OK = 1;
	
	/**
	 * 正在下载
	 */
	private static final int DOWN_ING = 2;
	
	/**
	 * 超时时间10S
	 */
	private static final int TIMEOUT=10 * 1000;

	private Context context;
	public File updateDir = null;
	public File updateFile = null;
	private LoadSkinPopupWindow skinPopupWindow;
	private LoadSkinAPKImpl loadSkinAPKImpl;
	private String loadUrl;
	private String apkName;

	public LoadSkinApk(LoadSkinParams LoadSkinParams) {
		context=LoadSkinParams.getContext();
		// The fixed suffix is appended to whatever URL the params give, so every request ends in
		// android.apk.
		loadUrl=LoadSkinParams.getLoadUrl()+"android.apk";
		apkName=LoadSkinParams.getApkName();
		loadSkinAPKImpl=LoadSkinParams.getLoadSkinAPKImpl();
	}

	public void loadSkinApk(){
		if(StringUtils.isEmpty(loadUrl)||StringUtils.isEmpty(apkName)){
			if(loadSkinAPKImpl!=null)
				loadSkinAPKImpl.completeLoadSkinApk();
			return ;
		}
		if(Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {//判断是否有内存卡
			updateDir = new File(Environment.getExternalStorageDirectory()+"/ltzm/zxy/skin");	
			// The final name is apkName plus .apk, while the bytes first go to this path plus
			// .tmp.
			updateFile = new File(updateDir+"/" + apkName + ".apk");	
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			// An existing final file counts as already downloaded and skips the network; the .tmp
			// file is not checked.
			if(!updateFile.exists()){		
				createFile();
				createLoadPupWindow();
				createThread();
			}else{
				if(loadSkinAPKImpl!=null)
					loadSkinAPKImpl.completeLoadSkinApk();
			}
		}else{
			if(loadSkinAPKImpl!=null)
				loadSkinAPKImpl.completeLoadSkinApk();
		}
		
	}

	private void createFile() {
		try {
			new File(updateFile.getPath() + ".tmp").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void createLoadPupWindow() {
		skinPopupWindow = new LoadSkinPopupWindow(context);
		skinPopupWindow.showPopup();
	}
	
	private void createThread() {		
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					downloadUpdateFile(loadUrl, updateFile.toString() + ".tmp");
				} catch (Exception e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				try {
					// Only a finished download receives the final name, so a partial .tmp never
					// satisfies the existence check in loadSkinApk.
					new File(updateFile.getPath() + ".tmp").renameTo(updateFile);
					skinPopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(loadSkinAPKImpl!=null)
					loadSkinAPKImpl.completeLoadSkinApk();
				break;
		case DOWN_ERROR:
				try {
					skinPopupWindow.dismiss();
					if(updateFile.exists()){
						updateFile.delete();
					}
					new File(updateFile.getPath() + ".tmp").delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(loadSkinAPKImpl!=null)
					loadSkinAPKImpl.errorLoadSkinApk();
				break;
		case DOWN_ING:
				int progress= (Integer) msg.obj;
				skinPopupWindow.getLoadInfo().setText(ResourceUtils.getString(R.string.main_loading_skin_hint)+progress+"%...");
				skinPopupWindow.getProLoadSkin().setProgress(progress);
				if(loadSkinAPKImpl!=null)
					loadSkinAPKImpl.loadingSkinApk(progress);
			   break;
			default:
				break;
			}
		};
	};


	public void downloadUpdateFile(String loadUrl, String fileSavePath) throws Exception {  
		
        URL url = new URL(loadUrl);  
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		int length=conn.getContentLength();
		// getContentLength gives -1 when the size is unknown. Such responses, and any status other
		// than 200, are reported as errors, because both progress and completion are measured
		// against length.
		if (conn.getResponseCode()== 200 && length>-1) {
			InputStream is =  conn.getInputStream();
			FileOutputStream os = new FileOutputStream(fileSavePath, false);    
			int count = 0;    
			int progress=0;
			byte buffer[] = new byte[1024];    
			while (true) {    
				try {
					int numread = is.read(buffer);    
					if (numread == -1) {      
						// A stream that ends before length bytes is treated as a failed download.
						if (count < length) {
							Message message = Message.obtain();
							message.what=DOWN_ERROR;
							handler.sendMessage(message);
						}
						break;    
					}			
					count += numread;    
					os.write(buffer, 0, numread);    
					Message message = Message.obtain();
					// DOWN_OK is sent inside the loop once count reaches length. The next read
					// then returns -1 and leaves the loop without posting another message.
					if(count >= length){
						message.what=DOWN_OK;
						handler.sendMessage(message);
					}else{
						message.what=DOWN_ING;
						// The percentage is truncated to an int: for example, 512 of 2048 bytes
						// gives 25.
						progress=((Float)(((float)count/(float)length)*100)).intValue();
						message.obj=progress;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what=DOWN_ERROR;
					handler.sendMessage(message);
					break;
				}			
			}
			try {
				if (conn != null) {
					conn.disconnect();
				}
				is.close();    
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			Message message = Message.obtain();
			message.what=DOWN_ERROR;
			handler.sendMessage(message);
		}
	} 	
   
}
