/*
 * Robolectric tests of the exam module as a logged-in user. ExamActivity's three sections are
 * public, simulation and mine, each with paged lists. The tests cover listing, detail screens,
 * taking and submitting an exam, keeping unsent answers across restarts, viewing results,
 * simulation attempts, and refusals outside the exam window. Helpers pick the start section
 * through a static field, then wait for the right list to reach an exact size before clicking an
 * item. They find questions inside the pager by searching its view tree for their text.
 */
package com.pelvolix.mlds.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamJobsTest extends AppTestBase {

	/**
	 * Indices of the three sections. They are used both as ExamActivity's start position and as
	 * the index into the radio group's fragments.
	 */
	private static final int PUBLIC = 0, SIMULATION = 1, MINE = 2;

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet yields an empty list instead of throwing, so wait conditions
		// can poll it early.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void waitForStart(String what, final Activity from) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	private static void waitForLatestToast(final String text) throws Exception {
		waitFor("the message \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static PopupWindow popup(String what, final String content) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				// Popups are matched by the text of their content view, so a popup still showing
				// from an earlier step does not count.
				return popup != null && popup.isShowing() && content.equals(text(popup.getContentView(), R.id.content));
			}
		});
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ExamActivity openExams(int position) throws Exception {
		// The start section is a static field, so it must be set before the activity is started.
		ExamActivity.fragmentPosition = position;
		return start(ExamActivity.class, new Intent());
	}

	/** The list of the given tab of the exam screen's current section, once it holds size items. */
	private static ListView examList(final ExamActivity exams, final int section, final int tab, final int size) throws Exception {
		// A one-slot array carries the found list out of the anonymous condition.
		final ListView[] list = new ListView[1];
		waitFor("the exams", new Callable<Boolean>() {
			public Boolean call() {
				TabsPagerCallBack tabs = (TabsPagerCallBack) ((SimpleRadioGroup) exams.findViewById(R.id.rgExam)).getFragments()[section];
				// Until the section fragment, its adapter and the page view all exist, the
				// condition stays false and waiting continues.
				if (tabs == null || tabs.setAdapter() == null) {
					return false;
				}
				View page = ((SimpleFragmentPagerAdapter) tabs.setAdapter()).getFragments()[tab].getView();
				list[0] = page == null ? null : (ListView) page.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
				// The size must match exactly, so a list that is still loading or holds extra rows
				// keeps the wait going.
				return list[0] != null && texts(list[0], R.id.more_survey_titleTxt).size() == size;
			}
		});
		return list[0];
	}

	private static <T extends Activity> T openItem(ExamActivity exams, ListView list, int position, Class<T> type) throws Exception {
		// The click position is position + 1, while the id passed is position itself.
		list.performItemClick(null, position + 1, position);
		waitForStart("the exam detail", exams);
		return next(exams, type);
	}

	private static ExamDetailActivity openMyExam(int tab, int size, int position) throws Exception {
		ExamActivity exams = openExams(MINE);
		return openItem(exams, examList(exams, MINE, tab, size), position, ExamDetailActivity.class);
	}

	private static SimuExamDetailActivity openSimulation(int tab, int size, int position) throws Exception {
		ExamActivity exams = openExams(SIMULATION);
		return openItem(exams, examList(exams, SIMULATION, tab, size), position, SimuExamDetailActivity.class);
	}

	/** The view of the question whose text contains the given words, on the pages the pager holds. */
	private static View question(final ExamPagerActivity exam, final String words) throws Exception {
		final List<View> found = new ArrayList<View>();
		// Each question's text is set from a thread of its own.
		waitFor("the question " + words, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found.clear();
				collect(exam.findViewById(R.id.examViewPager), words, found);
				return !found.isEmpty();
			}
		});
		View item = found.get(0);
		// Climbs from the matching text view to the first ancestor holding either a choice group
		// or an answer box. That ancestor is the question's item view.
		while (item.findViewById(R.id.chooseView) == null && item.findViewById(R.id.answerContent) == null) {
			item = (View) item.getParent();
		}
		return item;
	}

	private static void collect(View view, String words, List<View> found) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words, found);
			}
		}
	}

	private static void choose(ExamPagerActivity exam, String words, int... options) throws Exception {
		ViewGroup choices = (ViewGroup) question(exam, words).findViewById(R.id.chooseView);
		for (int option : options) {
			// Each index clicks one child of the choice group. A multiple-choice question takes
			// several indices in one call.
			choices.getChildAt(option).performClick();
		}
	}

	@Test
	public void listsMyPublicAndSimulationExams() throws Exception {
		login();
		ExamActivity exams = openExams(PUBLIC);
		// Tab 0 of the public section must hold exactly two exams, with titles and states in this
		// order.
		ListView open = examList(exams, PUBLIC, 0, 2);
		assertEquals(Arrays.asList("New Product Launch Quiz", "Spring Sales Challenge"), texts(open, R.id.more_survey_titleTxt));
		assertEquals(Arrays.asList("Registration open", "In progress"), texts(open, R.id.more_exam_state_View));

		exams.findViewById(R.id.rbExamSimu).performClick();
		ListView simulations = examList(exams, SIMULATION, 0, 2);
		assertEquals(Arrays.asList("Practice Exam", "Customer Service Practice"), texts(simulations, R.id.more_survey_titleTxt));

		exams.findViewById(R.id.rbExamMy).performClick();
		ListView waiting = examList(exams, MINE, 0, 2);
		assertEquals(Arrays.asList("Product Knowledge Exam", "Compliance Certification"), texts(waiting, R.id.more_survey_titleTxt));
	}

	@Test
	public void showsAnExamsAndASimulationsDetail() throws Exception {
		login();
		// My exams, tab 0 with two items, first item.
		ExamDetailActivity detail = openMyExam(0, 2, 0);
		assertEquals("Product Knowledge Exam", text(detail, R.id.exam_name));
		assertEquals("Starts: 2024-03-10 10:00", text(detail, R.id.more_test_exam_begin_time));
		assertEquals("Duration: 30 min", text(detail, R.id.exam_test_time));
		assertEquals("Pass mark: 60 pts", text(detail, R.id.pass_mark_score));
		assertEquals("Start exam", text(detail, R.id.my_apply));

		// Simulation section, tab 0 with two items, second item.
		SimuExamDetailActivity simulation = openSimulation(0, 2, 1);
		assertEquals("Customer Service Practice", text(simulation, R.id.exam_name));
		assertEquals("Join to practise the customer service questions before the real exam.", text(simulation, R.id.examBrief));
		assertEquals("Join", text(simulation, R.id.my_apply));
	}

	@Test
	public void takesAnExamAcrossPagesAndSubmitsIt() throws Exception {
		login();
		ExamDetailActivity detail = openMyExam(0, 2, 0);
		detail.findViewById(R.id.my_apply).performClick();
		waitForStart("the exam", detail);
		ExamPagerActivity exam = next(detail, ExamPagerActivity.class);
		// The counter shows page 1 of 6. Pages 1 to 5 are chosen here, and page 6 holds the open
		// question that openAnswer reaches.
		assertEquals("01/06", text(exam, R.id.answerBtn));
		choose(exam, "Which plan includes single sign-on?", 1);
		exam.findViewById(R.id.nextQuestionBtn).performClick();
		choose(exam, "How many people can use the Standard plan?", 2);
		exam.findViewById(R.id.nextQuestionBtn).performClick();
		choose(exam, "Which of these come with the Enterprise plan?", 0, 1, 3);
		exam.findViewById(R.id.nextQuestionBtn).performClick();
		choose(exam, "Reports are part of the Business plan.", 0);
		exam.findViewById(R.id.nextQuestionBtn).performClick();
		choose(exam, "The Standard plan includes a named account manager.", 1);
		exam.findViewById(R.id.nextQuestionBtn).performClick();
		assertEquals("06/06", text(exam, R.id.answerBtn));
		// Five steps back from page 6 return to page 1.
		for (int i = 0; i < 5; i++) {
			exam.findViewById(R.id.preQuestionBtn).performClick();
		}
		assertEquals("01/06", text(exam, R.id.answerBtn));

		exam.findViewById(R.id.commitBtn).performClick();
		PopupWindow confirm = popup("the submit question", exam.getString(R.string.exam_pager_exam_submit_empty_hint));
		confirm.getContentView().findViewById(R.id.rightBtn).performClick();
		PopupWindow outcome = popup("the outcome", exam.getString(R.string.exam_pager_exam_submit_pass_hint));
		outcome.getContentView().findViewById(R.id.rightBtn).performClick();
		final View summary = exam.findViewById(R.id.examResultView);
		waitFor("the answers", new Callable<Boolean>() {
			public Boolean call() {
				return "Product Knowledge Exam".equals(text(summary, R.id.examName));
			}
		});
		View first = question(exam, "Which plan includes single sign-on?");
		// All five chosen answers count as right, and the first question's correct option is B.
		assertEquals("Right: 5 questions", text(summary, R.id.rightAnswer));
		assertEquals("Correct answer: B", text(first, R.id.answerItemTxt));
		// The user's tab 1 holds three exams in the results test. After this submission it must
		// hold four, with the submitted exam at index 3 showing "View result".
		ExamDetailActivity taken = openMyExam(1, 4, 3);
		assertEquals("Product Knowledge Exam", text(taken, R.id.exam_name));
		assertEquals("View result", text(taken, R.id.my_apply));
	}

	/** Starts the exam from its detail; the user leaves it with pause, stop and destroy. */
	private static ActivityController<ExamPagerActivity> startExam(ExamDetailActivity detail) throws Exception {
		detail.findViewById(R.id.my_apply).performClick();
		waitForStart("the exam", detail);
		// The exam is built from the started intent through a controller, so the test can take it
		// through pause, stop and destroy.
		return Robolectric.buildActivity(ExamPagerActivity.class, Shadows.shadowOf(detail).getNextStartedActivity()).setup();
	}

	/** The answer box of the open question, on the last page. */
	private static EditText openAnswer(ExamPagerActivity exam) throws Exception {
		// Five next clicks move from page 1 to page 6, the open question.
		for (int i = 0; i < 5; i++) {
			exam.findViewById(R.id.nextQuestionBtn).performClick();
		}
		return (EditText) question(exam, "Name two reasons").findViewById(R.id.answerContent);
	}

	@Test
	public void keepsTheAnswersOfAnExamLeftUnfinished() throws Exception {
		login();
		ExamDetailActivity detail = openMyExam(0, 2, 0);
		ActivityController<ExamPagerActivity> first = startExam(detail);
		openAnswer(first.get()).setText("More users.");
		// The connection is lost while the exam is submitted, and the user exits.
		String site = PreferencesDB.getInstance().getMlds();
		// The real site address is saved, then replaced so the submit request cannot reach the
		// server.
		PreferencesDB.getInstance().setMlds("http://127.0.0.1:1");
		first.get().findViewById(R.id.commitBtn).performClick();
		popup("the submit question", first.get().getString(R.string.exam_pager_exam_submit_empty_hint))
				.getContentView().findViewById(R.id.rightBtn).performClick();
		PopupWindow failure = popup("the failure", first.get().getString(R.string.exam_pager_exam_submit_fail_hint));
		// The user tries again with no network at all, then exits.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		failure.getContentView().findViewById(R.id.leftBtn).performClick();
		failure.getContentView().findViewById(R.id.rightBtn).performClick();
		// After the retry without a network and the exit, the exam screen must be finishing.
		assertTrue(first.get().isFinishing());
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
		// The network and the site address are restored before the exam is restarted, so the next
		// loads work.
		PreferencesDB.getInstance().setMlds(site);
		first.pause().stop().destroy();

		ActivityController<ExamPagerActivity> second = startExam(detail);
		EditText answer = openAnswer(second.get());
		// The unsent answer must survive the first exam screen being destroyed.
		assertEquals("More users.", answer.getText().toString());
		answer.setText("More users and reports.");
		second.pause().stop().destroy();

		// The third start goes through the plain started activity and must show the answer edited
		// in the second run.
		detail.findViewById(R.id.my_apply).performClick();
		waitForStart("the exam", detail);
		assertEquals("More users and reports.", openAnswer(next(detail, ExamPagerActivity.class)).getText().toString());
	}

	@Test
	public void showsTheResultAndTheRightAnswers() throws Exception {
		login();
		// Tab 1 of my exams holds three finished exams before any submission here.
		ExamDetailActivity detail = openMyExam(1, 3, 0);
		assertEquals("View result", text(detail, R.id.my_apply));
		detail.findViewById(R.id.my_apply).performClick();
		waitForStart("the result", detail);
		ExamPagerActivity result = next(detail, ExamPagerActivity.class);
		View summary = result.findViewById(R.id.examResultView);
		assertEquals("Customer Service Basics", text(summary, R.id.examName));
		assertEquals("90 pts", text(summary, R.id.myScoreTxt));
		assertEquals("Right: 6 questions", text(summary, R.id.rightAnswer));
		View first = question(result, "How soon should a visit summary be sent?");
		assertEquals("Right", text(first, R.id.answerhintTxt));
		assertEquals("Correct answer: A", text(first, R.id.answerItemTxt));
	}

	@Test
	public void listsASimulationsAttemptsAndOpensOne() throws Exception {
		login();
		SimuExamDetailActivity detail = openSimulation(0, 2, 0);
		final ListView history = (ListView) detail.findViewById(R.id.exam_history_listView);
		waitFor("the attempts", new Callable<Boolean>() {
			public Boolean call() {
				return texts(history, R.id.simulation_exam_score).size() == 2;
			}
		});
		assertEquals(Arrays.asList("Best", "Latest"), texts(history, R.id.type_name));
		// Best comes before Latest. Each row shows the correct-answer count and the attempt time.
		assertEquals(Arrays.asList("Correct answers: 5", "Correct answers: 2"), texts(history, R.id.simulation_exam_score));
		assertEquals(Arrays.asList("2024-05-02 10:15", "2024-05-06 18:40"), texts(history, R.id.simulation_exam_time));

		// The look button of the second row opens that attempt's result, which scores 30 pts with
		// two right answers.
		history.getAdapter().getView(1, null, history).findViewById(R.id.simulation_exam_look).performClick();
		waitForStart("the attempt", detail);
		View summary = next(detail, ExamPagerActivity.class).findViewById(R.id.examResultView);
		assertEquals("Practice Exam", text(summary, R.id.examName));
		assertEquals("30 pts", text(summary, R.id.myScoreTxt));
		assertEquals("Right: 2 questions", text(summary, R.id.rightAnswer));
	}

	@Test
	public void tellsWhenAnExamHasNotBegunOrIsOver() throws Exception {
		login();
		ExamDetailActivity detail = openMyExam(0, 2, 1);
		detail.findViewById(R.id.my_apply).performClick();
		// An exam that has not begun yet only shows a toast with the time left, and no screen is
		// started.
		waitForLatestToast("The exam has not begun yet. Time to start: 1 d 2 h 5 min");
		assertEquals(null, Shadows.shadowOf(detail).peekNextStartedActivity());

		// Simulation tab 1 holds one expired exam. Its start button shows the over message instead
		// of opening the exam.
		SimuExamDetailActivity expired = openSimulation(1, 1, 0);
		expired.findViewById(R.id.my_apply).performClick();
		waitForLatestToast(expired.getString(R.string.exam_detail_bottom_exam_start_over));
		assertEquals(null, Shadows.shadowOf(expired).peekNextStartedActivity());
	}
}
