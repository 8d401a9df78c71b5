/*
 * Drives the training screens: the public and personal class lists, a class's guide, schedule,
 * lecturers and questionnaires, and the sign-up, invitation and sign-in flows. openTrain sets the
 * static TrainTabActivity.fragmentPosition before starting the activity, so it opens on the wanted
 * tab, then waits until each pager page has a list of two or more entries. openClass builds on
 * openTrain to tap a row and open the started activity as the given type. Tabs inside a class are
 * reached by clicking rb1, rb2 or rb3 and running the main looper, after which openSchedule and
 * openQuestionnaires wait for the content to show. Toasts are checked through ShadowToast, which
 * sees only the latest one.
 */
package com.pelvolix.mlds.train;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.train.view.LecturerDetailActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainJobsTest extends AppTestBase {

	@Test
	public void publicClassesListTheRunningAndThePastOnes() throws Exception {
		login();
		// Names and statuses are read from the same rows, so the n-th status belongs to the n-th
		// name: Spring Sales Class is in progress and the other three are open for sign-up.
		List<ListView> lists = pageLists(openTrain(0));
		assertEquals(Arrays.asList("Spring Sales Class", "First-Line Manager Workshop", "Presentation Skills",
				"Customer Care Basics"), texts(lists.get(0), R.id.more_live_tv_name));
		assertEquals(Arrays.asList("In progress", "Sign-up open", "Sign-up open", "Sign-up open"),
				texts(lists.get(0), R.id.tv_status));
		assertEquals(Arrays.asList("Winter Service Class", "Negotiation Skills"), texts(lists.get(1), R.id.more_live_tv_name));
		// Only the first past class's start date is checked, and the Start: prefix is part of the
		// shown text.
		assertEquals("Start: 2023-12-04", texts(lists.get(1), R.id.more_class_tv_start_time).get(0));
	}

	@Test
	public void myClassesListSigningUpRunningAndFinished() throws Exception {
		login();
		TrainTabActivity train = openTrain(1);
		// On the personal tab the rgHost view is expected to be hidden, and the pager has three
		// pages instead of two.
		assertEquals(View.GONE, train.findViewById(R.id.rgHost).getVisibility());
		List<ListView> lists = pageLists(train);
		assertEquals(Arrays.asList("Presentation Skills", "Customer Care Basics"), texts(lists.get(0), R.id.more_live_tv_name));
		assertEquals(Arrays.asList("Spring Sales Class"), texts(lists.get(1), R.id.more_live_tv_name));
		assertEquals(Arrays.asList("Winter Service Class", "New Hire Orientation"), texts(lists.get(2), R.id.more_live_tv_name));
	}

	@Test
	public void anApprovedClassOpensItsGuideWithLecturers() throws Exception {
		login();
		// Tab 0, list 0, row 1 is Spring Sales Class, the running one, which opens the guide
		// activity directly.
		TrainDetailTabActivity detail = openClass(0, 0, 1, TrainDetailTabActivity.class);
		assertEquals("Spring Sales Class", text(detail, R.id.action_bar_title));
		assertTrue(text(detail, R.id.tv_introduction).startsWith("Two weeks of hands-on sales training"));
		ListView lecturers = (ListView) detail.findViewById(R.id.lv_lecturer);
		assertEquals(Arrays.asList("Lee Morgan", "Kim Park"), texts(lecturers, R.id.tv_lecturer_name));
		// Clicking the up-or-down arrow grows the lecturer list from two names to three, so the
		// guide starts collapsed.
		detail.findViewById(R.id.iv_lecturer_up_or_down).performClick();
		assertEquals(Arrays.asList("Lee Morgan", "Kim Park", "David Chen"), texts(lecturers, R.id.tv_lecturer_name));
	}

	@Test
	public void signsUpForAnOpenClass() throws Exception {
		login();
		// Row 2 of the public list is First-Line Manager Workshop. It is open for sign-up, so it
		// opens TrainSignUpActivity instead of the guide.
		final TrainSignUpActivity signUp = openClass(0, 0, 2, TrainSignUpActivity.class);
		assertEquals("First-Line Manager Workshop", text(signUp, R.id.action_bar_title));
		final Button opt = (Button) signUp.findViewById(R.id.btn_opt);
		assertEquals("Sign up", opt.getText().toString());
		opt.performClick();
		// The new button text is awaited rather than read right after the click.
		waitFor("the sign-up answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Awaiting approval".equals(opt.getText().toString());
			}
		});
		assertFalse(opt.isClickable());
		// Reopening the same class from a fresh list shows that the state outlives this activity:
		// the button still reads Awaiting approval.
		assertEquals("Awaiting approval", ((Button) openClass(0, 0, 2, TrainSignUpActivity.class).findViewById(R.id.btn_opt)).getText().toString());
	}

	@Test
	public void anInvitationIsConfirmedAndAPendingSignUpWaits() throws Exception {
		login();
		final TrainSignUpActivity invited = openClass(0, 0, 3, TrainSignUpActivity.class);
		Button opt = (Button) invited.findViewById(R.id.btn_opt);
		assertEquals("Confirm sign-up", opt.getText().toString());
		opt.performClick();
		// The confirmation popup is read right after the click with no wait, so it is expected to
		// show at once. Its right button confirms.
		CenterPopupWindow confirm = (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Do you want to sign up for this class?", confirm.getContent().getText().toString());
		confirm.getRightBtn().performClick();
		// After confirming, the invitation page starts the guide and finishes itself.
		waitForNext(invited);
		TrainDetailTabActivity detail = next(invited, TrainDetailTabActivity.class);
		assertEquals("Presentation Skills", text(detail, R.id.action_bar_title));
		assertTrue(invited.isFinishing());

		// Row 4 is Customer Care Basics, whose sign-up is pending, so its button cannot be clicked
		// from the start.
		TrainSignUpActivity pending = openClass(0, 0, 4, TrainSignUpActivity.class);
		Button waiting = (Button) pending.findViewById(R.id.btn_opt);
		assertEquals("Awaiting approval", waiting.getText().toString());
		assertFalse(waiting.isClickable());
	}

	@Test
	public void signsInToARunningClassFromTheGuide() throws Exception {
		login();
		TrainDetailTabActivity detail = openClass(0, 0, 1, TrainDetailTabActivity.class);
		final View sign = detail.findViewById(R.id.btn_sign);
		assertEquals(View.VISIBLE, sign.getVisibility());
		// Once the toast appears, btn_sign is hidden and the separate btn_sgin text view shows the
		// disabled Signed in label.
		sign.performClick();
		waitForToast("You are signed in to the class");
		assertEquals(View.GONE, sign.getVisibility());
		TextView signed = (TextView) detail.findViewById(R.id.btn_sgin);
		assertEquals(View.VISIBLE, signed.getVisibility());
		assertEquals("Signed in", signed.getText().toString());
		assertFalse(signed.isEnabled());
	}

	@Test
	public void theScheduleListsSessionsAndOneOpensItsDetail() throws Exception {
		login();
		// List 1, row 1 of the public tab is Winter Service Class, an ended class whose schedule
		// is read here.
		final TrainDetailTabActivity detail = openClass(0, 1, 1, TrainDetailTabActivity.class);
		final ListView sessions = openSchedule(detail);
		assertEquals(Arrays.asList("Our winter service standards", "Solving problems on the first call",
				"Winter Service Class feedback"), texts(sessions, R.id.schedule_name));
		// Session positions start at 0, so position 0 opens Our winter service standards.
		sessions.performItemClick(null, 0, 0);
		waitForNext(detail);
		ScheduleDetailActivity session = next(detail, ScheduleDetailActivity.class);
		// The title is looked up with an id from the com.zxy.huanfu R class, not the app's own R.
		assertEquals("Our winter service standards", text(session, com.zxy.huanfu.R.id.title));
		assertEquals("Starts: 2023-12-04 09:00:00", text(session, R.id.more_class_tv_start_time));
		assertEquals("Customer Service floor, room 0.08", text(session, R.id.schedule_address));
		assertEquals("What customers expect from us in the busy season.", text(session, R.id.schedule_desc));
	}

	@Test
	public void sessionsOpenOnlyAfterTheClassSignIn() throws Exception {
		login();
		TrainDetailTabActivity detail = openClass(0, 0, 1, TrainDetailTabActivity.class);
		ListView sessions = openSchedule(detail);
		// Before the class sign-in, a session tap is refused with a toast.
		sessions.performItemClick(null, 3, 0);
		assertEquals("Please sign in to the class first", ShadowToast.getTextOfLatestToast());

		// The sign-in button sits on the guide tab, so rb1 is clicked to return there before
		// signing in, and openSchedule is called again afterwards.
		detail.findViewById(R.id.rb1).performClick();
		detail.findViewById(R.id.btn_sign).performClick();
		waitForToast("You are signed in to the class");
		sessions = openSchedule(detail);
		sessions.performItemClick(null, 3, 0);
		// After sign-in the same session is still refused, now because its time has passed, and
		// nothing is started.
		assertEquals("The time for this has passed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aLecturerOfTheGuideOpensTheirDetail() throws Exception {
		login();
		TrainDetailTabActivity detail = openClass(0, 0, 1, TrainDetailTabActivity.class);
		ListView lecturers = (ListView) detail.findViewById(R.id.lv_lecturer);
		// Position 0 is the first lecturer the guide lists.
		lecturers.performItemClick(null, 0, 0);
		waitForNext(detail);
		LecturerDetailActivity lecturer = next(detail, LecturerDetailActivity.class);
		assertEquals("Lee Morgan", text(lecturer, R.id.tv_lecturer_name));
		assertEquals("Senior sales trainer", text(lecturer, R.id.tv_lecturer_grade));
		assertEquals("+44 20 7946 0101", text(lecturer, R.id.tv_lecturer_phone));
		assertEquals("lee.morgan@demo-academy.example", text(lecturer, R.id.tv_lecturer_email));
		assertTrue(text(lecturer, R.id.tv_lecturer_introduction).startsWith("Lee sold business software"));
	}

	@Test
	public void questionnairesOfAClassOpenTheirPage() throws Exception {
		login();
		TrainDetailTabActivity detail = openClass(0, 0, 1, TrainDetailTabActivity.class);
		// The class sign-in is done first; this test does not check what the tab shows without it.
		detail.findViewById(R.id.btn_sign).performClick();
		waitForToast("You are signed in to the class");
		final View tab = openQuestionnaires(detail);
		ListView surveys = (ListView) tab.findViewById(R.id.lv_research);
		assertEquals(Arrays.asList("Before the class: what do you want to learn?", "Mid-class feedback"),
				texts(surveys, R.id.train_suveys_title));
		// Assessments and exams are counted through their adapters, two of each.
		assertEquals(2, ((ListView) tab.findViewById(R.id.lv_assess)).getAdapter().getCount());
		assertEquals(2, ((ListView) tab.findViewById(R.id.lv_exam)).getAdapter().getCount());
		// Position 1 is Mid-class feedback. Its tap opens BaseHTMLActivity with an HTMLParamsBean
		// under the serializeEntity extra, holding the title and the survey URL for id 4103.
		surveys.performItemClick(null, 1, 0);
		waitForNext(detail);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(BaseHTMLActivity.class.getName(), page.getComponent().getClassName());
		HTMLParamsBean params = (HTMLParamsBean) page.getSerializableExtra("serializeEntity");
		assertEquals("Mid-class feedback", params.getTitle());
		assertEquals("http://127.0.0.1:" + server().getPort() + "/files/survey.html?survey_id=4103", params.getURL());

		((ListView) tab.findViewById(R.id.lv_assess)).performItemClick(null, 1, 0);
		// On this running class the assessment tap is refused with a toast, which is read at once;
		// the exam tap below is refused the same way.
		assertEquals("Please take this assessment on the website", ShadowToast.getTextOfLatestToast());
		((ListView) tab.findViewById(R.id.lv_exam)).performItemClick(null, 1, 0);
		assertEquals("Please take this exam on the website", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDoneExamOfAnEndedClassOpensItsAnswers() throws Exception {
		login();
		// On the ended Winter Service Class, the first exam is done, so its tap opens
		// ExamPagerActivity with its answers instead of a toast.
		TrainDetailTabActivity detail = openClass(0, 1, 1, TrainDetailTabActivity.class);
		View tab = openQuestionnaires(detail);
		((ListView) tab.findViewById(R.id.lv_exam)).performItemClick(null, 0, 0);
		waitForNext(detail);
		ExamPagerActivity answers = next(detail, ExamPagerActivity.class);
		List<String> shown = shownTexts(answers.getWindow().getDecorView());
		// The shown texts serve as the assertion message, so a failure prints what the answers
		// page did show.
		assertTrue(shown.toString(), shown.contains("Ask about their needs"));
	}

	/** Opens the training menu on a tab (0 public, 1 mine) and waits for the lists of its pages. */
	private static TrainTabActivity openTrain(int tab) throws Exception {
		// fragmentPosition is a static field, so it is set before start and stays set until a
		// later call changes it.
		TrainTabActivity.fragmentPosition = tab;
		final TrainTabActivity train = start(TrainTabActivity.class, new Intent());
		waitFor("the class lists", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ListView list : pageLists(train)) {
					// getCount counts header and footer views too, so the two-entry threshold is
					// not a count of classes alone.
					if (list == null || list.getCount() < 2) {
						return false;
					}
				}
				return true;
			}
		});
		return train;
	}

	/** The list of each page of the activity's pager, in tab order. */
	private static List<ListView> pageLists(Activity activity) {
		// A page whose fragment has no view yet, or whose view holds no ListView, gives null in
		// its tab slot, which openTrain's condition treats as not ready.
		ViewPager pager = views(activity.getWindow().getDecorView(), ViewPager.class).get(0);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		List<ListView> lists = new ArrayList<ListView>();
		for (int i = 0; i < pages.getCount(); i++) {
			View page = pages.getItem(i).getView();
			lists.add(page == null || views(page, ListView.class).isEmpty() ? null : views(page, ListView.class).get(0));
		}
		return lists;
	}

	/** Opens a class (row 1 = first) of a list of the given training tab. */
	private static <T extends Activity> T openClass(int tab, int list, int row, Class<T> type) throws Exception {
		TrainTabActivity train = openTrain(tab);
		ListView rows = pageLists(train).get(list);
		rows.performItemClick(null, row, 0);
		// The started intent is awaited by peeking, which leaves it queued for next() to open with
		// the requested type.
		waitForNext(train);
		return next(train, type);
	}

	private static ListView openSchedule(TrainDetailTabActivity detail) throws Exception {
		// rb2 is the schedule tab. Idling the main looper runs any work the click left queued
		// before the list is looked up.
		detail.findViewById(R.id.rb2).performClick();
		shadowOf(detail.getMainLooper()).idle();
		// The list is looked up inside train_tab_content and counts as ready only once it is shown
		// and holds at least one session.
		final ListView sessions = (ListView) detail.findViewById(R.id.train_tab_content).findViewById(R.id.list);
		waitFor("the sessions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sessions.isShown() && sessions.getAdapter().getCount() > 0;
			}
		});
		return sessions;
	}

	private static View openQuestionnaires(TrainDetailTabActivity detail) throws Exception {
		// rb3 is the questionnaire tab. The sticky scroll view holding the survey, assessment and
		// exam lists is returned once it is shown.
		detail.findViewById(R.id.rb3).performClick();
		shadowOf(detail.getMainLooper()).idle();
		final View scroll = detail.findViewById(R.id.sticky_scroll_view);
		waitFor("the questionnaires", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return scroll.isShown();
			}
		});
		return scroll;
	}

	/**
	 * Returns nothing and leaves the intent queued, for next() or getNextStartedActivity to take.
	 */
	private static void waitForNext(final Activity activity) throws Exception {
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
	}
}
