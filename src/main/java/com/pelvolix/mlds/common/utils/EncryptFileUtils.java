/*
 * Encrypts a downloaded document file, or decrypts it into a cache folder, on a background thread,
 * then reports back through a Handler. Encryption writes an encrypted copy to the downloaded
 * folder and deletes the original. When a static listener is set, it then chains straight into
 * decryption unless a cached copy already exists. Finishing decryption broadcasts the DEC_FINISH
 * action if one was given and calls one of the static listeners with the document id. Nothing runs
 * until onStartCommand is called.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.bean.DownedDocBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;

public class EncryptFileUtils {
	public static final String SERVICE_TYPE="service_type";
	private String doc_id;
	private int service_type;// 0--加密 1--解密
	private DocDetailBean docDetail;
	private DownedDocBean downedDocBean;
	/**
	 * Broadcast action sent when decryption finishes; only the second constructor sets it, so it
	 * is null otherwise.
	 */
	private String DEC_FINISH;
	private Thread secThread;
	private Thread decThread;

	private String successFileName;// 下载即加密的成功文件名
	private Context mContext;

	/**
	 * Static, so it is shared by every instance; it is consulted only after
	 * upDateDocDetailBeanInter1.
	 */
	public static UpDateDocDetailBeanInter upDateDocDetailBeanInter3;

	public EncryptFileUtils(Context mContext, DocDetailBean docDetail,
							DownedDocBean downedDocBean, int service_type, String successFileName) {
		this.mContext = mContext;
		this.docDetail = docDetail;
		this.downedDocBean = downedDocBean;
		this.doc_id = docDetail.getMy_id();
		this.service_type = service_type;
		this.successFileName = successFileName;
	}
	/**
	 * 文档更新加密文件的构造方法
	 *
	 * */
	public EncryptFileUtils(Context mContext,  String doc_id,
							String successFileName, int service_type, String DEC_FINISH) {
		this.mContext = mContext;
		this.doc_id = doc_id;
		this.service_type = service_type;
		this.DEC_FINISH=DEC_FINISH;
		this.successFileName = successFileName;
	}

	/**
	 * service_type 0 starts encryption and 1 starts decryption; any other value starts nothing.
	 */
	public void onStartCommand() {
		if (service_type == 0) {
			secThread = new Thread(sec_runnable);
			secThread.start();
		} else if (service_type == 1) {
			decThread = new Thread(dec_runnable);
			decThread.start();
		}
	}

	public Thread getSecThread() {
		return secThread;
	}

	public Thread getDecThread() {
		return decThread;
	}

	Runnable sec_runnable = new Runnable() {
		@Override
		public void run() {
			try {
				File file = new File(GlobalConstants.saveDocDownedFileDir()
						+ doc_id + "/");
				if (!file.exists()) {
					file.mkdirs();
				}

				AESUtils.encryptVoice(
						GlobalConstants.saveDocDowningFileDir() + doc_id + "/"
								+ successFileName,
						GlobalConstants.saveDocDownedFileDir() + doc_id + "/"
								+ successFileName, "12312123");

				File porFile = new File(GlobalConstants.saveDocDowningFileDir()
						+ doc_id + "/" + successFileName);
				// The unencrypted source in the downloading folder is deleted only after
				// encryption returns without throwing.
				porFile.delete();

				/** 文件加密完成后发消息通知 */
				Message msg = new Message();
				msg.what = 69909;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Runnable dec_runnable = new Runnable() {
		@Override
		public void run() {
			try {
				File file = new File(GlobalConstants.saveDocCarchFileDir()
						+ doc_id + "/");
				if (!file.exists()) {
					file.mkdirs();
				}

				// Reads the encrypted file from the downloaded folder and writes the plain copy
				// under the cache folder with the same name.
				AESUtils.decryptFile(GlobalConstants.saveDocDownedFileDir()
						+ doc_id + "/" + successFileName,
						GlobalConstants.saveDocCarchFileDir() + doc_id + "/"
								+ successFileName, "12312123");

				/** 文件解密完成后发消息通知 */
				Message msg = new Message();
				msg.what = 69910;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 69909: {
					if (upDateDocDetailBeanInter1 != null) {
						// An existing cached copy skips decryption and goes straight to the finish
						// message.
						if (!isCarchFileExit(successFileName)) {
							// 加密成功后自动解密,再更新界面
							decThread = new Thread(dec_runnable);
							decThread.start();
						} else {
							Message message = new Message();
							message.what = 69910;
							handler.sendMessage(message);
						}
					} else if (upDateDocDetailBeanInter3 != null) {
						if (!isCarchFileExit(successFileName)) {
							// 加密成功后自动解密,再更新界面
							decThread = new Thread(dec_runnable);
							decThread.start();
						} else {
							Message message = new Message();
							message.what = 69910;
							handler.sendMessage(message);
						}
					}
					// downedDocBean is null when the second constructor was used, so nothing is
					// saved then.
					if (downedDocBean != null) {
						downedDocBean.save();
					}
				}

				break;
				case 69910: {


					if (!TextUtils.isEmpty(DEC_FINISH)) {
						Intent mIntent = new Intent();
						mIntent.setAction(DEC_FINISH);

						mIntent.putExtra("successFileName", successFileName);

						mContext.sendBroadcast(mIntent);
					}
					if (upDateDocDetailBeanInter1 != null) {

						upDateDocDetailBeanInter1.updateDocDetailBean(doc_id);
						// Leaves the switch so upDateDocDetailBeanInter3 is not also called.
						break;

					}
					if (upDateDocDetailBeanInter3 != null) {

						upDateDocDetailBeanInter3.updateDocDetailBean(doc_id);

					}
				}
				break;
			}

		};
	};

	public static UpDateDocDetailBeanInter upDateDocDetailBeanInter1;

	public interface UpDateDocDetailBeanInter {
		public void updateDocDetailBean(String doc_id);
	}

	/**
	 * True when the decrypted copy is already in the cache folder for this document.
	 */
	private boolean isCarchFileExit(String successFileName) {
		try {
			File file = new File(GlobalConstants.saveDocCarchFileDir() + doc_id
					+ "/" + successFileName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}
	}

}
