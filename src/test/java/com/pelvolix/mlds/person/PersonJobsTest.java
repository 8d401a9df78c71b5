/*
 * Robolectric tests that drive the learner's profile screens and check what they show and save.
 * Most tests log in through AppTestBase, then move from screen to screen. A started intent is
 * either read from the activity's shadow and built with Robolectric.buildActivity, or handed to
 * next. openMyInfo builds on openMyPage, so every My Info test first waits for the My page figures
 * to load. Saved profile changes are checked against the last UserBean in the LitePal store.
 * Conditions that only become true later are wrapped in Callables and passed to waitFor.
 */
package com.pelvolix.mlds.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.person.view.HeadViewActivity;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.business.person.view.PersonActivity;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.person.view.PersonCourseFragment;
import com.pelvolix.mlds.business.person.view.PersonDocFragment;
import com.pelvolix.mlds.business.person.view.PersonEditActivity;
import com.pelvolix.mlds.business.person.view.PersonEditBriefActivity;
import com.pelvolix.mlds.business.person.view.PersonLayout;
import com.pelvolix.mlds.business.person.view.PersonModelActivity;
import com.pelvolix.mlds.business.person.view.PhoneEditActivity;
import com.pelvolix.mlds.business.person.view.PhoneUpdateActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every test starts from the logged-in state and the seeded profile that AppTestBase supplies, so
 * the expected names, figures and counts come from that data.
 */
public class PersonJobsTest extends AppTestBase {

	@Test
	public void myPageShowsTheLearnersFigures() throws Exception {
		// openMyPage has already waited for the credits figure, so the other counters on the same
		// page can be read straight away.
		MainActivity main = openMyPage();
		assertEquals("Sam Student", text(main, R.id.userName));
		assertEquals("Sales Department", text(main, R.id.departMent));
		assertEquals("Hours: 30", text(main, R.id.courseHour));
		assertEquals("Points: 240", text(main, R.id.courseJiScore));
		assertEquals("2 in progress", text(main, R.id.courseInfo));
		assertEquals("4 joined", text(main, R.id.liveInfo));
	}

