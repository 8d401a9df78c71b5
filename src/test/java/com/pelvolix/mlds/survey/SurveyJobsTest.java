/*
 * Drives the survey screens end to end under Robolectric. Each test logs in, then opens an
 * activity either with start() or through the private helpers. It checks the rows, texts, started
 * intents and popups against fixed expected data. The helpers run in a fixed order: openSurvey
 * taps a row of the survey list and builds the detail activity from the intent that tap started;
 * takeSurvey taps the detail's button and opens the answer page; commit sends answers through
 * SurveyDetailController and returns the message it posts; leave closes the answer page. Work that
 * finishes later is awaited with waitFor conditions on started intents, view texts or finishing
 * state, not assumed done.
 */
package com.pelvolix.mlds.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailController;
import com.pelvolix.mlds.business.survey.view.SurveyActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.survey.view.SurveyMyActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyJobsTest extends AppTestBase {

	@Test
	public void surveysListToTakeFinishedAndMine() throws Exception {
		login();
		List<ListView> lists = lists(start(SurveyActivity.class, new Intent()));
		assertEquals(Arrays.asList("Training Satisfaction Survey", "Canteen and Facilities Survey", "Learning Needs 2024"),
				texts(lists.get(0), R.id.more_survey_titleTxt));
		assertEquals("How useful were this quarter's classes?", texts(lists.get(0), R.id.contentTxt).get(0));
		assertEquals(Arrays.asList("Onboarding Feedback Survey", "Remote Work Survey"), texts(lists.get(1), R.id.more_survey_titleTxt));

		// SurveyMyActivity uses the same pager layout, so the same lists() helper reads it. Its
		// first list holds two of the three surveys that the first tab of SurveyActivity showed.
		lists = lists(start(SurveyMyActivity.class, new Intent()));
		assertEquals(Arrays.asList("Training Satisfaction Survey", "Learning Needs 2024"), texts(lists.get(0), R.id.more_survey_titleTxt));
		assertEquals(Arrays.asList("Onboarding Feedback Survey", "Remote Work Survey"), texts(lists.get(1), R.id.more_survey_titleTxt));
	}

	@Test
	public void answersASurveyAndItTurnsToReview() throws Exception {
		login();
		// Row 1 of list 0 is the first survey still to take. The controller is kept, not just the
		// activity, so the test can pause and resume this detail after answering.
		ActivityController<SurveyDetailTwoActivity> opened = openSurvey(0, 1);
		final SurveyDetailTwoActivity detail = opened.get();
		assertEquals("Training Satisfaction Survey", text(detail, R.id.survey_detail_title_tv));
		assertEquals("Begins: 2024-03-05 00:00\nEnds: 2030-12-31 23:59\nPublished by: Training Centre",
				text(detail, R.id.survey_detail_time_tv));
		assertEquals("Take survey", text(detail, R.id.survey_detail_to_survey_btn));

		SurveyDetailActivity answer = takeSurvey(detail);
		// The expected URL is built from the port of server() and carries survey id 4002, the same
		// id that commit() is given below.
		assertEquals("http://127.0.0.1:" + server().getPort() + "/files/survey.html?survey_id=4002",
				shadowOf((WebView) answer.findViewById(R.id.surVeyWeb)).getLastLoadedUrl());
		assertEquals("Training Satisfaction Survey", text(answer, R.id.common_activity_title_textview));

		// Q4002-3 carries an empty answer list, and the commit is still expected to give what 3.
		// Compare the blank-text answer in the next test, which is refused.
		Message sent = commit(answer, "4002", "[{\"question_id\":\"Q4002-1\",\"answer\":[\"A\"]},"
				+ "{\"question_id\":\"Q4002-2\",\"answer\":[\"A\",\"C\"]},{\"question_id\":\"Q4002-3\",\"answer\":[]},"
				+ "{\"question_id\":\"Q4002-4\",\"answer\":\"More role play\"}]");
		assertEquals(3, sent.what);
		// Leaving the answer page, then pausing and resuming the detail's controller, is the
		// sequence this test counts on to make the detail show Review. The text is then awaited,
		// not read at once.
		leave(answer);
		opened.pause().resume();
		waitFor("the survey to turn to review", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Review".equals(text(detail, R.id.survey_detail_to_survey_btn));
			}
		});
	}

	@Test
	public void aRequiredQuestionLeftEmptyIsRefusedAndLeavingAsks() throws Exception {
		login();
		// Row 2 of the to-take list is the second survey, whose answers are sent under id 4101.
		SurveyDetailActivity answer = takeSurvey(openSurvey(0, 2).get());
		// Q4101-3 is answered with two spaces only. The expected what 7 and the message show that
		// blank text counts as unanswered.
		Message sent = commit(answer, "4101", "[{\"question_id\":\"Q4101-1\",\"answer\":[\"B\"]},"
				+ "{\"question_id\":\"Q4101-2\",\"answer\":[\"A\"]},{\"question_id\":\"Q4101-3\",\"answer\":\"  \"}]");
		assertEquals(7, sent.what);
		assertEquals("Please answer all the required questions", ((BaseJson) sent.obj).getMsg());

		// The back image is clicked after the refused commit, so the page still counts as
		// unfinished and asks before closing.
		answer.findViewById(R.id.common_activity_backImage).performClick();
		// A one-element array holds the popup because the anonymous Callable can capture only
		// final locals, but it may write into an array element.
		final CenterPopupWindow[] popup = new CenterPopupWindow[1];
		waitFor("the not-finished popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getLatestPopupWindow gives the last popup shown anywhere in the application, so
				// the cast assumes the not-finished prompt is the newest one.
				popup[0] = (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup[0] != null && popup[0].isShowing();
			}
		});
		assertEquals("You have not finished this survey. Leave anyway?", popup[0].getContent().getText().toString());
		assertFalse(answer.isFinishing());
		// The right button confirms leaving: the activity is not finishing before the click and is
		// finishing after it.
		popup[0].getRightBtn().performClick();
		assertTrue(answer.isFinishing());
	}

	@Test
	public void aFinishedSurveyOpensForReviewAndAClosedOneIsRefused() throws Exception {
		login();
		// Row 1 of list 1 is the first finished survey.
		SurveyDetailTwoActivity done = openSurvey(1, 1).get();
		assertEquals("Onboarding Feedback Survey", text(done, R.id.survey_detail_title_tv));
		assertEquals("Review", text(done, R.id.survey_detail_to_survey_btn));
		done.findViewById(R.id.survey_detail_to_survey_btn).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call only
		// sees activities started after this one.
		Intent review = shadowOf(done).getNextStartedActivity();
		assertEquals(SurveyDetailActivity.class.getName(), review.getComponent().getClassName());
		// The finished survey passes surveyType "1" for review, and the page is then started with
		// that same intent.
		assertEquals("1", review.getStringExtra("surveyType"));
		SurveyDetailActivity page = start(SurveyDetailActivity.class, review);
		page.findViewById(R.id.common_activity_backImage).performClick();
		assertTrue(page.isFinishing());

		// Row 3 of the to-take list is the closed survey. For it the test expects a popup and no
		// started activity.
		final SurveyDetailTwoActivity closed = openSurvey(0, 3).get();
		closed.findViewById(R.id.survey_detail_to_survey_btn).performClick();
		waitFor("the closed popup", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Object popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup instanceof CenterPopupWindow && ((CenterPopupWindow) popup).isShowing();
			}
		});
		CenterPopupWindow popup = (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("This survey has ended", popup.getContent().getText().toString());
		// This is a new activity with its own shadow, so null proves that the tap on the closed
		// survey started nothing.
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	/** Opens a survey (row 1 = first) of the to-take (0) or finished (1) list, as a tap on it does. */
	private static ActivityController<SurveyDetailTwoActivity> openSurvey(int list, int row) throws Exception {
		// A fresh SurveyActivity is started on every call, so each opened survey comes from its
		// own list screen.
		final SurveyActivity surveys = start(SurveyActivity.class, new Intent());
		ListView rows = lists(surveys).get(list);
		// performItemClick with a null view goes straight to the list's item-click listener at
		// that position. The position counts every entry the list holds, header views included.
		rows.performItemClick(null, row, 0);
		waitFor("the survey detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so the line after the wait can take it with
				// getNextStartedActivity.
				return shadowOf(surveys).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(surveys).getNextStartedActivity();
		assertEquals(SurveyDetailTwoActivity.class.getName(), intent.getComponent().getClassName());
		// The detail is built from the started intent, so it gets exactly the extras the list tap
		// put in. setup() runs it through create, start and resume.
		return Robolectric.buildActivity(SurveyDetailTwoActivity.class, intent).setup();
	}

	/** Taps the detail's button and opens the answer page it starts once the server allows it. */
	private static SurveyDetailActivity takeSurvey(final SurveyDetailTwoActivity detail) throws Exception {
		detail.findViewById(R.id.survey_detail_to_survey_btn).performClick();
		waitFor("the answer page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		return next(detail, SurveyDetailActivity.class);
	}

	/** Sends the answers as the app's SurveyDetailController does and returns its final message. */
	private static Message commit(SurveyDetailActivity page, String surveyId, String answers) throws Exception {
		// Filled on the main looper by the handler below and read by the waitFor condition. Only
		// the first matching message is returned.
		final List<Message> got = new ArrayList<Message>();
		// The handler is bound to the main looper, which is the one Robolectric runs for the UI.
		new SurveyDetailController(page).commitSurvey(surveyId, answers, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 3, 4 and 7 are kept. Any other message the controller posts is
				// ignored, so commit waits until one of these three arrives.
				if (msg.what == 3 || msg.what == 4 || msg.what == 7) {
					// Message.obtain copies the message because Android recycles the original once
					// handleMessage returns. Without the copy, what and obj would be cleared
					// before the test reads them.
					got.add(Message.obtain(msg));
				}
			}
		});
		waitFor("the answers to be sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !got.isEmpty();
			}
		});
		return got.get(0);
	}

	/**
	 * Clicks the answer page's back image and waits until the page is finishing. It is used after
	 * a successful commit, where no popup is expected to hold the page open.
	 */
	private static void leave(final SurveyDetailActivity page) throws Exception {
		page.findViewById(R.id.common_activity_backImage).performClick();
		waitFor("the answer page to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.isFinishing();
			}
		});
	}

	/** The list of each page of the activity's pager, in tab order, once both have rows. */
	private static List<ListView> lists(final Activity activity) throws Exception {
		// A page is ready only when its list exists and has at least two entries. A ListView's
		// getCount includes its header and footer views, so the threshold counts all entries, not
		// data rows alone.
		waitFor("the survey lists", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ListView list : pageLists(activity)) {
					if (list == null || list.getCount() < 2) {
						return false;
					}
				}
				return true;
			}
		});
		// The lists are read again after the wait, giving the caller the same views the condition
		// checked.
		return pageLists(activity);
	}

	/**
	 * Takes the first ViewPager found under the decor view and asks its FragmentPagerAdapter for
	 * each page's fragment. A page whose fragment has no view yet, or whose view holds no
	 * ListView, gives null in its slot, so the indices still match the tabs.
	 */
	private static List<ListView> pageLists(Activity activity) {
		ViewPager pager = views(activity.getWindow().getDecorView(), ViewPager.class).get(0);
		// The cast throws ClassCastException if the pager uses another adapter type.
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		List<ListView> lists = new ArrayList<ListView>();
		for (int i = 0; i < pages.getCount(); i++) {
			View page = pages.getItem(i).getView();
			lists.add(page == null || views(page, ListView.class).isEmpty() ? null : views(page, ListView.class).get(0));
		}
		return lists;
	}
}
