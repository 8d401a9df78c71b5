/*
 * Downloads a file to a local path in a single stream while a progress popup shows the percentage,
 * and reports the outcome through FrontDownloadImpl. startDownload first probes the URL on a plain
 * thread. A 200 response posts to mHandler, which opens the popup and starts DownTask; any other
 * code or an exception reports failure. DownTask checks the static isStopDown flag before every
 * chunk, and the popup's dismiss or onDestroy raise that flag to abort and delete the partial
 * file. Each instance tracks one download, since the path, URL and popup live in fields.
 */
package com.pelvolix.mlds.component.download.front;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.TasksCompletedView;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrontDownload {
	private Context context;
	/**
	 * Last percentage published by DownTask; the popup's dismiss uses it to decide whether the
	 * file is incomplete.
	 */
	private int mCurrentProgress = 0;
	
	private FrontDownloadImpl downloadImpl;
	private boolean flag = false;
	
	private TasksCompletedView mTasksView;
	private int downloadedSize;
	private int downFileSize;
	private String downFilename;
	private DownLoadPopupWindow download_Pup;
	/**
	 * Static, so raising it stops the transfer of every FrontDownload instance, not only this one.
	 */
	public static boolean isStopDown = false;
	public ExecutorService threadDocPool = null;

	private String downUrl;
	private DownTask downTask;

    public FrontDownload(Context context,FrontDownloadImpl downloadImpl){
    	this.context = context;
    	this.downloadImpl = downloadImpl;
    }

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructed this FrontDownload, which is where the popup and the AsyncTask get started.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			download_Pup = new DownLoadPopupWindow(context,R.layout.doc_download_progressbar,false);
			download_Pup.showPopup(download_Pup.getContentView());
			mTasksView = (TasksCompletedView) download_Pup.getContentView()
					.findViewById(R.id.tasks_view);
			mTasksView.setProgress(0);
			
			isStopDown = false;
			downTask = new DownTask(downFilename);
			downTask.execute(downUrl);
		}
	};
	
	public void startDownload(final String downUrl,final String downFilename,final int downFileSize){
		FrontDownload.isStopDown = false;
		this.downUrl = downUrl;
		// A new pool of three threads is made on each call; dismiss shuts it down with shutdownNow
		// when a download is aborted.
		this.threadDocPool = Executors.newFixedThreadPool(3);
		this.downFilename=downFilename;
		this.downFileSize=downFileSize;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
					HttpURLConnectionUtils.addHeader(conn);
					// Only an exact 200 is accepted; any other code, including 206, is reported as
					// failure.
					if (conn.getResponseCode() == 200) {
						mHandler.sendEmptyMessage(0);
					} else {
						if(downloadImpl != null){
							downloadImpl.downloadFail();
						}
					}
				} catch (Exception e) {
					if(downloadImpl != null){
						downloadImpl.downloadFail();
					}
				}
			}
		}).start();
	}
	
	public void onDestroy(){
		// Raising the flag first makes a running DownTask stop at its next chunk even when no
		// popup exists.
		isStopDown = true;
		try {
			if(!FrontDownload.this.flag && download_Pup != null){
				if(download_Pup!=null){
					download_Pup.dismiss();
				}
				FrontDownload.isStopDown = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class DownLoadPopupWindow extends CenterPopupWindow {
		public DownLoadPopupWindow(Context context,int layout,boolean isDimissAnimation) {
			super(context, layout , isDimissAnimation);
		}
		@Override
		public void dismiss() {
			// 未下载完成时关闭则删除文件并停止下载
			if (mCurrentProgress >= 0 && mCurrentProgress < 100) {
				try {
					File f = new File(downFilename);
					if(f.exists()) {
						f.delete();
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				FrontDownload.isStopDown = true;
				if(threadDocPool !=null){
					threadDocPool.shutdownNow();
				}
			}
			// Reset so the next download starts from zero.
			mCurrentProgress = 0;
			super.dismiss();
    	}
	}

	class DownTask extends AsyncTask<String, Integer, String> {
		private String pathName;
		public DownTask(String pathName) {
			this.pathName = pathName;
		}
		@Override
		protected String doInBackground(String... param) {
			// 创建本地文件
			File file = new File(pathName);
			// Any earlier file at the path is removed before writing.
			if (file.exists()) {
				file.delete();
			}
			try {
				// 服务器文件链接
				URL url = new URL(param[0]);
				// 连接，打开传呼的接收器
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				HttpURLConnectionUtils.addHeader(conn);
				// 得到文件大小
				int totalSize = conn.getContentLength();
				// 获得输入流
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[8192];// 缓冲器大小
				int len = -1;// 使用这个变量存储每次读取的字节数
				downloadedSize = 0;// 记录已经下载了多少
				OutputStream out = new FileOutputStream(pathName);
				while ((len = is.read(buffer)) != -1) {
					// Checked once per chunk, so a cancel takes effect after at most one more
					// 8192-byte read.
					if (FrontDownload.isStopDown) {
						try {
							out.close();
							is.close();
							File f = new File(downFilename);
							if (f.exists()) {
								f.delete();
							}
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						// "2" marks a cancelled download and onPostExecute ignores it, so neither
						// callback fires; "1" means success and "0" means failure.
						return "2";
					}
					out.write(buffer, 0, len);
					downloadedSize += len;
					// Percent of the reported length: 500,000 of 2,000,000 bytes gives 25; when
					// the server gives no length (-1), the bar stays at 0.
					int percent = totalSize > 0 ? (int) (((float) downloadedSize / totalSize) * 100) : 0;
					publishProgress(percent);
					// Sleeping 10 ms per 8192-byte chunk limits the transfer to at most about
					// 819,200 bytes per second.
					Thread.sleep(10);
				}
				out.close();
				is.close();
				return "1";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "0";
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mCurrentProgress = values[0];
			mTasksView.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			if ("1".equals(result)) { /** 下载成功 */
				// Set to 100 before dismiss so that the overridden dismiss treats the file as
				// complete and does not delete it.
				mCurrentProgress = 100;
				downloadImpl.downloadSuccess();
				download_Pup.dismiss();
			} else if(!"2".equals(result)){
				downloadImpl.downloadFail();
			}
		}

	}
	
	public interface FrontDownloadImpl {
		void downloadSuccess();
		void downloadFail();
	}
}
