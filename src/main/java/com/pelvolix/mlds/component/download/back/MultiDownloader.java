package com.pelvolix.mlds.component.download.back;

/**
 * Base of the background downloaders a MultiDownloadService runs. A downloader splits the file
 * into ranges fetched by several threads over HttpURLConnection into one file, keeps each range's
 * progress in MultiDownloadInfo rows (MultiDownloadDao) and resumes from there after a pause.
 */
public abstract class MultiDownloader {

	/** Whether the segment threads are running. */
	public abstract boolean isdownloading();

	/** Loads the segments (creating and saving them on the first download) and sums them up. */
	public abstract MultiDownloading getDownloaderInfors();

	/** Starts one thread per segment. */
	public abstract void download();

	/** Stops the threads; the saved progress is kept for resuming. */
	public abstract void pause();
}
