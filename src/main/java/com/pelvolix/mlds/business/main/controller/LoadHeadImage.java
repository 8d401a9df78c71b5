/*
 * Downloads an image over HTTP GET on whatever thread runs it and decodes it to a Bitmap. The
 * bitmap is written to FileCache under pic_name and then posted to the given handler with what
 * SUCCESS. An empty URL, a response other than 200, or any exception along the way posts FAIL
 * instead.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.common.utils.FileCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadHeadImage implements Runnable {
	public final static int SUCCESS = 10001;
	public final static int FAIL = 10002;

	private FileCache cache;
	private String pic_name;
	private Handler mHandler;
	private String url;

	public LoadHeadImage(String url, Handler mHandler, Context context, String pic_name) {
		this.url = url;
		this.mHandler = mHandler;
		cache = new FileCache(context);
		this.pic_name = pic_name;
	}

	@Override
	public void run() {
		try {
			byte[] ss = getImage(url);
			// A null byte array means the URL was empty or the status was not 200.
			if (ss != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(ss, 0, ss.length);
				// The file is saved before the message is sent.
				cache.saveBitmapFile(bitmap, pic_name);

				Message msg = new Message();
				msg.obj = bitmap;
				msg.what = SUCCESS;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(FAIL);
			}
		} catch (Exception e) {
			// This catches network errors, a malformed URL and failures while saving the cache
			// file. Each of them becomes FAIL.
			mHandler.sendEmptyMessage(FAIL);
			e.printStackTrace();
		}
	}

	private byte[] getImage(String path) throws Exception {
		// Only the exact empty string takes this path. A null path makes the URL constructor
		// throw, which run turns into FAIL.
		if ("".equals(path)) {
			return null;
		}
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only the connect timeout of 10 seconds is set.
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		// Any status other than 200, including redirects, returns null.
		if (conn.getResponseCode() == 200) {
			InputStream inStream = conn.getInputStream();
			return read(inStream);
		}
		return null;
	}

	/**
	 * 转化 图片流
	 * 
	 * @param inStream
	 */
	private byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// The stream is copied in chunks of up to 1024 bytes until read returns -1. The whole body
		// is then held in memory.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
