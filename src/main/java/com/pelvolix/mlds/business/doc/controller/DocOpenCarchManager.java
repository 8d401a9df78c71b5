/*
 * Opens a downloaded document from local storage, decrypting it first when needed. isExitCarchDoc
 * stores file name, title and type from the offline bean, then checks the downloaded and decrypted
 * directories under the doc id. An intact decrypted copy opens at once; otherwise the dialog is
 * shown, this object is registered in EncryptFileUtils' static callback and decryption starts.
 * updateDocDetailBean clears the callback, closes the dialog and opens the file. openDoc picks the
 * player, EPUB reader or PDF screen from the type kept by the last isExitCarchDoc call.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.EncryptFileUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;

/**
 * 打开已经保存的文档
 */
public class DocOpenCarchManager implements EncryptFileUtils.UpDateDocDetailBeanInter
{

	private Context mContext;
	private MyDialog dialog;
	/**
	 * File name, title and type from the last bean passed in; openDoc reads them, also when called
	 * back after decryption.
	 */
	private String docDownedFile;
	private String decfileName;
	private String type;

	public DocOpenCarchManager(Context context)
	{
		mContext = context;
	}

	/**
	 * 打开文档
	 * 
	 * @param offBean
	 *            宿主对象
	 * @param dialog
	 *            宿主对象的打开文档对话框
	 */
	public void isExitCarchDoc(OfflineDocInfoBean offBean, MyDialog dialog)
	{
		this.dialog = dialog;
		docDownedFile = offBean.getFileName();
		decfileName = offBean.getTitleName();
		type = offBean.getType();
		// Without the downloaded file a network-error toast is shown and nothing opens.
		if (isDownedFileExit(offBean.getDoc_id(), docDownedFile))
		{
			if (isDownCarchFileExit(offBean.getDoc_id(), docDownedFile))
			{
				// Both paths are directory + doc id + "/" + file name, differing only in the base
				// directory.
				File file1 = new File(GlobalConstants.saveDocDownedFileDir() + offBean.getDoc_id() + "/" + docDownedFile);
				File file2 = new File(GlobalConstants.saveDocCarchFileDir() + offBean.getDoc_id() + "/" + docDownedFile);
				// Two copies of equal size count as an intact decrypted copy; a size mismatch
				// shows the dialog and starts decrypting again.
				if (FileUtils.getFileByte(file1) == FileUtils.getFileByte(file2))
				{// 解密文件存在，且未损坏
					openDoc(offBean.getDoc_id());
				} else
				{
					if (!dialog.isShowing())
					{
						dialog.show();
					}
					// Static slot holding a single callback, so the last manager registered is the
					// one told when decryption ends.
					EncryptFileUtils.upDateDocDetailBeanInter3 = this;
					new EncryptFileUtils(mContext, offBean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
				}
			} else
			{
				if (!dialog.isShowing())
				{
					dialog.show();
				}
				EncryptFileUtils.upDateDocDetailBeanInter3 = this;
				new EncryptFileUtils(mContext, offBean.getDoc_id(), docDownedFile, 1, "").onStartCommand();
			}

		} else
		{// 1、下载未完成 2、数据库数据损坏，无法读取文档名
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
		}

	}

	// 查看解密文件是否存在
	private boolean isDownCarchFileExit(String docDetile, String docName)
	{
		// Any exception while checking counts as the file being absent.
		boolean flag = false;
		try
		{
			File file = new File(GlobalConstants.saveDocCarchFileDir() + docDetile + "/" + docName);
			flag = file.exists();
		} catch (Exception e)
		{
			flag = false;
		}
		return flag;
	}

	// 查看非解密文件是否存在
	private boolean isDownedFileExit(String docDetile, String docName)
	{
		boolean flag = false;
		try
		{
			File file = new File(GlobalConstants.saveDocDownedFileDir() + docDetile + "/" + docName);
			flag = file.exists();
		} catch (Exception e)
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * 打开指定文档
	 * 
	 * @param doc_id
	 *            文档id
	 */
	private void openDoc(String doc_id)
	{
		// Matches are exact and case-sensitive: .mp4 and .mp3 with a leading dot, epub without;
		// every other type opens in PDFActivity.
		if (type.equals(".mp4") || type.equals(".mp3"))
		{
			// Each branch sets the target screen's static impl field to null before starting it.
			VitamioPlayerActivity.videoImpl = null;
			MediaPlayBean bean = new MediaPlayBean();
			bean.setMediaTitle(decfileName);
			bean.setUrlType(type);
			bean.setMideaUrl(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + docDownedFile);
			Intent intent = new Intent(mContext, VitamioPlayerActivity.class);
			Bundle bundle = new Bundle();
			// isCarchLoad true goes to the player along with the bean holding the decrypted file
			// path.
			bundle.putBoolean("isCarchLoad", true);
			bundle.putSerializable("serializeEntity", bean);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (type.equals("epub"))
		{
			EpubMainActivity.epubImpl = null;
			Intent intent = new Intent(mContext, EpubMainActivity.class);
			intent.putExtra("path", GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + docDownedFile);
			mContext.startActivity(intent);
		} else
		{
			PDFActivity.pdfImpl = null;
			MediaPlayBean bean = new MediaPlayBean();
			bean.setMediaTitle(decfileName);
			bean.setUrlType(type);
			bean.setMideaUrl(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + docDownedFile);
			Intent intent = new Intent(mContext, PDFActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", bean);
			intent.putExtras(bundle);

			// ACTION_VIEW is set on an intent that already names PDFActivity explicitly.
			intent.setAction(Intent.ACTION_VIEW);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 解密完成后，关闭对话框并打开文档
	 */
	@Override
	public void updateDocDetailBean(String doc_id)
	{
		// The static callback is cleared before opening, so later decryptions no longer reach this
		// object.
		EncryptFileUtils.upDateDocDetailBeanInter3 = null;
		if (dialog != null && dialog.isShowing())
		{
			dialog.cancel();
		}
		// Opens the decrypted file for the doc id given by the callback, with file name and type
		// from the fields.
		openDoc(doc_id);
	}
}
