/*
 * Exercises the live-class screens after a login: the live and history lists, the joined and
 * not-joined person lists, and the detail page with its lecturers. It also covers chat and
 * questions inside a joined room, host-published surveys and their results, replay chapters, and a
 * presenter going live from the phone list. A second Player joined to the same room through
 * joinRoom plays another attendee. The detail activity's own player records what it sent in
 * sentChats, sentQuestions and submittedVotes. Player callbacks such as onVotePublish and onInit
 * are called straight on the activity, then the main looper is idled so the posted UI updates run
 * before the assertions.
 */
package com.pelvolix.mlds.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailVodActivity;
import com.pelvolix.mlds.business.live.view.LiveDocLayout;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.live.view.LiveSurveyActivity;
import com.pelvolix.mlds.business.live.view.LiveTabActivity;
import com.pelvolix.mlds.business.live.view.LiveVideoLayout;
import com.pelvolix.mlds.business.live.view.MobileLiveActivity;
import com.pelvolix.mlds.business.person.view.PersonModelActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.valrebex.libgensee.util.ZXYChangeLiveFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveJobsTest extends AppTestBase {

	@Test
	public void liveAndHistoryTabsListTheClassesWithTheirJoinTags() throws Exception {
		login();
		LiveTabActivity tabs = openLists();
		// ListViews come in tree order: index 0 is the live tab, index 1 is history.
		List<ListView> lists = views(tabs.getWindow().getDecorView(), ListView.class);
		assertEquals(Arrays.asList("Live: Q1 Results", "Customer Service Basics", "New Product Launch Q&A"),
				texts(lists.get(0), R.id.more_live_tv_name));
		assertEquals(Arrays.asList("Starts: 2024-03-20", "Starts: 2024-03-21", "Starts: 2024-04-10"),
				texts(lists.get(0), R.id.more_live_tv_date));
		// No row on the live tab shows a status label. On history only one of three rows shows
		// one, because rows whose label is GONE are skipped.
		assertEquals(Arrays.asList(), shownTexts(lists.get(0), R.id.tv_status));
		assertEquals(Arrays.asList("Live: Annual Kick-off", "Negotiation Workshop", "Winter Safety Briefing"),
				texts(lists.get(1), R.id.more_live_tv_name));
		assertEquals(Arrays.asList("Not joined"), shownTexts(lists.get(1), R.id.tv_status));
	}

	@Test
	public void joinedAndNotJoinedListsSplitTheClasses() throws Exception {
		login();
		// The same classes split by tag: "live_join" gives four and "live_unjoin" the other two.
		assertEquals(Arrays.asList("Live: Q1 Results", "New Product Launch Q&A", "Live: Annual Kick-off", "Winter Safety Briefing"),
				personList("live_join"));
		assertEquals(Arrays.asList("Customer Service Basics", "Negotiation Workshop"), personList("live_unjoin"));
	}

	@Test
	public void myLiveClassesOpenTheChosenOne() throws Exception {
		login();
		final LiveMyActivity mine = start(LiveMyActivity.class, new Intent());
		final ListView list = views(mine.getWindow().getDecorView(), ListView.class).get(0);
		waitFor("my live classes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than three entries are awaited while three names are listed, so the list
				// holds at least one entry with no name label.
				return list.getCount() > 3;
			}
		});
		assertEquals(Arrays.asList("Live: Q1 Results", "Customer Service Basics", "New Product Launch Q&A"),
				texts(list, R.id.more_live_tv_name));
		// Row 2 is the second class, because openRow counts 1 as the first.
		LiveDetailActivity detail = openRow(mine, 0, 2, LiveDetailActivity.class);
		assertEquals("Customer Service Basics", text(detail, R.id.tv_title));
	}

	@Test
	public void liveDetailShowsItsIntroAndLecturers() throws Exception {
		login();
		LiveDetailActivity detail = openLive(0, 1);
		assertEquals("Live: Q1 Results", text(detail, R.id.tv_title));
		assertEquals("Starts: 2024-03-20", text(detail, R.id.more_live_tv_date));
		assertEquals("Time: 15:00:00", text(detail, R.id.more_live_tv_time));
		assertTrue(texts(detail.findViewById(R.id.expand_text_view), R.id.desc_tv).get(0)
				.startsWith("The leadership team walks through the first-quarter results"));
		// The lecturers are the first ListView inside the pull-to-refresh container.
		final ListView lecturers = views(detail.findViewById(R.id.pull_refresh_list), ListView.class).get(0);
		waitFor("the lecturers", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !texts(lecturers, R.id.teacher_tv_user_info_name2).isEmpty();
			}
		});
		assertEquals(Arrays.asList("Helen Park", "Omar Haddad"), texts(lecturers, R.id.teacher_tv_user_info_name2));
	}

	@Test
	public void joiningShowsVideoAndDocumentAndChatsWithTheRoom() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.player_opt).getVisibility());
		// Once joined, the large container holds the video layout and the small one holds the
		// document layout.
		assertTrue(((ViewGroup) detail.findViewById(R.id.fragement_big)).getChildAt(0) instanceof LiveVideoLayout);
		assertTrue(((ViewGroup) detail.findViewById(R.id.fragement_small)).getChildAt(0) instanceof LiveDocLayout);

		// A separate attendee joined to the same room. It sends the reply and leaves at the end.
		Player other = joinRoom("q1-results", "Omar Haddad");
		// rb4 selects the chat tab. rb3, used below, selects the questions tab, and send() posts
		// into whichever tab is active.
		detail.findViewById(R.id.rb4).performClick();
		send(detail, "Hello everyone");
		other.chatToPublic(new ChatMsg(other.getSelfInfo().getUserId(), "Omar Haddad", "Welcome!", "Welcome!", false), new OnTaskRet() {
			@Override
			public void onTaskRet(boolean success, int code, String message) {
			}
		});
		// The incoming chat is delivered through the main looper, so it must be idled before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView chat = (ListView) detail.findViewById(R.id.list);
		// Both messages appear in send order, with the local user's name on the first row.
		assertEquals(Arrays.asList("Hello everyone", "Welcome!"), texts(chat, R.id.content));
		assertEquals(Arrays.asList("Sam Student", "Omar Haddad"), texts(chat, R.id.name));
		assertEquals("Hello everyone", detail.getmPlayer().sentChats.get(0).getContent());
		// Leaving stops the second attendee from staying in the room after the test.
		other.leave();
	}

	@Test
	public void questionsAreAskedAndListed() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		detail.findViewById(R.id.rb3).performClick();
		send(detail, "When is the next quarter review?");
		assertEquals(Arrays.asList("When is the next quarter review?"),
				texts(detail.findViewById(R.id.discuss_list), R.id.q_content));
		assertEquals(Arrays.asList("When is the next quarter review?"), detail.getmPlayer().sentQuestions);
		// Sending a question clears the shared input box.
		assertEquals("", text(detail, R.id.comments_input_editView));
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		detail.findViewById(R.id.rb4).performClick();
		// An empty input is refused with a toast on both tabs, and nothing reaches the player.
		send(detail, "");
		assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.rb3).performClick();
		send(detail, "");
		assertEquals("Please enter a question", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.getmPlayer().sentChats.isEmpty());
		assertTrue(detail.getmPlayer().sentQuestions.isEmpty());
	}

	@Test
	public void aPublishedSurveyIsAnsweredAndCounted() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		// A single-choice question worth 5 points with two answers, plus an open question with
		// score 0 and no answers.
		VotePlayerQuestion q1 = new VotePlayerQuestion("Was the pace right?", "single", 5,
				Arrays.asList(new VotePlayerAnswer("Too fast"), new VotePlayerAnswer("Just right")));
		VotePlayerQuestion q2 = new VotePlayerQuestion("What should we cover next?", "text", 0, null);
		// A survey to answer is built with the flags (true, false). The results test below uses
		// (false, true).
		VotePlayerGroup survey = new VotePlayerGroup("v1", "Feedback", Arrays.asList(q1, q2), true, false);
		detail.findViewById(R.id.rb3).performClick();
		detail.onVotePublish(survey);
		// Publishing the same survey twice still counts one, so a repeated publish is merged, not
		// added.
		detail.onVotePublish(survey);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Surveys (1)", text(detail, R.id.surveryTxt));
		detail.findViewById(R.id.surveryTxt).performClick();
		assertEquals(View.VISIBLE, detail.getSurveyLayout().getVisibility());
		ListView surveys = detail.getSurvery_list();
		assertEquals(Arrays.asList("1. Feedback"), texts(surveys, R.id.more_live_tv_name));

		// A null view is passed, so the survey list's click handler works from the position alone.
		surveys.performItemClick(null, 0, 0);
		LiveSurveyActivity form = next(detail, LiveSurveyActivity.class);
		assertEquals("Feedback", text(form, R.id.action_bar_title));
		List<String> shown = shownTexts(form.getWindow().getDecorView(), R.id.more_survey_titleTxt);
		// Question titles are numbered from 1 and carry their type after the text.
		assertEquals(Arrays.asList("1.Was the pace right? (single choice)", "2.What should we cover next? (open question)"), shown);
		// The second compound button is the first question's second answer. This relies on the
		// form's button order.
		views(form.getWindow().getDecorView(), CompoundButton.class).get(1).setChecked(true);
		// Padded on purpose: the stored answer is checked below as "Pricing", with the spaces
		// trimmed.
		views(form.getWindow().getDecorView(), EditText.class).get(0).setText("  Pricing  ");
		form.findViewById(R.id.btn_sgin).performClick();

		// Submitting closes the form with RESULT_OK. The answers are written into the same
		// question objects the test built: the chosen answer's total becomes 1 and the other stays
		// 0.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(Arrays.asList(survey), detail.getmPlayer().submittedVotes);
		assertEquals(1, q1.getM_answers().get(1).getTotal());
		assertEquals(0, q1.getM_answers().get(0).getTotal());
		assertEquals("Pricing", q2.getM_strAnwser());

		// Hands the form's result back to the detail screen. There it shows the thank-you toast,
		// drops the answered survey and hides the survey layout once the count reaches 0.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("Thank you, your answers were sent", ShadowToast.getTextOfLatestToast());
		assertEquals("Surveys (0)", text(detail, R.id.surveryTxt));
		assertEquals(View.GONE, detail.getSurveyLayout().getVisibility());
	}

	@Test
	public void backOnAMandatorySurveyAsksAndKeepsItOpen() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		VotePlayerQuestion question = new VotePlayerQuestion("Was the pace right?", "single", 5,
				Arrays.asList(new VotePlayerAnswer("Too fast"), new VotePlayerAnswer("Just right")));
		detail.findViewById(R.id.rb3).performClick();
		detail.onVotePublish(new VotePlayerGroup("v1", "Feedback", Arrays.asList(question), true, false));
		shadowOf(Looper.getMainLooper()).idle();
		detail.getSurvery_list().performItemClick(null, 0, 0);
		LiveSurveyActivity form = next(detail, LiveSurveyActivity.class);
		// Back is sent as a full down and up pair, as a hardware key would deliver it.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the mandatory survey stays open", form.isFinishing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The refusal is the latest popup, a CenterPopupWindow whose content is the force hint
		// string.
		assertEquals(form.getString(R.string.live_detail_survey_force_hint), ((CenterPopupWindow) popup).getContent().getText().toString());
	}

	@Test
	public void publishedResultsShowTheShareOfEachAnswer() throws Exception {
		login();
		LiveDetailActivity detail = joinedLive();
		VotePlayerQuestion question = new VotePlayerQuestion("Was the pace right?", "single", 5,
				Arrays.asList(new VotePlayerAnswer("Too fast"), new VotePlayerAnswer("Just right")));
		VotePlayerGroup results = new VotePlayerGroup("v2", "Feedback results", Arrays.asList(question), false, true);
		Player other = joinRoom("q1-results", "Omar Haddad");
		// The other attendee picks the second answer and submits. With 1 submission of 1, the
		// shares are 0% and 100%.
		question.getM_answers().get(1).setM_bChoose(true);
		other.voteSubmit(results);
		other.leave();
		detail.findViewById(R.id.rb3).performClick();
		detail.onVotePublishResult(results);
		shadowOf(Looper.getMainLooper()).idle();
		detail.getSurvery_list().performItemClick(null, 0, 0);
		LiveSurveyActivity form = next(detail, LiveSurveyActivity.class);
		View page = form.getWindow().getDecorView();
		assertEquals(Arrays.asList("A.Too fast", "B.Just right"), texts(page, R.id.optionTxt));
		assertEquals(Arrays.asList("0%", "100%"), texts(page, R.id.percentOptionTxt));
		assertEquals(Arrays.asList("1 answered, worth 5 points"), texts(page, R.id.infoCount));
		// The results view keeps the submit button's space but hides it with INVISIBLE.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.btn_sgin).getVisibility());
	}

	@Test
	public void replayListsItsChaptersAndJumpsToOne() throws Exception {
		login();
		LiveTabActivity tabs = openLists();
		final LiveDetailVodActivity vod = openRow(tabs, 1, 1, LiveDetailVodActivity.class);
		// The length is 3725000 ms, which is 3725 s or 1 h 2 min 5 s, hence "01:02:05". Chapters
		// are flattened across documents, one row per page, with the page title in text1 and the
		// document name in text2.
		vod.onInit(0, true, 3725000, Arrays.asList(
				new DocInfo("d1", "Kick-off slides", 1, Arrays.asList(new PageInfo(0, "Welcome"), new PageInfo(600000, "Our goals"))),
				new DocInfo("d2", "Awards", 1, Arrays.asList(new PageInfo(1800000, "Winners")))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01:02:05", text(vod, R.id.total_time));
		ListView chapters = (ListView) vod.findViewById(R.id.chapters_list);
		assertEquals(Arrays.asList("Welcome", "Our goals", "Winners"), texts(chapters, android.R.id.text1));
		assertEquals(Arrays.asList("Kick-off slides", "Kick-off slides", "Awards"), texts(chapters, android.R.id.text2));

		// Row 2 is the "Winners" page at 1800000 ms, which is 30 minutes, so the play time jumps
		// to "00:30:00".
		chapters.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:30:00", text(vod, R.id.play_time));
	}

	@Test
	public void anEndedClassWithoutReplayOpensNothing() throws Exception {
		login();
		LiveTabActivity tabs = openLists();
		final ListView history = views(tabs.getWindow().getDecorView(), ListView.class).get(1);
		// Toasts are counted beforehand, so the wait ends on a new toast even when an earlier one
		// is still the latest.
		final int toasts = ShadowToast.shownToastCount();
		// Position 3 on the history tab is its third class. The row id is passed as 0.
		history.performItemClick(history.getChildAt(3), 3, 0);
		waitFor("the answer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		assertEquals("There is no replay of this live class", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void aPresenterGoesLiveFromThePhoneList() throws Exception {
		login();
		final MobileLiveActivity mobile = start(MobileLiveActivity.class, new Intent());
		final ListView list = views(mobile.getWindow().getDecorView(), ListView.class).get(0);
		waitFor("the phone live classes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than two entries are awaited while two names are listed, the same pattern
				// as the other lists.
				return list.getCount() > 2;
			}
		});
		assertEquals(Arrays.asList("Store Opening Walkthrough", "Weekly Team Huddle"), texts(list, R.id.more_live_tv_name));
		LiveFlags flags = new LiveFlags();
		EventBus.getDefault().register(flags);
		// The subscriber is removed in finally so a failing click does not leave it on the default
		// bus for later tests.
		try {
			list.performItemClick(list.getChildAt(2), 2, 0);
		} finally {
			EventBus.getDefault().unregister(flags);
		}
		// Two events arrive for the same live id, flag 1 and then flag 0. Both are posted within
		// the click itself, because the subscriber is gone before this check.
		assertEquals(Arrays.asList("4206:1", "4206:0"), flags.posted);
	}

	/** The live flags the live library posts when its screen opens and closes. */
	public static class LiveFlags {
		/**
		 * One "liveId:flag" entry per event, in arrival order.
		 */
		final List<String> posted = new ArrayList<String>();

		/**
		 * With the default thread mode the event is delivered on the posting thread, so entries
		 * are added during the click.
		 */
		@Subscribe
		public void onEvent(ZXYChangeLiveFlag flag) {
			posted.add(flag.getLiveId() + ":" + flag.getFlag());
		}
	}

	private static LiveTabActivity openLists() throws Exception {
		final LiveTabActivity tabs = start(LiveTabActivity.class, new Intent());
		waitFor("the live lists", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<ListView> lists = views(tabs.getWindow().getDecorView(), ListView.class);
				// Both tabs must exist and each must hold more than three entries, so openRow can
				// use row positions 1 to 3.
				return lists.size() > 1 && lists.get(0).getCount() > 3 && lists.get(1).getCount() > 3;
			}
		});
		return tabs;
	}

	/** Opens the row (1 = first) of the given list (on the live tabs: 0 live, 1 history). */
	private static <T extends Activity> T openRow(final Activity from, int tab, int row, Class<T> type) throws Exception {
		// The tab index selects among the screen's ListViews in tree order.
		ListView rows = views(from.getWindow().getDecorView(), ListView.class).get(tab);
		rows.performItemClick(rows.getChildAt(row), row, 0);
		waitFor("the live class", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, type);
	}

	private static LiveDetailActivity openLive(int tab, int row) throws Exception {
		return openRow(openLists(), tab, row, LiveDetailActivity.class);
	}

	private static LiveDetailActivity joinedLive() throws Exception {
		LiveDetailActivity detail = openLive(0, 1);
		waitFor("the join", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The bean is static on the detail activity, so it reflects the detail screen
				// opened last.
				return LiveDetailActivity.bean.isJoinSuccess();
			}
		});
		return detail;
	}

	private static Player joinRoom(String room, String name) {
		InitParam param = new InitParam();
		param.setDomain("live.demo.example");
		param.setNumber(room);
		param.setNickName(name);
		Player player = new Player();
		// The listener is a dynamic proxy that answers every callback with null, so the second
		// attendee ignores all player events.
		player.join(null, param, (OnPlayListener) Proxy.newProxyInstance(LiveJobsTest.class.getClassLoader(),
				new Class[] {OnPlayListener.class}, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				}));
		return player;
	}

	private static void send(LiveDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.comments_input_editView)).setText(text);
		detail.findViewById(R.id.send_comments).performClick();
		// Idling runs the posted result of the send, such as list updates and toasts, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> personList(String tag) throws Exception {
		Intent intent = new Intent();
		// The tag extra chooses which person list the screen loads.
		intent.putExtra(PersonModelActivity.TAGNAME, tag);
		final PersonModelActivity screen = start(PersonModelActivity.class, intent);
		final ListView list = views(screen.getWindow().getDecorView(), ListView.class).get(0);
		waitFor("the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() > 2;
			}
		});
		return texts(list, R.id.more_live_tv_name);
	}

	private static List<String> shownTexts(View root, int id) {
		// Skips GONE subtrees. INVISIBLE views still count.
		return texts(root, id, true);
	}

	private static List<String> texts(View root, int id, boolean shownOnly) {
		List<String> texts = new ArrayList<String>();
		// A ListView is read through its adapter, building every entry anew with getView(i, null,
		// list). Entries beyond the screen and header or footer views are visited, and null views
		// are skipped. This branch comes before the GONE check, so a hidden ListView is still
		// read.
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row != null) {
					texts.addAll(texts(row, id, shownOnly));
				}
			}
		} else if (shownOnly && root.getVisibility() == View.GONE) {
			return texts;
		} else if (root.getId() == id && root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i), id, shownOnly));
			}
		}
		return texts;
	}
}
