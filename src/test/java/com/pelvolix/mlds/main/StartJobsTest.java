/*
 * Robolectric tests that drive the app's entry screens from first launch to the main screen: where
 * the splash screen goes on first and later runs and from a share link, login and its site
 * history, password recovery, the main screen's tabs, the update download and a skin applied after
 * login. Each test starts an activity, acts on its views, then follows the intents it records from
 * one screen to the next. Helpers such as start, next, login and waitFor come from AppTestBase.
 * Tests set PreferencesDB flags directly to choose the route the splash screen takes. They read
 * the LitePal store to check what a screen saved.
 */
package com.pelvolix.mlds.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.active.view.ActiveTestFragment;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.home.view.HomeCourseLayout;
import com.pelvolix.mlds.business.home.view.HomePageFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.view.ChoiceFindPswWayActivity;
import com.pelvolix.mlds.business.main.view.CourseFragment;
import com.pelvolix.mlds.business.main.view.FindPasswordActivity;
import com.pelvolix.mlds.business.main.view.GuideActivity;
import com.pelvolix.mlds.business.main.view.InputAccoutMsgActivity;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.business.person.view.MyFragment;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.common.base.bean.project.ProjectConfigBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.service.UpdataService;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Has no fields. The only state shared between tests is PreferencesDB, the LitePal tables and the
 * static share fields of StartActivity.
 */
public class StartJobsTest extends AppTestBase {

