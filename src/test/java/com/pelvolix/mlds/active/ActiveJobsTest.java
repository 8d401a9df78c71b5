/*
 * Tests the activities page of the main screen after a real login against the seeded server. Each
 * test opens one tab, waits until the tab's list holds the expected number of rows, and then
 * checks row texts, history tags, or the detail screen a tap opens. main is set by openTab and
 * read by shown and the wait conditions. row finds a laid-out row by its title, and the two find
 * methods search view trees depth-first.
 */
package com.pelvolix.mlds.active;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.active.view.ActiveFragment;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen gives the lists room to lay out their rows as child views, which row needs
 * because it looks only at children.
 */
@Config(qualifiers = "h1200dp")
public class ActiveJobsTest extends AppTestBase {

	/**
	 * Set by openTab before shown or any wait condition reads it.
	 */
	private MainActivity main;

	@Test
	public void activitiesTabListsTheActivitiesInProgress() throws Exception {
		ListView list = openTab("In progress", 5);
		View spring = row(list, "Spring Sales Class");
		assertEquals("Start: 2024-03-01 09:00", text(spring, R.id.active_begin_time));
		assertEquals("End: 2024-03-15 18:00", text(spring, R.id.active_end_time));
		assertEquals("35 signed up", text(spring, R.id.active_show_hint));
		assertEquals("64 taking part", text(row(list, "Product Knowledge Exam"), R.id.active_show_hint));
		assertEquals(View.GONE, row(list, "Live: Q1 Results").findViewById(R.id.tag_history).getVisibility());
	}

	@Test
	public void pastTabShowsAnEndedLiveAsExpired() throws Exception {
		ListView list = openTab("Past", 3);
		View kickOff = row(list, "Live: Annual Kick-off");
		assertEquals(View.VISIBLE, kickOff.findViewById(R.id.tag_history).getVisibility());
		assertEquals(View.GONE, kickOff.findViewById(R.id.active_end_time).getVisibility());
		assertEquals("28 attended", text(row(list, "Winter Service Class"), R.id.active_show_hint));
		assertEquals("76 took part", text(row(list, "Onboarding Feedback Survey"), R.id.active_show_hint));
	}

	@Test
	public void tappingAnActivityOpensItsDetail() throws Exception {
		ListView list = openTab("In progress", 5);
		View exam = row(list, "Product Knowledge Exam");
		// The position comes from the row's own view, so header views are counted the way the list
		// counts them.
		list.performItemClick(exam, list.getPositionForView(exam), 0);
		waitFor("the exam's page", () -> shadowOf(main).peekNextStartedActivity() != null);
		// Takes and removes the started intent; its serialized extra carries the chosen activity.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ExamDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("4003", ((ExamDetailBean) started.getSerializableExtra("serializeEntity")).getMy_id());
	}

	/** Opens the activities tab of the main screen, then the tab with the given title, and waits for its rows. */
	private ListView openTab(String title, final int rows) throws Exception {
		main = login();
		// rb3 on the main screen brings up the activities page. Its tabs arrive later, hence the
		// wait for the tab title.
		main.findViewById(R.id.rb3).performClick();
		waitFor("the activities page", () -> find(main.findViewById(R.id.tabs), title) != null);
		find(main.findViewById(R.id.tabs), title).performClick();
		// The count leaves out header and footer views. For example, an adapter count of 7 with
		// one header and one footer gives 5 rows.
		waitFor("the activities of " + title, () -> shown() != null && shown().getAdapter() != null
				&& shown().getAdapter().getCount() - shown().getHeaderViewsCount() - shown().getFooterViewsCount() == rows);
		return shown();
	}

	/** The list of the activities tab shown. */
	private ListView shown() {
		// Looks one level into each top-level fragment's child fragments, which is where the tab
		// fragments live.
		for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			for (android.support.v4.app.Fragment tab : fragment.getChildFragmentManager().getFragments()) {
				// Only the page the pager shows carries a true user-visible hint, so other tabs
				// that are loaded but not shown are skipped.
				if (tab instanceof ActiveFragment && tab.getUserVisibleHint() && tab.getView() != null) {
					return find(tab.getView(), ListView.class);
				}
			}
		}
		return null;
	}

	private static View row(ListView list, String name) {
		// Only child views are searched, so a row outside the list's layout is not found and the
		// AssertionError below is thrown.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(R.id.titleTxt);
			if (title != null && name.equals(title.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static TextView find(View view, String text) {
		// Exact whole-text match; the first match in depth-first order wins.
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

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
