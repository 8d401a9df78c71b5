package com.pelvolix.mlds;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.GuideActivity;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * The README's start command: runs the app from StartActivity under Robolectric against the
 * stand-in server, as a user goes through it on first run (guide, login with a seeded user, main
 * screen), and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		final StartActivity start = start(StartActivity.class, new Intent());
		show(start);
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(start).peekNextStartedActivity() != null;
			}
		});
		GuideActivity guide = next(start, GuideActivity.class);
		show(guide);
		guide.beganToExperience(null);
		final LoginActivity login = next(guide, LoginActivity.class);
		((EditText) login.findViewById(R.id.user_org_edit)).setText("Demo Academy");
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
		MainActivity main = next(login, MainActivity.class);
		settle(main);
		show(main);
	}

	/** Lets the main screen's requests be answered. */
	private static void settle(Activity activity) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			Shadows.shadowOf(activity.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void show(Activity activity) {
		StringBuilder out = new StringBuilder("==== " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
				text = text.toString().replaceAll(".", "•");
			}
			if (text.length() > 0) {
				out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
			} else if (hint != null && hint.length() > 0) {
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
