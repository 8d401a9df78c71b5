/*
 * Drives the message screens end to end under Robolectric: the list with read and unread titles
 * coloured apart, opening a message and following it to its learning path, and deleting a message
 * by swiping its row aside. openMessages starts MessageActivity and waits until every list item
 * has a laid-out view. The title, titles and row helpers then address rows by child index,
 * skipping child 0, so messages start at child 1. touch sends one motion event at a time and
 * drains the main looper after each, so the handlers a gesture posts run in step with it.
 */
package com.pelvolix.mlds.message;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets the whole message list be laid out at once, which openMessages waits for and
 * the child-index helpers depend on.
 */
@Config(qualifiers = "h1000dp")
public class MessageJobsTest extends AppTestBase {

	/**
	 * Text colour the tests expect on the title of a message already read; an unread title must
	 * show any other colour.
	 */
	private static final int READ = 0xFF888888;

	@Test
	public void listShowsTheMessagesWithTheUnreadHighlighted() throws Exception {
		login();
		ListView list = openMessages();
		assertEquals("New learning path for you", title(list, 1).getText().toString());
		assertEquals("Course recommended by your manager", title(list, 2).getText().toString());
		// The welcome message is looked up by title rather than position, so this check holds
		// wherever it sorts in the list.
		assertEquals(READ, title(list, row(list, "Welcome to the learning platform")).getCurrentTextColor());
		assertNotEquals(READ, title(list, 1).getCurrentTextColor());
	}

	@Test
	public void openingAMessageShowsItAndWhatItIsAbout() throws Exception {
		login();
		ListView list = openMessages();
		final MessageActivity messages = (MessageActivity) list.getContext();
		// Clicks the first message row; the colour check after the detail opens shows that opening
		// a message also turns its list title to the read colour.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor("the message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(messages).peekNextStartedActivity() != null;
			}
		});
		final MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
		assertEquals("New learning path for you", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.msg_content)).getText().toString().startsWith("You have been added"));
		assertEquals(READ, title(list, 1).getCurrentTextColor());

		detail.findViewById(R.id.modelTxt).performClick();
		waitFor("the learning path", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent path = shadowOf(detail).getNextStartedActivity();
		assertEquals(PathDetailActivity.class.getName(), path.getComponent().getClassName());
		assertEquals("Sales Onboarding", ((PathDetailBean) path.getSerializableExtra("pathDetailBean")).getPath_name());
	}

	@Test
	public void swipingAMessageAsideDeletesIt() throws Exception {
		login();
		final ListView list = openMessages();
		View row = list.getChildAt(row(list, "Maintenance on Saturday"));
		// The vertical middle of the row, so every event of the swipe lands on this row.
		int y = row.getTop() + row.getHeight() / 2;
		// Drags leftwards from near the right edge in two moves, so the list sees a horizontal
		// drag rather than a tap.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 60, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 200, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 200, y);
		// Lets the row settle for 300 ms of main-looper time before its scroll offset is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A positive horizontal scroll means the row content has shifted left, uncovering an area
		// at its right edge.
		assertTrue(row.getScrollX() > 0);
		// A tap near the right edge lands inside the uncovered area, and that tap deletes the
		// message.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 10, y);
		waitFor("the message to go", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// row returns -1 once the title is no longer among the list's children.
				return row(list, "Maintenance on Saturday") < 0;
			}
		});
		// Reopens the screen so the remaining titles come from a fresh load, not from the list
		// that was edited in place.
		List<String> left = titles(openMessages());
		assertTrue(left.contains("Welcome to the learning platform"));
		assertFalse(left.contains("Maintenance on Saturday"));
	}

	private static ListView openMessages() throws Exception {
		MessageActivity messages = start(MessageActivity.class, new Intent());
		final ListView list = (ListView) messages.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
		waitFor("the messages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one item means at least one message besides child 0, and equal counts
				// mean every item has a view, so getChildAt works for any row.
				return list.getCount() > 1 && list.getChildCount() == list.getCount();
			}
		});
		return list;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the last argument is the meta state, 0
		// here.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// MotionEvent.obtain takes the event from a pool, so it is recycled once dispatched.
		event.recycle();
		// Runs everything the dispatch posted to the main looper before the next event is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView title(ListView list, int position) {
		return (TextView) list.getChildAt(position).findViewById(R.id.msg_title);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Starts at 1, so element i of the result is the title of child i + 1.
		for (int i = 1; i < list.getChildCount(); i++) {
			titles.add(title(list, i).getText().toString());
		}
		return titles;
	}

	private static int row(ListView list, String title) {
		// Example: "Course recommended by your manager" is at index 1 of titles, so row gives
		// child 2; a missing title gives -1.
		int index = titles(list).indexOf(title);
		return index < 0 ? -1 : index + 1;
	}
}
