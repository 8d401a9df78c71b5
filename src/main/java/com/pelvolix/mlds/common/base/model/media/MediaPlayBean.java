/*
 * Holds the identifiers, media location, type code, timing and status for one media playback as a
 * Serializable bean. Setters store values unchanged, and most getters replace a null or empty
 * field with a default on every read. The defaults are an empty string for ids, URL, type, status
 * and registration, "0" for the resume point and both durations, "00:00:00" for total play time,
 * and a localized string for the title. course_id, is_private and mediaSize are returned as
 * stored, so they can be null or 0.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**********************************************************
 * @文件描述：bean类 需要传递的值
 ***********************************************************/
public class MediaPlayBean implements Serializable {
	/**
	 * Pinned to 1 so serialization does not rely on a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 课程id
	 */
	private String course_id;

	/**
	 * SCO课件标识符
	 */
	private String scorm_id;
	/**
	 * 播放文件Id
	 */
	private String item_id;
	/**
	 * 是否是私有课件0表示公有，1表示私有（外部调用）
	 */
	private String is_private;
	// 路径（pdf,epub,video用）
	private String mideaUrl;
	// 记录播放点的时间
	private String suspenddata;
	// 每页信息的标题（pdf用的）
	private String mediaTitle;
	// 进入的阅读类型：h(html),f(flv),p(pdf),epub(epub)
	private String urlType;
	// 播放的总时间
	// 格式： "00:00:00";
	private String time;
	// 当前页 页面信息(mplayer用)
	private int mediaSize;
	// 页面信息(mplayer用) lesson_status 更新的状态
	private String lesson_status;
	// 返回的注册记录ID
	private String registerId;

	/**
	 * 视频总时间
	 */
	private String totalTime;

	/**
	 * 视频实际总时间
	 */
	private String vedioTime;


	/**
	 * Unlike most getters here, it returns the raw field, so callers must handle null.
	 */
	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getScorm_id() {

		return StringUtils.isEmpty(scorm_id) ? "" : scorm_id;
	}

	public void setScorm_id(String scorm_id) {
		this.scorm_id = scorm_id;
	}

	public String getItem_id() {
		return StringUtils.isEmpty(item_id) ? "" : item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getMideaUrl() {

		return StringUtils.isEmpty(mideaUrl) ? "" : mideaUrl;
	}

	public void setMideaUrl(String mideaUrl) {

		this.mideaUrl = mideaUrl;
	}

	public String getSuspenddata() {

		// An unset resume point reads as "0" rather than an empty string, so callers always get a
		// numeric-looking value.
		return StringUtils.isEmpty(suspenddata) ? "0" : suspenddata;
	}

	public void setSuspenddata(String suspenddata) {
		this.suspenddata = suspenddata;
	}

	public String getMediaTitle() {
		// The fallback title is read from resources on each call rather than stored in the field.
		return StringUtils.isEmpty(mediaTitle) ? ResourceUtils.getString(R.string.common_pause_no) : mediaTitle;

	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getUrlType() {
		return StringUtils.isEmpty(urlType) ? "" : urlType;

	}

	public void setUrlType(String urlType) {

		this.urlType = urlType;
	}

	public String getTime() {

		// An unset or empty time reads as "00:00:00", matching the hh:mm:ss format noted on the
		// field.
		return StringUtils.isEmpty(time) ? "00:00:00" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * This is a primitive int, so an unset value reads as 0 and no default is applied.
	 */
	public int getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(int mediaSize) {
		this.mediaSize = mediaSize;
	}

	public String getLesson_status() {
		return StringUtils.isEmpty(lesson_status) ? "" : lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getRegisterId() {
		return StringUtils.isEmpty(registerId) ? "" : registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public String getTotalTime() {
		return StringUtils.isEmpty(totalTime) ? "0" : totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getVedioTime() {
		return StringUtils.isEmpty(vedioTime) ? "0" : vedioTime;
	}

	public void setVedioTime(String vedioTime) {
		this.vedioTime = vedioTime;
	}

	/**
	 * Returned raw, so it is null until set, with no empty-string fallback.
	 */
	public String getIs_private() {
		return is_private;
	}

	public void setIs_private(String is_private) {
		this.is_private = is_private;
	}


}
