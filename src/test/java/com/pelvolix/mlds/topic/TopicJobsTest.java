/*
 * Checks the topic screens: the newest, hottest and recommended topic lists, their copies shown
 * offline, the detail page with its resources, and the user's own topics. list() finds the
 * PullToRefreshListView inside the fragment of a given class. shown() waits until a list offers at
 * least the expected number of names and then returns them; names() and cell() read those rows
 * straight from the adapter. Positions passed to performItemClick on a ListView add the header
 * count, because header views sit in front of the data rows.
 */
package com.pelvolix.mlds.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.view.RecommendMoreActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.topic.view.TopicHotPagerFragment;
import com.pelvolix.mlds.business.topic.view.TopicMyActivity;
import com.pelvolix.mlds.business.topic.view.TopicNewPagerFragment;
import com.pelvolix.mlds.business.topic.view.TopicRecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class TopicJobsTest extends AppTestBase {

	/**
	 * The five topic names every topic list is expected to show, in this order.
	 */
	private static final List<String> ALL = Arrays.asList("New Employee Onboarding", "Leadership", "Safety at Work",
			"Selling with Confidence", "Great Customer Service");

	@Test
	public void topicsListNewestHottestAndRecommended() throws Exception {
		login();
		TopicActivity topics = start(TopicActivity.class, new Intent());
		assertEquals(ALL, shown(list(topics, TopicNewPagerFragment.class), 5));
		assertEquals(ALL, shown(list(topics, TopicHotPagerFragment.class), 5));

		// RecommendMoreActivity is given the recommended-topic tag string as its TAGNAME extra,
		// and is then expected to hold a TopicRecommendFragment.
		Intent more = new Intent().putExtra(RecommendMoreActivity.TAGNAME, topics.getString(R.string.topic_fragment_tag_recommend));
		RecommendMoreActivity recommended = start(RecommendMoreActivity.class, more);
		assertEquals(ALL, shown(list(recommended, TopicRecommendFragment.class), 5));
	}

	@Test
	public void offlineTheTopicTabsShowTheListsLastLoaded() throws Exception {
		login();
		// The controller is kept so that the first activity can be paused, stopped and destroyed
		// once its list has loaded, before the network goes away.
		ActivityController<TopicActivity> first = Robolectric.buildActivity(TopicActivity.class, new Intent()).setup();
		shown(list(first.get(), TopicNewPagerFragment.class), 5);
		first.pause().stop().destroy();

		// A null active network makes ConnectivityManager report no connection, so the second
		// TopicActivity must show the five names loaded before.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TopicActivity again = start(TopicActivity.class, new Intent());
		assertEquals(ALL, shown(list(again, TopicNewPagerFragment.class), 5));
	}

	@Test
	public void topicDetailListsItsResourcesAndOpensCoursesAndDocuments() throws Exception {
		login();
		TopicActivity topics = start(TopicActivity.class, new Intent());
		ListView rows = list(topics, TopicNewPagerFragment.class);
		shown(rows, 5);
		// Data index 3, counted from zero, is the fourth topic, Selling with Confidence, whose
		// detail title is checked below.
		rows.performItemClick(null, 3 + rows.getHeaderViewsCount(), 0);
		TopicDetailsActivity details = next(topics, TopicDetailsActivity.class);
		assertEquals("From the first call to the signed order", text(details, R.id.tv_title));
		GridView resources = (GridView) details.findViewById(R.id.pull_refresh_grid);
		assertEquals(Arrays.asList("Sales Basics", "Negotiation Skills", "Product Knowledge", "Sales Playbook 2024",
				"Product Catalogue"), shown(resources, 5));
		// Cell 0 is expected to carry the course label and cell 3 the document label, both read
		// from tv_status.
		assertEquals(details.getString(R.string.topic_course), cell(resources, 0, R.id.tv_status));
		assertEquals(details.getString(R.string.topic_doc), cell(resources, 3, R.id.tv_status));

		// A GridView has no header views, so positions index the resources directly: 0 is Sales
		// Basics and 3 is Sales Playbook 2024.
		resources.performItemClick(null, 0, 0);
		assertEquals(CourseDetailActivity.class.getName(), waitForNext(details).getComponent().getClassName());
		// waitForNext only peeks, so the CourseDetailActivity intent is still queued. This line
		// takes it off, so the next wait sees the DocDetailActivity intent instead of the course
		// one.
		Shadows.shadowOf(details).getNextStartedActivity();
		resources.performItemClick(null, 3, 0);
		assertEquals(DocDetailActivity.class.getName(), waitForNext(details).getComponent().getClassName());
	}

	@Test
	public void aTopicKnownOnlyByIdFetchesItsDetails() throws Exception {
		login();
		// Only the id and a placeholder title are set, so the header text and the three resources
		// must come from a fetch by id 2002. The action bar is expected to show the fetched name,
		// not the placeholder.
		TopicBean known = new TopicBean();
		known.setMy_id("2002");
		known.setTitle("Topic");
		final TopicDetailsActivity details = start(TopicDetailsActivity.class, new Intent().putExtra("serializeEntity", known));
		// The header view is awaited until findViewById finds it, before its text is read.
		waitFor("the topic's header", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return details.findViewById(R.id.tv_title) != null;
			}
		});
		assertEquals("Lead a team with confidence", text(details, R.id.tv_title));
		assertEquals("Leadership", text(details, R.id.action_bar_title));
		// shown waits for at least 3 names, and the size check then asserts exactly 3.
		assertEquals(3, shown((GridView) details.findViewById(R.id.pull_refresh_grid), 3).size());
	}

	@Test
	public void myTopicsListAndOpenATopic() throws Exception {
		login();
		TopicMyActivity mine = start(TopicMyActivity.class, new Intent());
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals(ALL, shown(rows, 5));
		// One plus the header count is the second topic, Leadership, whose detail title is Lead a
		// team with confidence.
		rows.performItemClick(null, 1 + rows.getHeaderViewsCount(), 0);
		TopicDetailsActivity details = next(mine, TopicDetailsActivity.class);
		assertEquals("Lead a team with confidence", text(details, R.id.tv_title));
	}

	/**
	 * Runs the main looper's queued work first, so pending work such as fragment commits is done
	 * before the fragments are listed. It then returns the refreshable ListView of the first
	 * fragment that is an instance of type, and fails the test if there is none.
	 */
	private static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
		Shadows.shadowOf(activity.getMainLooper()).idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Waits until names() gives at least count entries, then reads them again. More than count may
	 * be returned, and the callers compare the full list.
	 */
	private static List<String> shown(final AbsListView list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return names(list).size() >= count;
			}
		});
		return names(list);
	}

	private static List<String> names(AbsListView list) {
		List<String> names = new ArrayList<>();
		// Skips the header views at the front and the footer views at the end of a ListView; a
		// GridView has neither, so all its positions are read. For a list with one header, five
		// topics and one footer, getCount is 7 and indices 1 to 5 are read.
		int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int end = list.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
		for (int i = first; i < end; i++) {
			names.add(cell(list, i, R.id.more_live_tv_name));
		}
		return names;
	}

	private static String cell(AbsListView list, int position, int id) {
		// Asks the adapter for a new view of the position, with no view to reuse, so rows that are
		// off screen can be read too. The id must exist in that row, or this throws
		// NullPointerException.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the peeked intent without removing it, so a caller that wants the following one must
	 * take this one off first.
	 */
	private static Intent waitForNext(final Activity activity) throws Exception {
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return Shadows.shadowOf(activity).peekNextStartedActivity();
	}
}
