/*
 * Drives the search screen end to end under Robolectric. Each search logs in, types a word into a
 * fresh NSearchActivity, clicks search_cancel to submit it, and waits until the sticky scroll view
 * becomes visible. Results are read as NSearchContentLayout children of that scroll view's first
 * child, one per kind, each holding a tvCategoey label, a tvMore link and a searchview list. open
 * taps a kind's first row and hands back the Intent the search screen started, so tests can check
 * which detail screen a result leads to and what it carries.
 */
package com.pelvolix.mlds.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.search.view.NSearchActivity;
import com.pelvolix.mlds.business.search.view.NSearchContentLayout;
import com.pelvolix.mlds.business.search.view.NewSearchContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends AppTestBase {

	/**
	 * Expected course titles in this exact order; both the grouped results and the "more" screen
	 * are compared against it, so both must list courses in the same order.
	 */
	private static final List<String> COURSES = Arrays.asList("Sales Basics", "Product Knowledge", "Customer Service",
			"Negotiation Skills", "Presentation Skills");

	@Test
	public void aWordFindsItsResultsGroupedByKind() throws Exception {
		login();
		NSearchActivity search = search("sales");
		List<NSearchContentLayout> kinds = kinds(search);
		List<String> titles = new ArrayList<String>();
		for (NSearchContentLayout kind : kinds) {
			titles.add(text(kind, R.id.tvCategoey));
		}
		// The position of each label here fixes the indexes used below: 0 is Courses, 1
		// Activities, 7 Learning paths.
		assertEquals(Arrays.asList("Courses", "Activities", "Questions", "Topics", "Experts", "Documents", "News", "Learning paths"),
				titles);
		assertEquals(COURSES, texts(list(kinds.get(0)), R.id.titleTxt));
		// The five-course group shows tvMore while the one-result Activities group hides it.
		assertEquals(View.VISIBLE, kinds.get(0).findViewById(R.id.tvMore).getVisibility());
		assertEquals(View.GONE, kinds.get(1).findViewById(R.id.tvMore).getVisibility());
		assertEquals(Arrays.asList("Spring Sales Class"), texts(list(kinds.get(1)), R.id.titleTxt));
		assertEquals(Arrays.asList("Sales Onboarding"), texts(list(kinds.get(7)), R.id.titleTxt));
	}

	@Test
	public void moreListsTheResultsOfOneKind() throws Exception {
		login();
		NSearchActivity search = search("sales");
		kinds(search).get(0).findViewById(R.id.tvMore).performClick();
		NewSearchContentActivity more = next(search, NewSearchContentActivity.class);
		// The rows live in the ListView with android.R.id.list inside the pull-to-refresh view,
		// not in that view itself.
		final ListView list = (ListView) more.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		// The check only goes on once more than one row is present, so the comparison runs against
		// the loaded list.
		waitFor("all courses found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() > 1;
			}
		});
		assertEquals(COURSES, texts(list, R.id.titleTxt));
	}

	@Test
	public void openingAResultShowsItsDetail() throws Exception {
		login();
		NSearchActivity search = search("onboarding");
		// For "onboarding" the first kind is a learning path, while for "sales" index 0 is
		// Courses, so indexes count the kinds shown for that word rather than fixed slots.
		Intent path = open(search, kinds(search).get(0));
		assertEquals(PathDetailActivity.class.getName(), path.getComponent().getClassName());
		assertEquals("Sales Onboarding", ((PathDetailBean) path.getSerializableExtra("pathDetailBean")).getPath_name());
		search = search("sales");
		assertEquals(QTopicDetailActivity.class.getName(), open(search, kinds(search).get(3)).getComponent().getClassName());
		// The detail screens expose what was opened through a static detailBean, read right after
		// the Intent is caught.
		assertEquals("Sales", QTopicDetailActivity.detailBean.getName());
		assertEquals(QExpertDetailActivity.class.getName(), open(search, kinds(search).get(4)).getComponent().getClassName());
		assertEquals("Daniel Kim", QExpertDetailActivity.detailBean.getName());

		// Posts a new question so that the later "refund" search has something to find under
		// Questions.
		QAskActivity ask = start(QAskActivity.class, new Intent());
		((EditText) ask.findViewById(R.id.titleEdt)).setText("Who signs off a customer refund?");
		ask.findViewById(R.id.sendBtn).performClick();
		final QChooseTopicActivity topics = next(ask, QChooseTopicActivity.class);
		waitFor("the topics", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for exactly six topics before tapping position 4, so the tap cannot land
				// on a list that is still loading.
				return topics.getList().size() == 6;
			}
		});
		((PullToRefreshListView) topics.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 4, 0);
		// Sending and then waiting for the topic screen to finish makes sure the question is
		// stored before the search below runs.
		topics.findViewById(R.id.sendBtn).performClick();
		waitFor("the question posted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return topics.isFinishing();
			}
		});
		NSearchActivity again = search("refund");
		// Questions is the only kind for "refund" here, so it sits at index 0.
		assertEquals("Questions", text(kinds(again).get(0), R.id.tvCategoey));
		assertEquals(QQuestionDetailActivity.class.getName(), open(again, kinds(again).get(0)).getComponent().getClassName());
		assertEquals("Who signs off a customer refund?", QQuestionDetailActivity.detailBean.getTitle());
	}

	@Test
	public void anEmptyWordIsNotSearched() throws Exception {
		login();
		// A whitespace-only word must be refused: the test expects a toast, results that stay
		// hidden and no started screen.
		NSearchActivity search = start(NSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.input_search_edit)).setText("   ");
		search.findViewById(R.id.search_cancel).performClick();
		assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.new_sticky_scroll_view).getVisibility());
		assertNull(shadowOf(search).peekNextStartedActivity());
	}

	/**
	 * Starts a new activity on every call, so tests can search again after an earlier screen has
	 * started another one.
	 */
	private static NSearchActivity search(String word) throws Exception {
		final NSearchActivity search = start(NSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.input_search_edit)).setText(word);
		search.findViewById(R.id.search_cancel).performClick();
		waitFor("the results", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.findViewById(R.id.new_sticky_scroll_view).getVisibility() == View.VISIBLE;
			}
		});
		return search;
	}

	private static List<NSearchContentLayout> kinds(NSearchActivity search) {
		// The scroll view's single child holds the kind layouts; every one of its children is cast
		// to NSearchContentLayout, so any other child type would throw ClassCastException.
		ViewGroup results = (ViewGroup) ((ViewGroup) search.findViewById(R.id.new_sticky_scroll_view)).getChildAt(0);
		List<NSearchContentLayout> kinds = new ArrayList<NSearchContentLayout>();
		for (int i = 0; i < results.getChildCount(); i++) {
			kinds.add((NSearchContentLayout) results.getChildAt(i));
		}
		return kinds;
	}

	/** Taps the first result of a kind and answers the screen that it starts. */
	private static Intent open(final NSearchActivity search, View kind) throws Exception {
		ListView results = list(kind);
		// Clicks position 0 with the row's own view and id 0.
		results.performItemClick(results.getChildAt(0), 0, 0);
		waitFor("the result's page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the Intent in place while waiting.
				return shadowOf(search).peekNextStartedActivity() != null;
			}
		});
		// get takes the Intent off the queue, so a later open on the same search sees only the
		// screen its own tap started.
		return shadowOf(search).getNextStartedActivity();
	}

	private static ListView list(View kind) {
		return (ListView) kind.findViewById(R.id.searchview);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
