/*
 * Downloads one byte range of a remote file into the matching region of a local file, so several
 * instances can fill the same file in parallel. run sends an HTTP Range request for startPosition
 * through endPosition inclusive. It then seeks the local file to startPosition and copies until
 * the range is covered or the stream ends. Another thread can poll isFinished and getDownloadSize
 * for progress.
 */
package com.pelvolix.mlds.component.download.front;

import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件线程类
 * 
 */
public class FileDownloadThread implements Runnable {
	private static final int BUFFER_SIZE = 1024; // 缓冲区大小
	
	private File file; // 向文件写入信息
	
	private URL url;
	
	private int startPosition; // 开始位置
	
	private int endPosition; // 结束位置
	/**
	 * Advances by each chunk read; the loop stops once it passes endPosition.
	 */
	private int curPosition; // 当前写入位置

	/**
	 * Stays false if run ends with an exception, so a caller can tell a failed range from a
	 * completed one.
	 */
	private boolean finished = false; // 该线程是否完成下载
	
	private int downloadSize = 0; // 该线程已经下载的大小

	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file=file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[BUFFER_SIZE];
		int length = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			HttpURLConnectionUtils.addHeader(conn);
			conn.setAllowUserInteraction(true);
			// 设置当前线程下载的起点(几点到几点)，记住是Range，整个单词不带s，bytes 有s
			conn.setRequestProperty("Range", "bytes=" + startPosition+ "-" + endPosition);
			// 创建可设置位置的RandomAccessFile
			RandomAccessFile cur_randomAccessFile = new RandomAccessFile(file, "rwd");
			// 设置从(哪开始写)文件的哪个位置(开始)写
			cur_randomAccessFile.seek(startPosition);
			// 得到下载文件的流
			BufferedInputStream cur_input = new BufferedInputStream(conn.getInputStream());
			while (curPosition <= endPosition && (length = cur_input.read(buffer, 0, BUFFER_SIZE)) != -1) {
				// 读出流信息写入本地文件
				cur_randomAccessFile.write(buffer, 0, length);
				curPosition = curPosition + length;
				if(curPosition>endPosition){
					// Counts only bytes inside the inclusive range: with startPosition 0,
					// endPosition 999 and a first read of 1024 bytes, curPosition becomes 1024 and
					// downloadSize becomes 1024 - (1024 - 999) + 1 = 1000.
					downloadSize = downloadSize + length - (curPosition - endPosition) + 1;
				}else{
					downloadSize = downloadSize + length;
				}
			}
			
			finished = true; // 设置完成标志为true
			cur_input.close();
			cur_randomAccessFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 下载是否完成
	 * 
	 * @return
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * 已经下载的内容大小
	 * 
	 * @return 已下载的字节数
	 */
	public int getDownloadSize() {
		return downloadSize;
	}
}
