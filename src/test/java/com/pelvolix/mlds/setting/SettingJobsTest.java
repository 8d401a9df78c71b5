/*
 * Exercises the settings screens: about, feedback, password change, QR code download, cache
 * clearing and log-out. Most tests log in and start SettingActivity through openSettings, then tap
 * a row and follow the screen it starts; the QR tests start QrCodeActivity directly after writing
 * its preferences. Results are checked through toast text, view visibility, started intents,
 * PreferencesDB values and files in FileCache. changePassword sends user/updatePassword straight
 * through RequestTask, and popup reaches dialog buttons through the application's latest popup
 * window.
 */
package com.pelvolix.mlds.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.business.setting.view.AboutActivity;
import com.pelvolix.mlds.business.setting.view.FeedbackActivity;
import com.pelvolix.mlds.business.setting.view.QrCodeActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.business.setting.view.UpdataPasswordActivity;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingJobsTest extends AppTestBase {

	@Test
	public void aboutShowsTheConfiguredAppNameAndVersion() throws Exception {
		// The active network is saved, then cleared so StartActivity runs offline; the test waits
		// until that screen starts another one.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		final StartActivity start = start(StartActivity.class, new Intent());
		waitFor("the local configuration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(start).peekNextStartedActivity() != null;
			}
		});
		// The saved network is put back before openSettings, which logs in.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.about_layout).performClick();
		AboutActivity about = next(setting, AboutActivity.class);
		// The version text must come from the configuration loaded while offline.
		assertEquals("Mobile Learning V1.0", text(about, R.id.version_text));
	}

	@Test
	public void feedbackIsSentToTheServer() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.feedback_layout).performClick();
		FeedbackActivity feedback = next(setting, FeedbackActivity.class);
		// Sending with an empty box must give a toast and nothing else.
		feedback.findViewById(R.id.feedback_send).performClick();
		assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
		feedback.findViewById(R.id.poor_btn).performClick();
		((EditText) feedback.findViewById(R.id.diary_content)).setText("Videos load slowly");
		feedback.findViewById(R.id.feedback_send).performClick();
		waitFor("the feedback sent", toast("Sent. Thank you for your feedback"));
		// A sent feedback clears the text box.
		assertEquals("", text(feedback, R.id.diary_content));
	}

	@Test
	public void passwordIsChangedAfterTheChecks() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.updata_password_layout).performClick();
		final UpdataPasswordActivity change = next(setting, UpdataPasswordActivity.class);
		// Each bad entry is followed at once by a toast check with no wait, so these rules must be
		// applied on the click itself: wrong current password, confirmation mismatch, five
		// characters, digits only.
		enter(change, "654321", "abc123", "abc123");
		assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
		enter(change, "123456", "abc123", "abc124");
		assertEquals("The two new passwords do not match", ShadowToast.getTextOfLatestToast());
		enter(change, "123456", "abc12", "abc12");
		assertEquals("The password must be 6 to 20 characters long", ShadowToast.getTextOfLatestToast());
		enter(change, "123456", "12345678", "12345678");
		assertEquals("The password must contain both letters and digits", ShadowToast.getTextOfLatestToast());

		// Only this valid entry finishes the screen.
		enter(change, "123456", "abc123", "abc123");
		waitFor("the password changed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.isFinishing();
			}
		});
		// Changing abc123 back to 123456 proves the new password took effect and restores the
		// password this test started from.
		assertEquals(3, changePassword("abc123", "123456"));
		assertEquals("Password changed. Use the new password next time you log in", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrCodeIsDownloadedAndShown() throws Exception {
		login();
		// The URL points at the local test server's port; both preferences are written before
		// QrCodeActivity is started.
		PreferencesDB.getInstance().setServerQrUrl("http://127.0.0.1:" + server().getPort() + "/files/app-qr-code.png");
		PreferencesDB.getInstance().setIsUpdata(true);
		final QrCodeActivity qr = start(QrCodeActivity.class, new Intent());
		waitFor("the QR code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return qr.findViewById(R.id.qr_layouy).getVisibility() == View.VISIBLE;
			}
		});
		// The downloaded image must land in FileCache as qr.jpg.
		assertTrue(new FileCache(qr).getFile("qr.jpg").exists());
	}

	@Test
	public void qrCodeMissingOnTheServerShowsLoadingFailed() throws Exception {
		login();
		PreferencesDB.getInstance().setServerQrUrl("http://127.0.0.1:" + server().getPort() + "/files/no-such-code.png");
		PreferencesDB.getInstance().setIsUpdata(true);
		QrCodeActivity qr = start(QrCodeActivity.class, new Intent());
		// A path the server does not have must end in this toast with the code layout still
		// hidden.
		waitFor("the failure", toast("Loading failed"));
		assertEquals(View.GONE, qr.findViewById(R.id.qr_layouy).getVisibility());
	}

	@Test
	public void clearCacheEmptiesTheFileCache() throws Exception {
		SettingActivity setting = openSettings();
		File cached = new FileCache(setting).getFile("cached.txt");
		// One byte is written so the file surely exists before the cache is cleared.
		FileOutputStream out = new FileOutputStream(cached);
		out.write(1);
		out.close();
		setting.findViewById(R.id.clear_cache_layout).performClick();
		waitFor("the cache cleared", toast("Cache cleared"));
		assertFalse(cached.exists());
	}

	@Test
	public void logOutReturnsToTheLoginScreen() throws Exception {
		final SettingActivity setting = openSettings();
		setting.findViewById(R.id.setting_exit).performClick();
		// Each popup() call reads the newest window, so the second tap hits the popup opened by
		// the first.
		popup().findViewById(R.id.btn_sure).performClick();
		popup().findViewById(R.id.rightBtn).performClick();
		waitFor("the log-out", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return setting.isFinishing();
			}
		});
		// The login Intent is read from the application's queue, not from the setting screen.
		Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isReLogin", false));
		// MainActivity's static mContext must be finishing too, and auto login must be off.
		assertTrue(((Activity) MainActivity.mContext).isFinishing());
		assertFalse(PreferencesDB.getInstance().getIsAutoLogin());
	}

	private static SettingActivity openSettings() throws Exception {
		login();
		return start(SettingActivity.class, new Intent());
	}

	/**
	 * Fills the current, new and confirmation fields in that order and taps the send button.
	 */
	private static void enter(Activity change, String old, String password, String again) {
		((EditText) change.findViewById(R.id.user_old_password_edit)).setText(old);
		((EditText) change.findViewById(R.id.user_new_password_edit)).setText(password);
		((EditText) change.findViewById(R.id.user_new_confirm_password)).setText(again);
		change.findViewById(R.id.sure_updata_password_btn).performClick();
	}

	/** Sends user/updatePassword as the app does; returns the answer's message code (3 done, 7 refused). */
	private static int changePassword(String old, String password) throws Exception {
		// A one-element array lets the anonymous handler write the result; 0 means no answer yet.
		final int[] answer = {0};
		// Both passwords go through DESUtils.encryptStr with the same second argument.
		RequestTask.task(RequestTask.getUrl("user/updatePassword"), RequestParams.get_UPDATEPWD(
				DESUtils.encryptStr(old, "12312123"), DESUtils.encryptStr(password, "12312123")),
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Other message codes are ignored, so the wait below lasts until one of
						// the two final codes arrives.
						if (msg.what == 3 || msg.what == 7) {
							answer[0] = msg.what;
						}
					}
				});
		waitFor("the password answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != 0;
			}
		});
		return answer[0];
	}

	private static Callable<Boolean> toast(final String text) {
		// Calls equals on the expected text, so a missing toast yields false instead of throwing.
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static View popup() {
		// Gives the content view of the most recently shown popup window, whichever screen opened
		// it.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
