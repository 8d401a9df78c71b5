/*
 * Holds one study-session record as four strings and implements Parcelable so the record can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel is read back in the order it was written.
 */
package com.pelvolix.mlds.business.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseStudyRecordBean implements Parcelable{
	String title;
	String last_access_time;
	String session_time;
	String lesson_status;//状态
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLast_access_time() {
		return last_access_time;
	}

	public void setLast_access_time(String last_access_time) {
		this.last_access_time = last_access_time;
	}

	public String getSession_time() {
		return session_time;
	}

	public void setSession_time(String session_time) {
		this.session_time = session_time;
	}

	public String getLesson_status() {
		return lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}
	
	
	

	public CourseStudyRecordBean() {
	
	}



	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is title, last access, session time, status, and the protected
		// constructor reads back in that same order.
		dest.writeString(title);
		dest.writeString(last_access_time);
		dest.writeString(session_time);
		dest.writeString(lesson_status);
		
	}
	/**
	 * Android finds this static CREATOR field by name to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<CourseStudyRecordBean> CREATOR = new Creator<CourseStudyRecordBean>() {

		@Override
		public CourseStudyRecordBean createFromParcel(Parcel source) {
			return new CourseStudyRecordBean(source);
		}

		@Override
		public CourseStudyRecordBean[] newArray(int size) {
			return new CourseStudyRecordBean[size];
		}
	};
	
	/**
	 * Reads the strings in the order writeToParcel wrote them; reordering either side would swap
	 * field values.
	 */
	protected CourseStudyRecordBean(Parcel in) {
		title = in.readString();
		last_access_time = in.readString();
		session_time = in.readString();
		lesson_status = in.readString();
	}
}
