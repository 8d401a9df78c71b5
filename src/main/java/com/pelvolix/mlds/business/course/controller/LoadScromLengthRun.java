/*
 * Annotates a course-detail outline of DetailChapterBean chapters and DetailSectionBean sections
 * before display, then signals the given Handler. Each chapter gets the course id and a flag
 * saying whether offline chapter rows exist for it. Each section gets its parent id, an
 * offline-downloaded flag, a media type from its launch URL, and a size read from the
 * Content-Length of a request to that URL. The work blocks on one network request per section and
 * changes the caller's beans in place, so it runs off the main thread and the list is complete
 * only once the message arrives.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class LoadScromLengthRun implements Runnable {

	private List<DetailChapterBean> scormitemBeans;

	private Handler mHandler;

	private String course_id;

	public LoadScromLengthRun(String course_id,
			List<DetailChapterBean> scormitemBeans, Handler mHandler) {
		super();
		this.course_id = course_id;
		this.scormitemBeans = scormitemBeans;
		this.mHandler = mHandler;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void run() {
		try {

			// Message 69911 is sent after the whole list is processed. Message 69912 is sent only
			// when something outside the per-section try fails, such as a null list or item list.
			for (DetailChapterBean parent : scormitemBeans) {
				List<DetailSectionBean> childs = parent.getItemlist();
				parent.setCourse_id(course_id);
				parent.setHasDownload(hasParentDownload(parent.getMy_id()));
				for (DetailSectionBean child : childs) {
					child.setParent_id(parent.getMy_id());
					child.setHasDownload(hasChildDownload(child.getItem_id()));
					String url = child.getLaunch();
					child.setType(MediaTypeJudge.getUrlType(url));
					try {
						URL laucnurl = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) laucnurl
								.openConnection();
						HttpURLConnectionUtils.addHeader(conn);
						conn.setConnectTimeout(10 * 1000);
						conn.setReadTimeout(10 * 1000);
						// Only HTTP 200 yields a size. Other codes, a length of -1 when
						// Content-Length is absent, and exceptions all leave fileSize 0 with unit
						// KB and showSize unchanged.
						if (conn.getResponseCode() == 200) {
							int length;
							try {
								length = conn.getContentLength();
								if (length > 0) {
									// For example 1536 bytes gives dl 1.5, shown as 1.5 KB, and
									// 2097152 bytes gives dl 2048, so the MB branch shows 2.0.
									// Locale.US keeps a dot separator so parseFloat accepts the
									// formatted text.
									float dl = length / 1024f;

									if ((dl > 0) && (dl < 1024)) {
										float rl = Float.parseFloat(String
												.format(Locale.US, "%.2f", dl));
										child.setSizeUnit("KB");
										child.setShowSize(rl);
										child.setFileSize(length);
									} else if (dl >= 1024) {
										float rl = Float
												.parseFloat(String.format(
														Locale.US,
														"%.2f",
														length / 1024f / 1024f));
										child.setSizeUnit("MB");
										child.setShowSize(rl);
										child.setFileSize(length);
									} else {
										child.setSizeUnit("KB");
										child.setFileSize(0);
									}
								} else {
									child.setSizeUnit("KB");
									child.setFileSize(0);
								}
							} catch (Exception e1) {
								e1.printStackTrace();
								child.setSizeUnit("KB");
								child.setFileSize(0);
							}
						} else {
							child.setSizeUnit("KB");
							child.setFileSize(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						child.setSizeUnit("KB");
						child.setFileSize(0);
					}
				}

			}
			Message msg = new Message();
			msg.what = 69911;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 69912;
			mHandler.sendMessage(msg);
		}
	}

	private boolean hasParentDownload(String my_id) {
		List<OfflineCourseChapterBean> chapters = DataSupport
				.where("orgName = ? and user_id = ? and parent_id = ? ",
						ZXYApplication.getLogin_Org(),
						ZXYApplication.getUserId_2(), my_id).find(
						OfflineCourseChapterBean.class);
		return chapters != null && chapters.size() > 0;
	}

	/**
	 * Looks up offline section rows by child_id, scoped to the current org and user, so a section
	 * counts as downloaded only for the logged-in account.
	 */
	private boolean hasChildDownload(String item_id) {
		List<OfflineCourseSectionBean> sections = DataSupport
				.where("orgName = ? and user_id = ? and child_id = ? ",
						ZXYApplication.getLogin_Org(),
						ZXYApplication.getUserId_2(), item_id).find(
						OfflineCourseSectionBean.class);
		return sections != null && sections.size() > 0;
	}

}
