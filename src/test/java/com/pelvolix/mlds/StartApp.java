/*
 * Walks the app through a first launch and a relaunch against the local server, printing each
 * screen's visible texts rather than asserting on them. run drives StartActivity, the guide, the
 * login and the main screen. It then dismisses the popup, finishes the main screen and starts
 * StartActivity again. show and texts turn a window, plus the latest popup if it is still showing,
 * into indented lines on standard output.
 */
package com.pelvolix.mlds;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.GuideActivity;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * The README's start command: runs the app from StartActivity under Robolectric against the
 * stand-in server, as a user goes through it on first run (guide, login with a seeded user, main
 * screen) and then opens it again (straight to the main screen, logged in again by itself), and
 * prints what each screen shows. Each screen gets window focus as a device gives it; the fixed
 * configuration and update addresses the app names are answered by the stand-in.
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		// Swapped in before StartActivity is built, so its first requests to the fixed addresses
		// already reach the local server.
		answerFixedAddressesFromStandIn();
		final StartActivity start = start(StartActivity.class, new Intent(), true);
		show(start);
		// StartActivity moves on by itself, so its started intent is awaited rather than read at
		// once.
		waitForNext(start);
		GuideActivity guide = next(start, GuideActivity.class, true);
		show(guide);
		// Calls the guide's handler directly with no view, instead of clicking a button.
		guide.beganToExperience(null);
		final LoginActivity login = next(guide, LoginActivity.class, true);
		// The site comes from the configuration; the user types the account and password.
		waitForRequests();
		((EditText) login.findViewById(R.id.user_account_edit)).setText("student");
		((EditText) login.findViewById(R.id.user_password_edit)).setText("123456");
		show(login);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor("the main screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		MainActivity main = next(login, MainActivity.class, true);
		// Lets the main screen's requests finish, so what they fill in is on screen before it is
		// printed.
		waitForRequests();
		show(main);

		// The user puts the update off, leaves the app and opens it again.
		((CenterPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getLeftBtn().performClick();
		main.finish();
		// A fresh StartActivity is the relaunch. next below asserts that it goes straight to
		// MainActivity, with no guide or login in between.
		StartActivity again = start(StartActivity.class, new Intent(), true);
		show(again);
		waitForNext(again);
		main = next(again, MainActivity.class, true);
		waitForRequests();
		show(main);
	}

	private static void waitForNext(final Activity activity) throws Exception {
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place, so next can take it afterwards.
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
	}

	private static void show(Activity activity) {
		StringBuilder out = new StringBuilder("==== " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		// Only the most recently created popup is checked, and it is printed only while it is
		// still showing.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			out.append("  -- over it:\n");
			texts(popup.getContentView(), out);
		}
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
				// Each character becomes one bullet, so a password of six characters prints as six
				// bullets. The regex dot does not match line breaks; those become spaces below.
				text = text.toString().replaceAll(".", "•");
			}
			if (text.length() > 0) {
				out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
			} else if (hint != null && hint.length() > 0) {
				// An empty field prints its hint in brackets, so empty inputs still appear in the
				// printout.
				out.append("  [").append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
