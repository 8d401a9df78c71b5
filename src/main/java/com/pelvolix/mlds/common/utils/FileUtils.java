/*
 * File helpers: storage checks, suffix-based image detection, size in KB, recursive deletion and
 * JPEG saving. The cleanup methods either delete fixed download folders from GlobalConstants, or
 * collect the names to keep from the current user's LitePal records. They then remove every other
 * entry in a folder through deleteChildrenExcept and the recursive deleteFile.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 文件工具类：文件判断、删除，以及课程、文档下载目录的清理
 */
public class FileUtils {

	private static final String COURSE_DOC_CACHE = "carch";

	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	/**
	 * 存储卡是否已挂载可用
	 */
	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按文件名后缀判断是否是图片
	 */
	public static boolean isImage(String fileName) {
		if (fileName == null) {
			return false;
		}
		// Lowercasing with Locale.US keeps the suffix match independent of the device language;
		// under a Turkish locale, for example, "I" would not lowercase to "i".
		String lower = fileName.toLowerCase(Locale.US);
		for (String suffix : IMAGE_SUFFIXES) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件大小，按KB向上取整；不存在时为 0。
	 * 加密文档比解密副本多出至多16字节的AES填充，两者因此相等（原文恰为整KB时除外）。
	 */
	public static long getFileByte(File file) {
		// Rounds up: 1 byte gives 1, 1024 gives 1 and 1025 gives 2. Directories, missing files and
		// null give 0.
		return file != null && file.isFile() ? (file.length() + 1023) / 1024 : 0;
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for plain files, so only directories recurse. Children are
		// removed first because a non-empty directory cannot be deleted. The results of delete are
		// not checked, so anything that cannot be removed stays without notice.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 位图按 JPEG 存为 dirPath 目录下名为 fileName 的文件
	 */
	public static void saveBitmap(String dirPath, Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Overwrites any existing file; the finally block closes the stream even if compress
		// throws.
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 删除课程学习时下载查看的文档（课程目录下的 carch 缓存）
	 */
	public static void deleteCourseDocDownload() {
		// The path is built by string concatenation, so the cache folder lies inside the course
		// folder only when that path ends with a separator.
		deleteFile(new File(GlobalConstants.saveDownedCourseDir() + COURSE_DOC_CACHE));
	}

	/**
	 * 删除全部离线课程文件
	 */
	public static void deleteCourseDownload() {
		deleteFile(new File(GlobalConstants.saveDownedCourseDir()));
	}

	/**
	 * 删除全部文档下载文件（已下载、下载中和解密后的）
	 */
	public static void deleteDocDownload() {
		deleteFile(new File(GlobalConstants.saveDocDownedFileDir()));
		deleteFile(new File(GlobalConstants.saveDocDowningFileDir()));
		deleteFile(new File(GlobalConstants.saveDocCarchFileDir()));
	}

	/**
	 * 删除不属于当前用户离线课程的课程目录（含课程文档缓存）；查不到当前用户的记录时什么也不删
	 */
	public static void cleanUnUseCourseFile() {
		Set<String> keep = new HashSet<String>();
		try {
			List<OfflineCourseInfoBean> courses = DataSupport.where("orgName = ? and user_id = ?",
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(OfflineCourseInfoBean.class);
			for (OfflineCourseInfoBean course : courses) {
				// Entries in the course folder are matched against these course_encriptName
				// values.
				keep.add(course.getCourse_encriptName());
			}
		} catch (Exception e) {
			LogUtils.getLogger().e("FileUtils", "cleanUnUseCourseFile: " + e);
			// Returning on a query failure leaves the folder untouched. If the query succeeds with
			// no rows, however, keep is empty and every entry in the course folder is deleted.
			return;
		}
		deleteChildrenExcept(new File(GlobalConstants.saveDownedCourseDir()), keep);
	}

	/**
	 * 删除不属于当前用户已下载文档的文档文件（下载中的不动）；查不到当前用户的记录时什么也不删
	 */
	public static void cleanUnUseDocFile() {
		Set<String> keep = new HashSet<String>();
		try {
			List<OfflineDocInfoBean> docs = DataSupport.where("orgName = ? and user_id = ? and realyDownload = ?",
					ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), "1").find(OfflineDocInfoBean.class);
			for (OfflineDocInfoBean doc : docs) {
				// Only records with realyDownload "1" count, and files are matched by doc_id.
				keep.add(doc.getDoc_id());
			}
		} catch (Exception e) {
			LogUtils.getLogger().e("FileUtils", "cleanUnUseDocFile: " + e);
			return;
		}
		// The in-progress download folder is not passed here, so partial downloads survive.
		deleteChildrenExcept(new File(GlobalConstants.saveDocDownedFileDir()), keep);
		deleteChildrenExcept(new File(GlobalConstants.saveDocCarchFileDir()), keep);
	}

	private static void deleteChildrenExcept(File dir, Set<String> keep) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// An entry is kept only when its whole name equals a kept value, compared
			// case-sensitively.
			if (!keep.contains(child.getName())) {
				deleteFile(child);
			}
		}
	}
}
