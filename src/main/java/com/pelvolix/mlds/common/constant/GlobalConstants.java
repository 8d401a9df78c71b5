/*
 * Each method rebuilds its path from the application context's private files directory at call
 * time, so nothing is computed when the class loads.
 */
package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 全局常量：当前主页面的 Fragment 标记，以及应用文件目录下各类下载、缓存文件的目录。
 * 目录都以 "/" 结尾，由使用者在需要时创建。
 */
public class GlobalConstants {

	/** 主页面当前显示的 Fragment 的标记（FragmentController 按它查找） */
	public static String CURRENT_FRAGMENT_MANE = "";

	private static String filesDir() {
		// A files directory F gives "F/", so saveDocDownedFileDir returns "F/doc/downed/".
		return ZXYApplication.getContext().getFilesDir().getAbsolutePath() + "/";
	}

	/** 离线课程文件；课程学习时下载查看的文档在其下的 carch 目录 */
	public static String saveDownedCourseDir() {
		return filesDir() + "course/";
	}

	/** 已下载（已加密）的文档，按文档 id 分目录 */
	public static String saveDocDownedFileDir() {
		// The downed, downing and carch document paths share the doc/ parent but are separate
		// subtrees.
		return filesDir() + "doc/downed/";
	}

	/** 正在下载的文档，按文档 id 分目录 */
	public static String saveDocDowningFileDir() {
		return filesDir() + "doc/downing/";
	}

	/** 解密后供打开的文档，按文档 id 分目录 */
	public static String saveDocCarchFileDir() {
		return filesDir() + "doc/carch/";
	}

	/** 问答里下载查看的文件；下载的文件在其下的 carch 目录 */
	public static String saveQuestionFileDir() {
		return filesDir() + "question/";
	}

	/** 待上传的图片 */
	public static String saveImageUploadFileDir() {
		return filesDir() + "upload/image/";
	}
}
