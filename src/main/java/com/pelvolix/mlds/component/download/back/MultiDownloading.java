/*
 * Holds a task's totals with no setters, so a new instance is built whenever the totals change.
 * The sizes are int byte counts, so they cannot exceed Integer.MAX_VALUE.
 */
package com.pelvolix.mlds.component.download.back;

/**
 * Summary of one download task (file id, total size, bytes done, url), built by the downloader
 * from its segments when a download starts or resumes.
 */
public class MultiDownloading {
	private String downFile_id;
	private int fileSize;
	private int compeleteSize;
	private String url;

	public MultiDownloading(String downFile_id, int fileSize, int compeleteSize, String url) {
		this.downFile_id = downFile_id;
		this.fileSize = fileSize;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
