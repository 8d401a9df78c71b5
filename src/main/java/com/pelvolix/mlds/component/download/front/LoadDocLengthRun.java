/*
 * Fetches the size of a remote document and decides whether to start its download. run, meant for
 * a background thread, sends a request with 10-second connect and read timeouts. It posts either
 * the content length or a failure code to fileSizeHandler. The handler reports the size through
 * DocDownloadImpl, then starts the download or, at 100 MB and above, closes the loading dialog and
 * shows a warning popup. On failure it closes the loading dialog and shows a toast.
 */
package com.pelvolix.mlds.component.download.front;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件大小
 */
public class LoadDocLengthRun implements Runnable {
	private String view_url;
	private BaseActivity activity;
	private DocDownloadImpl doImpl;

	public LoadDocLengthRun(BaseActivity activity,
			DocDownloadImpl doImpl,String url) {
		this.view_url=url;
		this.activity = activity;
		this.doImpl= doImpl;
	}

	@SuppressLint("HandlerLeak")
	private Handler fileSizeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x11117:
					// 请求成功
					int downFileSize = (Integer) msg.obj;
					// getDocSize receives the raw length, which is -1 when the server sends none.
					doImpl.getDocSize(downFileSize);
					// Integer division truncates to whole megabytes: 104,857,600 bytes gives 100
					// and triggers the warning, while 104,857,599 gives 99 and starts the
					// download; a missing length of -1 gives 0, so the download starts.
					int FILE_MAX_SIZE = downFileSize/1024/1024;
					if(FILE_MAX_SIZE >= 100){
						activity.loadDialog.loadDialogDismiss();
						showFileBig(FILE_MAX_SIZE);
					}else{
						doImpl.startDownloadDoc();
					}
					break;
				case 0x11118:
					activity.loadDialog.loadDialogDismiss();
					ToastUtils.show(activity,
							activity.preStr(R.string.doc_detail_head_look_refail));
					break;
			}
		}
	};

	@Override
	public void run() {
		try {
			URL url = new URL(view_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			HttpURLConnectionUtils.addHeader(conn);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any response other than 200 is handled the same way as a network error.
			if (conn.getResponseCode() == 200) {
				Message msg = new Message();
				msg.what = 0x11117;
				// Boxed as an Integer, which is what the handler casts it back to.
				msg.obj = conn.getContentLength();
				fileSizeHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0x11118;
				fileSizeHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			fileSizeHandler.sendEmptyMessage(0x11118);
		} catch (IOException e) {
			e.printStackTrace();
			fileSizeHandler.sendEmptyMessage(0x11118);
		}
	}
	
	/** 当文件不小于100M 时给出提示 */
	public void showFileBig(int FILE_MAX_SIZE){
		final CenterPopupWindow popupwindow = new CenterPopupWindow(activity,true,true);
		popupwindow.showPopup(popupwindow.getContentView());

		popupwindow.getTitle().setText(activity.preStr(R.string.common_center_popup_title_txt));
		// The "%s" placeholder in the resource string is replaced with the size in whole
		// megabytes.
		popupwindow.getContent().setText(activity.preStr(R.string.doc_detail_head_look_size_over).replace("%s", String.valueOf(FILE_MAX_SIZE)));

		popupwindow.getRightBtn().setText(activity.preStr(R.string.common_center_popup_sure_txt));

		//确定
		popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The only button just closes the popup; no download is started on this path.
				popupwindow.dismiss();
			}
		});
	}
	
	public interface DocDownloadImpl {
		void getDocSize(int fileSize);
		void startDownloadDoc();
    }
}
