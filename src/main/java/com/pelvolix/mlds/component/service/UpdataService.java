/*
 * Downloads an update APK on a worker thread and reports on it through a single notification.
 * onStartCommand reads the stored url, posts the notification at 0% and starts DownloadApk. The
 * worker streams the body into update.apk and raises the notification once per whole percent. At
 * the end it either cancels the notification and hands the file to PhoneUtils.installFile, or
 * deletes the file and shows the failure text. The downloading flag is shared by both threads: it
 * keeps a repeated start from launching a second download, and the worker always clears it before
 * stopping the service.
 */
package com.pelvolix.mlds.component.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by the update check (PreferencesDB.getAPKUrl) into the app's files
 * dir, showing the progress in a notification, then hands it to the installer and stops.
 */
public class UpdataService extends Service {
	/**
	 * One fixed id, so showNotification, showProgress, showFailure and the final cancel all act on
	 * the same notification.
	 */
	private static final int NOTIFY_ID = 0x7f0f;
	private static final String CHANNEL_ID = "app_update";

	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the APK is still downloading does not start another download.
		if (!downloading) {
			String apkUrl = PreferencesDB.getInstance().getAPKUrl();
			if (StringUtils.isEmpty(apkUrl)) {
				stopSelf();
			} else {
				downloading = true;
				showNotification();
				new Thread(new DownloadApk(apkUrl)).start();
			}
		}
		// Not sticky: if the process is killed, the system does not restart the service, so an
		// interrupted download is not resumed.
		return START_NOT_STICKY;
	}

	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
		// Notification channels exist only from Android O on; on older versions the channel id
		// given to the builder has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
		}
		builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(appName)
				.setContentText("0%")
				.setProgress(100, 0, false)
				.setOngoing(true);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	private void showProgress(int percent) {
		builder.setProgress(100, percent, false).setContentText(percent + "%");
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * A progress max of 0 removes the bar, and dropping ongoing lets the user dismiss the failure
	 * notice.
	 */
	private void showFailure() {
		builder.setProgress(0, 0, false)
				.setOngoing(false)
				.setSmallIcon(android.R.drawable.stat_sys_warning)
				.setContentText(getString(R.string.common_network_wrong));
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	private class DownloadApk implements Runnable {
		private final String apkUrl;

		DownloadApk(String apkUrl) {
			this.apkUrl = apkUrl;
		}

		@Override
		public void run() {
			File apk = new File(getFilesDir(), "update.apk");
			HttpURLConnection conn = null;
			boolean done = false;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				HttpURLConnectionUtils.addHeader(conn);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(30 * 1000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// getContentLength is -1 when the server sends no length; the percent then
					// stays at 0 and the size check below is skipped.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					try {
						byte[] buffer = new byte[8192];
						int length;
						long loaded = 0;
						int shown = 0;
						while ((length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
							loaded += length;
							// The notification is updated once per whole percent, not per read.
							int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
							// Example: with total 2,000,000 and loaded 30,000, the percent is
							// 30,000*100/2,000,000 = 1, so the first update shows 1%. loaded is a
							// long, so loaded*100 does not overflow on large files.
							if (percent > shown) {
								shown = percent;
								showProgress(percent);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					// The file size must match the announced length, so a stream that ended early
					// counts as a failure; with no announced length, any complete read is
					// accepted.
					done = total <= 0 || apk.length() == total;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Also reached after an exception or a non-200 response, because done then stays
			// false.
			if (done) {
				notificationManager.cancel(NOTIFY_ID);
				// The installer runs as another app: it must be able to read the file.
				apk.setReadable(true, false);
				PhoneUtils.installFile(UpdataService.this, apk);
			} else {
				apk.delete();
				showFailure();
			}
			downloading = false;
			stopSelf();
		}
	}
}
