/*
 * Robolectric tests of TRequestTask's replies. Each request's handler runs on the main looper and
 * keeps a copy of every message it gets. send idles the looper, then requires exactly one
 * delivered message. what 3 carries a JSON string that ask parses, and what 4 marks a failure.
 */
package com.pelvolix.mlds.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.component.http.testjson.TRequestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TRequestTaskTest {

	private final List<Message> delivered = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original once handleMessage
			// returns.
			delivered.add(Message.obtain(msg));
		}
	};

	private Message send(String path, String searchType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", searchType);
		TRequestTask.task("http://mobile.example/zxy-mobile-new/" + path, params, handler);
		// Idling the main looper delivers the reply before the count is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, delivered.size());
		return delivered.remove(0);
	}

	private JSONObject ask(String path, String searchType) {
		Message answer = send(path, searchType);
		assertEquals(3, answer.what);
		return JSON.parseObject((String) answer.obj);
	}

	@Test
	public void answersACourseListAndASearchFromTheRawFiles() {
		JSONObject courses = ask("course/newestList", null);
		assertTrue(courses.getJSONArray("list").size() > 1);
		// Entries of the course list must carry a "my_id" key.
		assertTrue(courses.getJSONArray("list").getJSONObject(0).containsKey("my_id"));

		JSONObject found = ask("sys/search", "1");
		assertTrue(found.getJSONArray("list").size() > 1);
	}

	@Test
	public void aSearchOfAnUnknownTypeDeliversTheFailure() {
		// Search type "10" gets a reply with what 4 instead of JSON.
		assertEquals(4, send("sys/search", "10").what);
	}
}