	@Test
	public void myInfoShowsTheDetailsAndSavesTheIntroduction() throws Exception {
		MyInfoActivity info = openMyInfo().get();
		assertEquals("Sam Student", text(info, R.id.nameTxt));
		assertEquals("13800000001", text(info, R.id.phoneTxt));
		assertEquals("student@demo.example", text(info, R.id.emailTxt));

		// Opening the introduction row starts the brief editor, prefilled with the current
		// description "Learner".
		info.findViewById(R.id.introductLayout).performClick();
		final PersonEditBriefActivity brief = next(info, PersonEditBriefActivity.class);
		assertEquals("Learner", text(brief, R.id.phoneTxt));
		((EditText) brief.findViewById(R.id.phoneTxt)).setText("Sales trainee");
		brief.findViewById(R.id.finishBtn).performClick();
		// The editor finishes only after the save, so the database check below waits for that
		// first.
		waitFor("the introduction saved", finishing(brief));
		assertEquals("Sales trainee", DataSupport.findLast(UserBean.class).getDescription());
		// Robolectric does not return a finished activity's result to its caller by itself. The
		// result is therefore handed to info along with the intent it was started with, and info's
		// result handling then refreshes the introduction text.
		Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, null);
		assertEquals("Sales trainee", text(info, R.id.introductTxt));
	}

	@Test
	public void personalCentreShowsTheFiguresAndOpensTheProfileEditor() throws Exception {
		openMyPage();
		PersonActivity centre = start(PersonActivity.class, new Intent());
		// find searches the whole window tree for a TextView whose text matches exactly, so these
		// checks do not depend on view ids.
		assertNotNull(find(centre.getWindow().getDecorView(), "Credits: 12.50"));
		assertNotNull(find(centre.getWindow().getDecorView(), "Sam Student"));
		((PersonLayout) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0)).getPerson_head().performClick();
		PersonEditActivity edit = next(centre, PersonEditActivity.class);
		assertEquals("Sales Department", text(edit, R.id.partTxt));
		assertEquals("Learner", text(edit, R.id.introductTxt));
		// Backing out of the editor with no photo change still ends with RESULT_OK, and
		// updatePhotoResult is "0".
		edit.onBackPressed();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		assertEquals("0", Shadows.shadowOf(edit).getResultIntent().getStringExtra("updatePhotoResult"));
	}

	@Test
	public void headImageIsPickedFromTheAlbumAndUploaded() throws Exception {
		MyInfoActivity info = openMyInfo().get();
		info.findViewById(R.id.heanImage).performClick();
		// The popup that the head click opens is fetched from the application shadow, and its
		// album button is pressed.
		popup().findViewById(R.id.btn_photo_album).performClick();
		Intent pick = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The picked content Uri is given a JPEG stream so the app can read the picture from the
		// content resolver.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(picture, new ByteArrayInputStream(jpeg()));
		Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

		// The app follows the pick with a crop request. No crop app runs here, so the test writes
		// a JPEG itself to the EXTRA_OUTPUT path that the request names, then reports success with
		// no data.
		Intent crop = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		out.write(jpeg());
		out.close();
		Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor("the new head photo", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// String.valueOf turns a missing photo into the text "null", so the condition
				// stays false instead of throwing until a path containing "/uploads/" has been
				// saved.
				return String.valueOf(DataSupport.findLast(UserBean.class).getHead_photo()).contains("/uploads/");
			}
		});

		HeadViewActivity head = start(HeadViewActivity.class, new Intent());
		// Once the upload is stored, the head viewer shows the photo as a BitmapDrawable.
		assertTrue(((ImageView) head.findViewById(R.id.head_pic)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void phoneIsChangedWithAVerificationCode() throws Exception {
		ActivityController<MyInfoActivity> page = openMyInfo();
		MyInfoActivity info = page.get();
		info.findViewById(R.id.phoneLayout).performClick();
		final PhoneEditActivity edit = next(info, PhoneEditActivity.class);
		((EditText) edit.findViewById(R.id.phoneTxt)).setText("13900000009");
		edit.findViewById(R.id.finishBtn).performClick();
		waitFor("the code sent", finishing(edit));
		// PhoneEditActivity finishing after the code is sent is the point at which it has started
		// the verification screen that next picks up.
		final PhoneUpdateActivity update = next(edit, PhoneUpdateActivity.class);
		assertEquals("13900000009", text(update, R.id.sendPhoneTxt));
		assertEquals(View.VISIBLE, update.findViewById(R.id.codeSendHint).getVisibility());
		((EditText) update.findViewById(R.id.etCode)).setText("4321");
		update.findViewById(R.id.finishBtn).performClick();
		waitFor("the new number saved", finishing(update));
		// Pausing and resuming My Info runs its resume handling again, which reads the saved
		// number back into phoneTxt.
		page.pause().resume();
		assertEquals("13900000009", text(info, R.id.phoneTxt));
	}

	@Test
	public void phoneAndEmailEditsRefuseBadInput() throws Exception {
		PhoneEditActivity phone = start(PhoneEditActivity.class, new Intent().putExtra("type", "phone"));
		// An empty number triggers the "enter" toast, and a 7-digit number such as "1390000"
		// triggers the 11-digit toast. The same screen with type "email" rejects text that has no
		// "@".
		phone.findViewById(R.id.finishBtn).performClick();
		assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.phoneTxt)).setText("1390000");
		phone.findViewById(R.id.finishBtn).performClick();
		assertEquals("Please enter a valid 11-digit mobile number", ShadowToast.getTextOfLatestToast());

		PhoneEditActivity email = start(PhoneEditActivity.class, new Intent().putExtra("type", "email"));
		((EditText) email.findViewById(R.id.phoneTxt)).setText("student.demo.example");
		email.findViewById(R.id.finishBtn).performClick();
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

		// The verification screen is opened directly with a number, and with no code typed it
		// refuses to submit.
		PhoneUpdateActivity update = start(PhoneUpdateActivity.class, new Intent().putExtra("strPhone", "13900000009"));
		update.findViewById(R.id.finishBtn).performClick();
		assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesListTheCollectedCoursesAndDocuments() throws Exception {
		login();
		final PersonCollectActivity collect = start(PersonCollectActivity.class, new Intent());
		waitFor("both favourite lists", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// listSize gives -1 while a tab's fragment is missing, so the condition waits
				// until both tabs exist and hold 3 courses and 2 documents.
				return listSize(collect, PersonCourseFragment.class) == 3 && listSize(collect, PersonDocFragment.class) == 2;
			}
		});
	}

	@Test
	public void myModulesOpenTheirList() throws Exception {
		login();
		PersonActivity centre = start(PersonActivity.class, new Intent());
		((View) find(centre.getWindow().getDecorView(), "My uploads").getParent()).performClick();
		final PersonModelActivity model = next(centre, PersonModelActivity.class);
		assertEquals("My uploads", text(model, R.id.common_activity_title_textview));
		waitFor("my uploads", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The uploads list is the DocBFragment placed in fragment_person_model, and it is
				// done once it holds 2 documents.
				return ((DocBFragment) model.getSupportFragmentManager().findFragmentById(R.id.fragment_person_model))
						.getList().size() == 2;
			}
		});
	}

	/**
	 * Logs in, switches to the fifth bottom tab (rb5) and returns only after the credits text
	 * shows "Credits: 12.50", which marks the figures as loaded.
	 */
	private MainActivity openMyPage() throws Exception {
		final MainActivity main = login();
		main.findViewById(R.id.rb5).performClick();
		waitFor("my figures", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Credits: 12.50".equals(text(main, R.id.courseXueScore));
			}
		});
		return main;
	}

	/**
	 * The head click starts My Info asynchronously. peekNextStartedActivity waits for the intent
	 * without taking it, then getNextStartedActivity takes it and setup runs create, start and
	 * resume on the new activity.
	 */
	private ActivityController<MyInfoActivity> openMyInfo() throws Exception {
		final MainActivity main = openMyPage();
		main.findViewById(R.id.headView).performClick();
		waitFor("my information", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		return Robolectric.buildActivity(MyInfoActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * Becomes true as soon as finish() has been called on the activity, which these screens do
	 * after a successful save or send.
	 */
	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/**
	 * Returns the content view of the popup window shown most recently in the application, so the
	 * popup must be open before this is called.
	 */
	private static View popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Depth-first search that returns the first TextView in tree order whose whole text equals the
	 * given text, case included. It returns null when there is no match.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the adapter count of the first fragment in the activity that is of the requested tab
	 * type. It returns -1 when there is no such fragment, which a count condition can never match.
	 */
	private static int listSize(PersonCollectActivity collect, Class<?> type) {
		for (Fragment fragment : collect.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PersonCourseFragment && type.isInstance(fragment)) {
				return ((PersonCourseFragment) fragment).getAdapter().getCount();
			}
			if (fragment instanceof PersonDocFragment && type.isInstance(fragment)) {
				return ((PersonDocFragment) fragment).getAdapter().getCount();
			}
		}
		return -1;
	}

	/**
	 * Builds a fresh 40x40 bitmap and compresses it as JPEG at quality 90. Each call returns new
	 * bytes, so the picked stream and the crop output are separate copies.
	 */
	private static byte[] jpeg() {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
