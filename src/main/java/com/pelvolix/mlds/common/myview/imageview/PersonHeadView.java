/*
 * Shows a user's avatar and runs the whole avatar change. showHeadPUP offers camera or album, and
 * the host activity's onActivityResult hands the result to this view. A photo or picked image then
 * goes to the system crop and the crop result is uploaded. On success the bitmap is saved as a
 * local file, written to the stored user rows and shown again without the old cache. sourceFile
 * and cropFile live only in fields between these round trips, so the result must reach the same
 * instance that started the request.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hqft.mlds.business.main.R;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.litepal.crud.DataSupport;

/**
 * 用户头像。showHeadPUP弹出拍照/相册选择，选好的图片裁剪后上传为新头像；
 * 所在页面需把onActivityResult里的8001（拍照）、8002（相册）、8003（裁剪）转给本控件。
 */
public class PersonHeadView extends ImageView {

	public static final int REQUEST_CAMERA = 8001;
	public static final int REQUEST_ALBUM = 8002;
	public static final int REQUEST_CROP = 8003;

	/** 裁剪后头像的边长 */
	private static final int HEAD_SIZE = 300;
	/** 与HeadViewActivity读取的本地头像文件同名 */
	private static final String HEAD_FILE_NAME = "head.jpg";

	private View parentView;
	private BottomPopupWindow headPup;
	/** 拍照或相册选出的原图 */
	private File sourceFile;
	/** 裁剪结果 */
	private File cropFile;

	public PersonHeadView(Context context) {
		super(context);
	}

	public PersonHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPersonOnClick(OnClickListener listener) {
		setOnClickListener(listener);
	}

	/**
	 * 弹出选择框时依附的页面视图
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * 显示头像
	 * 
	 * @param url 头像地址
	 * @param refresh 为true时先清掉该地址的图片缓存，使换过的头像重新加载
	 */
	public void showHead(String url, boolean refresh) {
		// Cache entries are removed only after the image loader is initialized, and only when a
		// refresh is asked for and the url is not null.
		if (refresh && url != null && ZXYApplication.imageLoader.isInited()) {
			MemoryCacheUtils.removeFromCache(url, ZXYApplication.imageLoader.getMemoryCache());
			DiskCacheUtils.removeFromCache(url, ZXYApplication.imageLoader.getDiskCache());
		}
		// The same default picture is passed for all three options of the display setup.
		ZXYApplication.imageLoader.displayImage(url, this, ImageLoaderHelper.configDisplay(
				(Integer) R.drawable.default_user, (Integer) R.drawable.default_user, (Integer) R.drawable.default_user));
	}

