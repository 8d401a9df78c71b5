/*
 * The full constructor sets every column, and the getters expose what resuming needs. orgName,
 * user_id and course_id are stored as query columns without getters.
 */
package com.pelvolix.mlds.component.download.back;

import org.litepal.crud.DataSupport;

/**
 * One segment of a multi-threaded download, stored with LitePal: one row per download thread of a
 * file, holding the segment's range and the bytes done, so a resumed download continues at
 * startPos + compeleteSize. Rows are keyed by org, user and file id; course_id lets a whole
 * course's rows be deleted at once.
 */
public class MultiDownloadInfo extends DataSupport {
	private String orgName;
	private String user_id;
	private String downFile_id;
	private int threadId;
	private int startPos;
	private int endPos;// inclusive
	/**
	 * Example: a segment 1000..1999 with 400 bytes done resumes at 1400 and has 600 bytes left,
	 * because endPos is part of the range.
	 */
	private int compeleteSize;// bytes of this segment already written
	private String url;
	private String course_id;

	/**
	 * LitePal needs a no-argument constructor to build the rows it reads back.
	 */
	public MultiDownloadInfo() {
	}

	public MultiDownloadInfo(String orgName, String user_id, String downFile_id,
			int threadId, int startPos, int endPos, int compeleteSize,
			String url, String course_id) {
		this.orgName = orgName;
		this.user_id = user_id;
		this.downFile_id = downFile_id;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.course_id = course_id;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
