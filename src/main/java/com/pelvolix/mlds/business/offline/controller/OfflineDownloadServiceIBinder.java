package com.pelvolix.mlds.business.offline.controller;

/**
 * What OfflineDownloadService's binder offers the screens bound to it: its downloaders are keyed
 * by org, user and section (child) id.
 */
public interface OfflineDownloadServiceIBinder {

	/** The downloader of a section, or null when none runs for it. */
	OfflineDownloader getDownloader(String orgname, String user_id, String child_id);

	/** Stops a section's download and stores its new state ("pause" or "waitting"). */
	void stopDownload(String orgName, String user_id, String downfile_id, String state);

	/** Stops a section's running download and forgets its downloader. */
	void deleteDownload(String orgname, String user_id, String child_id);

	/** Starts the next waiting section of a course. */
	void nextDownload(String orgName, String user_id, String course_id);
}