	/**
	 * 弹出拍照/相册/取消的选择框
	 */
	public void showHeadPUP() {
		// The popup is built once and reused, and each button closes it before acting.
		if (headPup == null) {
			headPup = new BottomPopupWindow(getContext(), R.layout.common_show_head_pup);
			View content = headPup.getContentView();
			content.findViewById(R.id.btn_photograph).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					headPup.dismiss();
					takePhoto();
				}
			});
			content.findViewById(R.id.btn_photo_album).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					headPup.dismiss();
					pickFromAlbum();
				}
			});
			content.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					headPup.dismiss();
				}
			});
		}
		// Attaches to the page view if one was given, otherwise to this view.
		headPup.showPopup(parentView != null ? parentView : this);
	}

	private Activity getActivity() {
		// The context must be an Activity, because results have to come back through an activity;
		// any other context throws ClassCastException.
		return (Activity) getContext();
	}

	private File newImageFile(String suffix) {
		// Names the file with the current time in milliseconds plus the suffix, in the external
		// storage root, so each call gets a new name.
		return new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + suffix);
	}

	private void takePhoto() {
		sourceFile = newImageFile(".JPEG");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight into sourceFile, so the result Intent is not read for
		// REQUEST_CAMERA.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sourceFile));
		getActivity().startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setType clears the data URI set by the constructor, so the picker is asked by type
		// alone.
		intent.setType("image/*");
		getActivity().startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 处理拍照、相册和裁剪的返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the files from earlier steps are left as
		// they are.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (sourceFile != null && sourceFile.exists()) {
				cropImage(sourceFile);
			}
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null) {
				// The album returns a content URI; it is copied into a file because cropImage
				// works from a file URI.
				sourceFile = copyToFile(data.getData());
				if (sourceFile != null) {
					cropImage(sourceFile);
				}
			}
			break;
		case REQUEST_CROP:
			// An empty crop file is treated as no result.
			if (cropFile != null && cropFile.exists() && cropFile.length() > 0) {
				upload(cropFile);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 相册返回的内容复制成本地文件
	 */
	private File copyToFile(Uri uri) {
		File file = newImageFile(".JPEG");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContext().getContentResolver().openInputStream(uri);
			if (in == null) {
				// A resolver that gives no stream means failure, reported as null like any
				// exception.
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The finally block closes both streams before the caller receives the file.
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用系统裁剪把图片裁成正方形；没有裁剪程序时直接上传原图
	 */
	private void cropImage(File file) {
		cropFile = newImageFile("_crop.JPEG");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_SIZE);
		intent.putExtra("outputY", HEAD_SIZE);
		intent.putExtra("scale", true);
		// return-data false makes the crop write into cropFile through EXTRA_OUTPUT instead of
		// returning a bitmap, which is why REQUEST_CROP checks that file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		try {
			getActivity().startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			upload(file);
		}
	}

	/**
	 * 压缩后上传头像
	 */
	private void upload(File file) {
		// If UploadBitmap.copy yields null, nothing is uploaded and nothing is shown to the user.
		final UploadBitmapBean bean = UploadBitmap.copy(file.getAbsolutePath());
		if (bean == null) {
			return;
		}
		// UploadBitmap.bmp is a static list shared with the upload call; it is cleared so this
		// bean is the only entry, and cleared again when the request ends.
		UploadBitmap.bmp.clear();
		UploadBitmap.bmp.add(bean);
		RequestTask.httpParams(RequestTask.getUrl("user/uploadHeadPhoto"), RequestParams.get_METHOD_UPLOAD(),
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 3: // 上传成功，data为新头像地址
							uploadSuccess(headUrl((String) msg.obj), bean.getBitmap());
							break;
						case 7: // 服务器返回失败
							if (msg.obj instanceof BaseJson && ((BaseJson) msg.obj).getMsg() != null
									&& ((BaseJson) msg.obj).getMsg().length() > 0) {
								ToastUtils.show(getContext(), ((BaseJson) msg.obj).getMsg());
							}
							break;
						case 4:
						case 8: // 网络失败、超时
							ToastUtils.show(getContext(), R.string.common_network_wrong);
							break;
						case 5: // 请求结束
							UploadBitmap.bmp.clear();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 上传接口的data可以是地址字符串，也可以是带head_photo的对象
	 */
	private static String headUrl(String data) {
		if (data == null) {
			return null;
		}
		String text = data.trim();
		// Data starting with "{" is parsed as an object: {"head_photo":"h.jpg"} gives "h.jpg".
		// Anything else is returned trimmed, so " h.jpg " gives "h.jpg".
		if (text.startsWith("{")) {
			try {
				JSONObject object = JSON.parseObject(text);
				return object.getString("head_photo");
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure gives null, and uploadSuccess then only shows the bitmap.
				return null;
			}
		}
		return text;
	}

	private void uploadSuccess(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// Shows the uploaded bitmap at once and saves it under the file name the avatar viewer
			// reads.
			new FileCache(getContext()).saveBitmapFile(bitmap, HEAD_FILE_NAME);
			setImageBitmap(bitmap);
		}
		if (url != null && url.length() > 0) {
			try {
				ContentValues values = new ContentValues();
				values.put("head_photo", url);
				// Updates head_photo on every stored UserBean row, not just one.
				DataSupport.updateAll(UserBean.class, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reloads with refresh so the new address does not show an old cached picture.
			showHead(url, true);
		}
	}

}
