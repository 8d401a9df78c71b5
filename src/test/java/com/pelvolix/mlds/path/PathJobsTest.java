/*
 * Tests the learning path screens: listing my paths, showing a path's detail with its stages and
 * discussion, opening stage items in order, refusing items of paths not joined, taking a stage
 * exam and showing a passed exam's history. openPaths starts PathActivity on a tab and waits for
 * its lists to fill. openDetail then opens a row and waits until the stage list and its brief text
 * are loaded. stages finds the expandable stage list inside the detail's pager, and clickChild
 * turns a group and child index into the flat position an item click needs. choose and popup drive
 * the exam paper by question text and by the message a confirmation popup shows.
 */
package com.pelvolix.mlds.path;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PathJobsTest extends AppTestBase {

	@Test
	public void myPathsListTheStudyingAndTheFinishedOnes() throws Exception {
		login();
		PathActivity paths = openPaths(1, 1);
		// On my paths, list 0 holds the paths being studied and list 1 the finished ones.
		List<ListView> lists = views(paths.getWindow().getDecorView(), ListView.class);
		assertEquals(Arrays.asList("Sales Onboarding", "Product Expert"), texts(lists.get(0), R.id.titleTxt));
		assertEquals(Arrays.asList("Team Leader Essentials"), texts(lists.get(1), R.id.titleTxt));
		// A finished path also shows its target in days.
		assertEquals(Arrays.asList("Target: 60 days"), texts(lists.get(1), R.id.tv_left));
	}

	@Test
	public void pathDetailShowsBriefStagesAndDiscussion() throws Exception {
		login();
		final PathDetailActivity detail = openDetail(1, 0, 1);
		ExpandableListView stages = stages(detail);
		assertEquals(Arrays.asList("Sales Onboarding"), texts(stages, R.id.details_title));
		assertEquals(Arrays.asList("Author: Tina Teacher"), texts(stages, R.id.upload_person));
		assertEquals(Arrays.asList("Stage 1: Getting started", "Stage 2: Meeting customers"), texts(stages, R.id.stage_name));
		assertEquals(Arrays.asList("Sales Basics", "Product Knowledge", "Customer Service", "Role-play workshop (in class)"),
				texts(stages, R.id.element_name));

		// The input control opens the discussion view, which fills once its posts have loaded.
		detail.findViewById(R.id.input).performClick();
		final View discussion = detail.findViewById(R.id.disView);
		waitFor("the discussion", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return discussion.isShown() && !texts(discussion, R.id.contentTxt).isEmpty();
			}
		});
		assertEquals(3, texts(discussion, R.id.contentTxt).size());
		assertTrue(texts(discussion, R.id.contentTxt).get(0).startsWith("Welcome to the onboarding path!"));
	}

	@Test
	public void openingACourseOfAStageListsItsSectionsAndPlaysOne() throws Exception {
		login();
		final PathDetailActivity detail = openDetail(1, 0, 1);
		// Group 0, child 0 is the first course of the first stage; opening it shows the course
		// directory in the detail's popup view.
		clickChild(stages(detail), 0, 0);
		final View directory = detail.getVedioView().getPopView();
		waitFor("the course directory", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return directory.getVisibility() == View.VISIBLE;
			}
		});
		ExpandableListView sections = views(directory, ExpandableListView.class).get(0);
		assertEquals(Arrays.asList("Welcome to the course", "Course handbook", "First call checklist"),
				texts(sections, R.id.course_sub_dir_title));

		// An active Wi-Fi connection is set before a section is clicked; after it, the HTML
		// section opens in Html5Activity.
		ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Group 1, child 0 of the directory is the checklist section that the started intent must
		// carry.
		clickChild(sections, 1, 0);
		waitFor("the HTML section", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent html = shadowOf(detail).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), html.getComponent().getClassName());
		assertEquals("First call checklist", ((MediaPlayBean) html.getSerializableExtra("serializeEntity")).getMediaTitle());
	}

	@Test
	public void stagesOpenInOrder() throws Exception {
		login();
		PathDetailActivity detail = openDetail(1, 0, 1);
		// Group 1 is the second stage, clicked while the first stage is unfinished.
		clickChild(stages(detail), 1, 0);
		assertEquals("This path is studied in order: finish the required items before this one first",
				ShadowToast.getTextOfLatestToast());
		// The refused item leaves the course popup hidden.
		assertEquals(View.GONE, detail.getVedioView().getPopView().getVisibility());
	}

	@Test
	public void aPathNotJoinedOpensNoItem() throws Exception {
		login();
		// Row 3 of all paths is a path not joined; its join area must be visible.
		PathDetailActivity detail = openDetail(0, 0, 3);
		assertEquals("Customer Service Excellence", texts(stages(detail), R.id.details_title).get(0));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.studyView).getVisibility());
		clickChild(stages(detail), 0, 0);
		assertEquals("Join this learning path first", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.getVedioView().getPopView().getVisibility());
	}

	@Test
	public void anExamOfAStageOpensItsPaper() throws Exception {
		login();
		final PathDetailActivity detail = openDetail(1, 0, 2);
		// Group 1, child 0 of this path's stages is the exam.
		clickChild(stages(detail), 1, 0);
		waitFor("the exam paper", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		final ExamPagerActivity paper = next(detail, ExamPagerActivity.class);
		waitFor("the questions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each question's text is set from a thread of its own.
				return shownTexts(paper.getWindow().getDecorView()).contains("(Single choice) Which plan is made for teams of up to 20 people?（20 pts）")
						&& texts(paper.findViewById(R.id.examViewPager), R.id.titleView).toString().contains("Where do customers manage their users?");
			}
		});
		List<String> shown = shownTexts(paper.getWindow().getDecorView());
		// The counter shows the first of five questions.
		assertTrue(shown.contains("01/05"));
		assertTrue(shown.contains("Starter"));

		// One right answer of five: 20 points, under the pass mark of 60.
		choose(paper, "Which plan is made for teams", 1);
		// Option 1 of each of these two questions is chosen and the rest are left empty.
		choose(paper, "Where do customers manage their users?", 1);
		paper.findViewById(R.id.commitBtn).performClick();
		// The first popup warns of unanswered questions and the second of a failed paper; both are
		// confirmed to reach the result.
		popup(paper.getString(R.string.exam_pager_exam_submit_empty_hint)).getContentView().findViewById(R.id.rightBtn).performClick();
		popup(paper.getString(R.string.exam_pager_exam_submit_nopass_hint)).getContentView().findViewById(R.id.rightBtn).performClick();
		final View summary = paper.findViewById(R.id.examResultView);
		waitFor("the result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The result view is filled in once the score has been computed.
				return texts(summary, R.id.myScoreTxt).contains("20 pts");
			}
		});
		assertEquals(Arrays.asList("Right: 1 questions"), texts(summary, R.id.rightAnswer));
	}

	/** Clicks the given options of the question whose text holds the words. */
	private static void choose(ExamPagerActivity paper, String words, int... options) {
		// Scans every TextView in the pager and uses the first whose text holds the words.
		for (TextView view : views(paper.findViewById(R.id.examViewPager), TextView.class)) {
			if (!view.getText().toString().contains(words)) {
				continue;
			}
			View question = view;
			// Climbs from the matching text to the nearest ancestor that holds an option group.
			while (question.findViewById(R.id.chooseView) == null) {
				question = (View) question.getParent();
			}
			// Option indexes count the option group's children from 0.
			for (int option : options) {
				((ViewGroup) question.findViewById(R.id.chooseView)).getChildAt(option).performClick();
			}
			return;
		}
		// Reached only when no text in the pager holds the words.
		throw new AssertionError("no question " + words);
	}

	private static PopupWindow popup(final String content) throws Exception {
		waitFor("the message " + content, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest popup must be showing and hold the text, since an earlier popup may
				// still be the latest one while the next is on its way.
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing() && texts(popup.getContentView(), R.id.content).contains(content);
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aPassedExamOpensItsHistoryInstead() throws Exception {
		login();
		final PathDetailActivity detail = openDetail(1, 1, 1);
		clickChild(stages(detail), 0, 1);
		waitFor("the exam history", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		DetailExamInfoActivity history = next(detail, DetailExamInfoActivity.class);
		List<String> shown = shownTexts(history.getWindow().getDecorView());
		assertTrue(shown.contains("Leadership Exam"));
		assertTrue(shown.contains("Score: 82"));
	}

	/** Opens all paths (tab 0) or my paths (tab 1) and waits for the lists up to the given one. */
	private static PathActivity openPaths(int tab, final int lists) throws Exception {
		// A static field read when PathActivity starts, so it is set before every start.
		PathActivity.fragmentPosition = tab;
		final PathActivity paths = start(PathActivity.class, new Intent());
		waitFor("the paths", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<ListView> shown = views(paths.getWindow().getDecorView(), ListView.class);
				// Example: lists = 1 waits for lists 0 and 1, each with a count of at least 2.
				for (int i = 0; i <= lists; i++) {
					if (shown.size() <= i || shown.get(i).getCount() < 2) {
						return false;
					}
				}
				return true;
			}
		});
		return paths;
	}

	/** Opens the detail of a row (1 = first) of a list of the given tab, as openPaths counts them. */
	private static PathDetailActivity openDetail(int tab, int list, int row) throws Exception {
		final PathActivity paths = openPaths(tab, list);
		ListView rows = views(paths.getWindow().getDecorView(), ListView.class).get(list);
		// Passes both the row's child view and its position, so the row index counts children the
		// same way.
		rows.performItemClick(rows.getChildAt(row), row, 0);
		waitFor("the path detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(paths).peekNextStartedActivity() != null;
			}
		});
		final PathDetailActivity detail = next(paths, PathDetailActivity.class);
		waitFor("the stages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is set only once the stages have loaded.
				if (stages(detail).getAdapter() == null) {
					return false;
				}
				List<String> brief = texts(stages(detail), R.id.txtDescription);
				// Waiting for a non-empty first brief makes sure the detail data has arrived, not
				// only an empty list.
				return !brief.isEmpty() && !brief.get(0).isEmpty();
			}
		});
		return detail;
	}

	private static ExpandableListView stages(PathDetailActivity detail) {
		// Finds the stage list inside the detail's tab pager rather than anywhere in the window.
		return (ExpandableListView) detail.findViewById(R.id.tabViewPager).findViewById(R.id.ExpandlistView);
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// Packs the group and child into one position and maps it to the flat index of the
		// expanded list.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The item id comes from the adapter at that position, as a real click would pass it.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}
}