	@Test
	public void firstRunLoadsTheBundledConfigAndShowsTheGuideThenLogin() throws Exception {
		// A plain Intent with the first-run flag untouched makes this the first run. The splash
		// screen must route to the guide, not to login.
		StartActivity start = start(StartActivity.class, new Intent());
		waitForNext(start);
		// The last stored ProjectConfigBean must ask for the guide with the string "1", and the
		// guide must be the screen started next.
		assertEquals("1", DataSupport.findLast(ProjectConfigBean.class).getShowGuide());
		GuideActivity guide = next(start, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Jumps to page index 3 without animation; the start button is found by its text, so that
		// page must be laid out first, which is why the main looper is idled before the search.
		pager.setCurrentItem(3, false);
		Shadows.shadowOf(guide.getMainLooper()).idle();
		// withText searches the pager's whole view tree. A button with that text on any attached
		// page would match.
		withText(pager, guide.getString(R.string.main_guide_start)).performClick();
		next(guide, LoginActivity.class);
		// Leaving the guide must clear the first-run flag, so a later start goes to login
		// directly.
		assertFalse(PreferencesDB.getInstance().getFirstOppen());
		// After the start-up path has run, HttpUtils must hand back a socket factory built from
		// its key stores.
		assertNotNull("the client and trust key stores load", HttpUtils.getSocketFactory());
	}

	@Test
	public void laterRunGoesToLoginOrWithAutoLoginToTheMainScreen() throws Exception {
		// With the first-run flag cleared the guide is skipped and login follows.
		PreferencesDB.getInstance().setFirstOppen(false);
		StartActivity start = start(StartActivity.class, new Intent());
		waitForNext(start);
		next(start, LoginActivity.class);

		// The second half restarts the splash with auto-login on and no active network. The screen
		// must warn with a toast at once and still go on to MainActivity.
		PreferencesDB.getInstance().setIsAutoLogin(true);
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start = start(StartActivity.class, new Intent());
		assertTrue(ShadowToast.showedToast(start.getString(R.string.common_network_wrong)));
		waitForNext(start);
		// getNextStartedActivity removes the intent it returns, so the check reads the first
		// screen started by this second launch.
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShareLinkOpensTheLoginOnceWithTheSharedItem() throws Exception {
		PreferencesDB.getInstance().setFirstOppen(false);
		try {
			// A VIEW intent whose query has tid=1 and oid=42. The test expects those values on the
			// login intent as "type" = "1" and "id" = "42".
			StartActivity start = start(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.demo.example/open?tid=1&oid=42")));
			waitForRequests();
			Intent login = Shadows.shadowOf(start).getNextStartedActivity();
			// The first intent has already been taken, so a second take must be empty. One link
			// must open the login exactly once.
			assertNull("one screen opens", Shadows.shadowOf(start).getNextStartedActivity());
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("42", login.getStringExtra("id"));
			assertEquals("1", login.getStringExtra("type"));
		} finally {
			// The share is kept for the app's life; later logins of other tests follow none.
			StartActivity.share_type = StartActivity.share_id = StartActivity.share_copid = "";
		}
	}

	@Test
	public void logsInAndTheSiteJoinsTheHistory() throws Exception {
		// One login must add exactly one site to the HistoryOrgBean table, named as the site field
		// was filled.
		login();
		List<HistoryOrgBean> history = DataSupport.findAll(HistoryOrgBean.class);
		assertEquals(1, history.size());
		assertEquals("Demo Academy", history.get(0).getName());

		// A fresh LoginActivity reads that history back. The site list holds one entry, and the
		// last site and account are filled in.
		LoginActivity again = start(LoginActivity.class, new Intent());
		ListView sites = (ListView) again.findViewById(R.id.auto_org_listview);
		assertEquals(1, sites.getAdapter().getCount());
		assertEquals("Demo Academy", text(again, R.id.user_org_edit));
		assertEquals("student", text(again, R.id.user_account_edit));
	}

	@Test
	public void loginRefusesAnEmptyAccountAndAWrongPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// With the account left empty, the check happens on the device. The empty-name toast is
		// read at once, with no wait.
		fill(login, R.id.user_org_edit, "Demo Academy");
		fill(login, R.id.user_password_edit, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals(login.getString(R.string.login_verify_empy_user_name), ShadowToast.getTextOfLatestToast());

		fill(login, R.id.user_account_edit, "student");
		fill(login, R.id.user_password_edit, "wrong");
		login.findViewById(R.id.loginBtn).performClick();
		// A wrong password needs a round trip, so the test waits for the toast. The screen must
		// then stay open and start nothing.
		waitForToast("Wrong account or password");
		assertFalse(login.isFinishing());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetsALostPasswordByPhoneAndLogsInWithTheNewOne() throws Exception {
		// Built with a controller instead of start, so the same LoginActivity instance can later
		// get the recovery flow's intent through newIntent.
		ActivityController<LoginActivity> opened = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		LoginActivity login = opened.get();
		login.findViewById(R.id.tv_findpwd).performClick();
		final InputAccoutMsgActivity input = next(login, InputAccoutMsgActivity.class);
		fill(input, R.id.orgEdit, "Demo Academy");
		fill(input, R.id.accountEdit, "teacher");
		input.findViewById(R.id.btn_next).performClick();
		waitForNext(input);
		FindPasswordActivity find = next(input, FindPasswordActivity.class);
		// For account "teacher" the flow goes straight to FindPasswordActivity. The hint formats
		// that account's phone number into the phone hint string.
		assertEquals(find.getString(R.string.main_findpsw_phone_hint, "13800000002"), text(find, R.id.findpsw_hint));

		find.findViewById(R.id.btn_get_code).performClick();
		waitForToast(find.getString(R.string.main_findpsw_code_sent));
		fill(find, R.id.codeEdit, "1234");
		fill(find, R.id.pwdEdit, "654321");
		fill(find, R.id.pwdAgainEdit, "654321");
		find.findViewById(R.id.btn_submit).performClick();
		waitForToast(find.getString(R.string.main_findpsw_reset_success));

		// After the reset, FindPasswordActivity starts LoginActivity. Passing that intent to the
		// original instance must put the new password into its field.
		Intent back = Shadows.shadowOf(find).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		opened.newIntent(back);
		assertEquals("654321", text(login, R.id.user_password_edit));
		login.findViewById(R.id.loginBtn).performClick();
		// Login with "654321" succeeds only if the reset took. The login screen closes and
		// MainActivity is next.
		waitForFinish(login);
		next(login, MainActivity.class);
	}

	@Test
	public void recoveryOffersTheAccountsChannelsOrRefusesAnAccountWithout() throws Exception {
		InputAccoutMsgActivity input = start(InputAccoutMsgActivity.class, new Intent());
		fill(input, R.id.orgEdit, "Demo Academy");
		// Account "guest" offers no email or phone. Recovery stops on that toast and no screen
		// opens.
		fill(input, R.id.accountEdit, "guest");
		input.findViewById(R.id.btn_next).performClick();
		waitForToast(input.getString(R.string.main_findpsw_no_email_and_phone));
		assertNull(Shadows.shadowOf(input).getNextStartedActivity());

		// For "student" a chooser screen comes first. Picking email leads to FindPasswordActivity
		// with the address in the hint.
		fill(input, R.id.accountEdit, "student");
		input.findViewById(R.id.btn_next).performClick();
		waitForNext(input);
		ChoiceFindPswWayActivity choice = next(input, ChoiceFindPswWayActivity.class);
		choice.findViewById(R.id.rl_find_psw_by_email).performClick();
		FindPasswordActivity find = next(choice, FindPasswordActivity.class);
		assertEquals(find.getString(R.string.main_findpsw_email_hint, "student@demo.example"), text(find, R.id.findpsw_hint));
		find.findViewById(R.id.btn_submit).performClick();
		waitForToast(find.getString(R.string.main_findpsw_email_sent));
	}

	@Test
	public void mainScreenTabsSwitchTheModuleFragment() throws Exception {
		MainActivity main = login();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rgHost);
		// Five tabs, with the course tab at child index 1. The home module is shown before any
		// click.
		assertEquals(5, tabs.getChildCount());
		assertEquals(main.getString(R.string.main_tab_course), ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(shownModule(main) instanceof HomePageFragment);
		Class<?>[] modules = {CourseFragment.class, ActiveTestFragment.class, QuestionFragment.class, MyFragment.class,
				HomePageFragment.class};
		// Clicks tabs 1, 2, 3, 4 and then 0 through (i + 1) % 5. On the last pass, i = 4, the test
		// returns to tab 0 and expects HomePageFragment again. The looper is idled each time so
		// the fragment transaction is done before the check.
		for (int i = 0; i < modules.length; i++) {
			tabs.getChildAt((i + 1) % 5).performClick();
			Shadows.shadowOf(main.getMainLooper()).idle();
			assertTrue(modules[i].getSimpleName(), modules[i].isInstance(shownModule(main)));
		}
	}

	@Test
	public void updateCheckShowsTheNewVersionFromTheServersConfig() throws Exception {
		answerFixedAddressesFromStandIn();
		MainActivity main = login();
		// Auto-login is turned on before the focus change, the step that starts the update check
		// here. The popup comes later, so the test polls for it.
		PreferencesDB.getInstance().setIsAutoLogin(true);
		main.onWindowFocusChanged(true);
		waitFor("the update popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CenterPopupWindow;
			}
		});
		CenterPopupWindow popup = (CenterPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The title is the new-version string with "1.1.0" appended and no separator.
		assertEquals(main.getString(R.string.common_app_new_version) + "1.1.0", popup.getTitle().getText().toString());
		assertEquals("Bug fixes\nFaster start", popup.getContent().getText().toString());

		// The right button starts UpdataService. Robolectric only records started services, so the
		// test builds the service from that intent and delivers one start command itself.
		popup.getRightBtn().performClick();
		Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(UpdataService.class, download).create().startCommand(0, 1);
		waitFor("the installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must be given a file with the same byte length as the APK fixture, which
		// shows the download wrote it completely.
		assertEquals(new File("stubs/standin/files/app-update.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void aUserWithASkinGetsItAndTheMainScreenGoesOn() throws Exception {
		answerFixedAddressesFromStandIn();
		// External storage reports as mounted before login, for the skin download that follows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = start(LoginActivity.class, new Intent());
		fill(login, R.id.user_org_edit, "Demo Academy");
		fill(login, R.id.user_account_edit, "teacher");
		fill(login, R.id.user_password_edit, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitForFinish(login);
		MainActivity main = next(login, MainActivity.class, true);
		// The skin counts as applied once ZXYApplication.skinPackageName holds the skin's package
		// name.
		waitFor("the skin", () -> "standin.skin.ocean".equals(ZXYApplication.skinPackageName));
		HomeContentLayout home = views(main.getWindow().getDecorView(), HomeContentLayout.class).get(0);
		// The & 0xffffff mask drops the alpha byte, so only the RGB part of the action bar colour
		// is compared.
		assertEquals(0x1b5e8c, ((ColorDrawable) home.getActionBar().getBackground()).getColor() & 0xffffff);
		// After the skin is applied, the main screen must still load its home course list and show
		// the update popup.
		waitFor("the update popup and the home page", () -> !views(home, HomeCourseLayout.class).isEmpty()
				&& Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CenterPopupWindow);
	}

	/**
	 * Returns the first fragment placed in R.id.content that is visible, or null when none is. The
	 * visibility test skips modules in that container that are not shown.
	 */
	private static Fragment shownModule(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.content && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	private static void fill(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Searches the tree depth first in child order and returns the first TextView whose text
	 * equals the string exactly, or null. Buttons match too, since they are TextViews.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Uses peek so the started intent stays queued for the next() call that reads it afterwards.
	 */
	private static void waitForNext(final Activity activity) throws Exception {
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
	}

	/**
	 * isFinishing turns true as soon as finish() is called, so this returns before the activity is
	 * destroyed.
	 */
	private static void waitForFinish(final Activity activity) throws Exception {
		waitFor("the screen to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}
}
