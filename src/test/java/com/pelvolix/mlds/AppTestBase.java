/*
 * Sets up every app test under Robolectric. One local StandInServer is shared by the JVM, reloaded
 * before each test and written into the app's "mlds" preference, and the app's HTTP client is cut
 * to a single request thread. Tests build screens with start and next, then call waitFor or
 * waitForRequests, which run the main looper until a condition holds or the request pool and
 * looper are idle. After each test, pending requests are drained, registered exam papers are
 * destroyed and any route planner swap is undone. A static security manager turns the app's
 * System.exit calls into a SecurityException.
 */
package com.pelvolix.mlds;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.widget.EditText;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the stand-in learning server runs on loopback and the "mlds"
 * preference points the app at it, as the login's site address does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Set once by server() and kept for the whole JVM, so every test class that extends this base
	 * talks to the same server instance.
	 */
	private static StandInServer server;

	/** The exam papers a test opened: they hand their questions on in static fields that their onDestroy clears. */
	private static final List<ActivityController<?>> papers = new ArrayList<ActivityController<?>>();

	/** The HTTP client's own route planner while the fixed addresses go to the stand-in. */
	private static HttpRoutePlanner direct;

	static {
		// The app ends its process with System.exit on a relogin, a language change or a second
		// back press; under test that would end the whole run, so the app's own calls are refused.
		System.setSecurityManager(new SecurityManager() {
			// Grants every other permission, so installing this manager changes nothing for the
			// tests and the app apart from exits.
			@Override
			public void checkPermission(Permission permission) {
			}

			// Walks the current stack and refuses the exit if any frame belongs to a com.pelvolix
			// class. AppTestBase and its inner classes are exempt, since their names start with
			// its own. An exit with no such frame, for example from the test runner itself, goes
			// through.
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.pelvolix.")
							&& !frame.getClassName().startsWith(AppTestBase.class.getName())) {
						// The exception propagates out of System.exit into the app's calling code
						// instead of stopping the JVM and the rest of the run.
						throw new SecurityException("the app called System.exit(" + status + ")");
					}
				}
			}
		});
	}

	/**
	 * Starts the server lazily on port 0, so the system picks a free port that getPort and
	 * getBaseUrl then report. It is synchronized so that two callers cannot start two servers.
	 */
	protected static synchronized StandInServer server() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
		}
		return server;
	}

	@Before
	public void pointAppAtServer() throws Exception {
		// Each test starts from the seeded data.
		server().reload();
		PreferencesDB.getInstance().setMlds(server().getBaseUrl());
		// One request at a time: the HTTP library shares one context between its requests, so two
		// at once can take each other's closed connection.
		if (((ThreadPoolExecutor) HttpUtils.getClient().getThreadPool()).getMaximumPoolSize() != 1) {
			// With core and maximum size 1 and an unbounded queue, requests run strictly one after
			// another in the order they are submitted. The size check above swaps the pool only
			// once, because later tests already find a maximum of 1.
			HttpUtils.getClient().setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()));
		}
	}

	/** Lets the app's requests end, so that no answer reaches the next test. */
	@After
	public void letTheAppsRequestsEnd() throws Exception {
		// Drained before the route planner is restored below, so a request still in flight keeps
		// the routing it was sent with.
		waitForRequests();
		// The user leaves a paper before the next one opens.
		for (ActivityController<?> paper : papers) {
			// Pause, stop and destroy run in the order a user's leaving would, so each paper's
			// onDestroy runs and clears its static fields.
			paper.pause().stop().destroy();
		}
		// Emptied so the next test destroys only the papers it opened itself.
		papers.clear();
		// Restores the planner saved by answerFixedAddressesFromStandIn; null means this test
		// never swapped it.
		if (direct != null) {
			((DefaultHttpClient) HttpUtils.getClient().getHttpClient()).setRoutePlanner(direct);
			direct = null;
		}
	}

	/** Runs the main looper until the app's requests have been sent and answered. */
	protected static void waitForRequests() throws Exception {
		// Read once, because pointAppAtServer has already installed the single-thread pool, and
		// that same object is polled on every check.
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtils.getClient().getThreadPool();
		waitFor("the app's requests to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three must hold at once: no running task, nothing queued, and no main-looper
				// message pending where a request's callback may have been posted.
				return requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
						&& Shadows.shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** Runs the main looper while the app's requests are answered, until the condition holds. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Deadline of 30 seconds of wall-clock time. After it, fail throws an AssertionError that
		// names what was awaited.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs every message already queued on the main looper, so callbacks posted from
			// request threads are delivered before the condition is checked.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			// The short sleep gives the request threads time to work between looper passes.
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Logs the seeded user in through the app's login screen, as a user does, and returns the
	 * main screen it opens.
	 */
	protected static MainActivity login() throws Exception {
		// A fresh login screen is built each time. The organisation, account and password typed
		// below belong to the seeded user.
		final LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.user_org_edit)).setText("Demo Academy");
		((EditText) login.findViewById(R.id.user_account_edit)).setText("student");
		((EditText) login.findViewById(R.id.user_password_edit)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// The login screen finishing is the sign that it has started the next screen, which next
		// then takes from its started intents.
		waitFor("the main screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return next(login, MainActivity.class);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return start(type, intent, false);
	}

	/** Builds and shows the activity; focused: its window then gets focus, as a device gives it. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent, boolean focused) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// Registered before setup, so the @After step destroys the paper even if setup or a later
		// step of the test fails.
		if (ExamPagerActivity.class.isAssignableFrom(type)) {
			papers.add(controller);
		}
		// setup runs create, start, post-create and resume, then makes the window visible, as a
		// normal launch does.
		controller.setup();
		if (focused) {
			controller.windowFocusChanged(true);
		}
		return controller.get();
	}

	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return next(from, type, false);
	}

	/** The activity the given one started last, built and shown as the app would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type, boolean focused) {
		// getNextStartedActivity removes the intent it returns and hands back the most recent one
		// first, so each started screen can be taken only once.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// Built from the app's own intent, so the extras the app put in reach the new activity.
		return start(type, intent, focused);
	}

	/**
	 * The fixed configuration and update addresses the app names (*.example) are answered by the
	 * stand-in server, through the HTTP client's route planner, until the test ends.
	 */
	protected static void answerFixedAddressesFromStandIn() throws Exception {
		// The route planner of this DefaultHttpClient decides, for each request, which host the
		// connection is opened to.
		DefaultHttpClient http = (DefaultHttpClient) HttpUtils.getClient().getHttpClient();
		// The original planner is saved only on the first call, so a second call in the same test
		// does not save the wrapping planner and then delegate to itself.
		if (direct == null) {
			direct = http.getRoutePlanner();
		}
		final HttpHost standIn = new HttpHost("127.0.0.1", server().getPort(), "http");
		http.setRoutePlanner(new HttpRoutePlanner() {
			@Override
			public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
				// Hosts ending in .example get a direct route to the loopback server's port over
				// plain HTTP. Only the connection target changes, and every other host goes
				// through the saved planner.
				return target.getHostName().endsWith(".example") ? new HttpRoute(standIn) : direct.determineRoute(target, request, context);
			}
		});
	}

	/** The texts of the views with this id in the rows of a list (as its adapter makes them), or under a view. */
	protected static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		// Depth-first in child order. An AdapterView's rows come from its adapter with no recycled
		// view, so rows that are not laid out on screen are included too.
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row != null) {
					texts.addAll(texts(row, id));
				}
			}
		} else if (root.getId() == id && root instanceof TextView) {
			// Only a TextView with the id is collected. A ViewGroup with the same id falls through
			// to the next branch, where its children are searched.
			texts.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return texts;
	}

	/** Runs the main looper until the toast has been shown. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor("the toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// showedToast matches any toast shown so far in the test, not just the latest, so
				// a toast shown before the wait began also ends it.
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static String text(Activity activity, int id) {
		// Throws if the id is missing or the view is not a TextView. The result is the text as
		// displayed, after any formatting the app applied.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The views of this type at or under root. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> views = new ArrayList<T>();
		// Pre-order: root first, then each child's subtree in child order.
		if (type.isInstance(root)) {
			views.add((T) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return views;
	}

	/** The texts of the text views at or under root that are shown. */
	protected static List<String> shownTexts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, TextView.class)) {
			// isShown is true only when the view and all its ancestors are VISIBLE and the view is
			// attached to a window.
			if (view.isShown()) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}
}
