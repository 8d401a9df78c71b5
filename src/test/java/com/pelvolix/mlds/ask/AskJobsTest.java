/*
 * Robolectric tests that drive the ask module's real screens as a logged-in user. They cover the
 * tab lists, tag filtering, publishing through the search screen, question and answer details,
 * best answers, closing, and collecting. Each test opens AskTabActivity through openAsk, then
 * moves between tabs and started activities with helpers. Those helpers locate fragments by type
 * in the nested fragment tree and read list rows through their adapters. Steps that depend on
 * network replies are expressed as conditions handed to waitFor, and the asserted texts must match
 * the data the server side returns for this user.
 */
package com.pelvolix.mlds.ask;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.ask.base.BaseAskFragment;
import com.pelvolix.mlds.business.ask.view.AskAnswerDetailsActivity;
import com.pelvolix.mlds.business.ask.view.AskCollectFragment;
import com.pelvolix.mlds.business.ask.view.AskPublishQuestionsActivity;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.ask.view.AskQuestionsSearchActivity;
import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.ask.view.MyQuestionAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.MyQuestionNewPagerFragment;
import com.pelvolix.mlds.business.ask.view.MyQuestionPagerFragment;
import com.pelvolix.mlds.business.ask.view.MyQuestionTabFragment;
import com.pelvolix.mlds.business.ask.view.SolveHotAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.SolveNewAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.WaitingAnswerTabFragment;
import com.pelvolix.mlds.business.ask.view.WaitingHotAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.WaitingNewAnswerPagerFragment;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AskJobsTest extends AppTestBase {

	/**
	 * Question texts the screens must show for the test user. The lists are compared against them
	 * character for character, and several tests rely on which list each one appears in.
	 */
	private static final String DISCOUNT = "How do I handle a customer who keeps asking for a bigger discount?";
	private static final String PRICE_LIST = "Where can I find the latest price list for our products?";
	private static final String VIDEO = "The course video stops after a few minutes. What can I do?";
	private static final String PLAN_WEEK = "How do you plan a week with many customer visits?";
	private static final String COMPLAINT = "What is the best way to answer a customer complaint by email?";
	private static final String EXPENSES = "How do I submit travel expenses after a customer visit?";
	private static final String ACCESS = "Who do I ask for access to the sales system?";
	private static final String SPRING_CLASS = "Is the spring sales class open to new employees?";

	@Test
	public void askModuleListsWaitingSolvedMineAndFavouriteQuestions() throws Exception {
		login();
		AskTabActivity ask = openAsk().get();
		// Only the first three rows are compared, because the waiting lists can hold more rows.
		// The solved and my-question lists below are compared whole.
		assertEquals(Arrays.asList(DISCOUNT, PRICE_LIST, VIDEO), shown(ask, WaitingNewAnswerPagerFragment.class).subList(0, 3));
		assertEquals(Arrays.asList(DISCOUNT, PRICE_LIST, VIDEO), shown(ask, WaitingHotAnswerPagerFragment.class).subList(0, 3));

		// rb2 switches to the solved tab. tab idles the main looper so the new fragments exist
		// before shown looks them up by type.
		tab(ask, R.id.rb2);
		assertEquals(Arrays.asList(COMPLAINT, EXPENSES, ACCESS), shown(ask, SolveNewAnswerPagerFragment.class));
		assertEquals(Arrays.asList(COMPLAINT, EXPENSES, ACCESS), shown(ask, SolveHotAnswerPagerFragment.class));

		// rb4 is the My Questions tab. Its own pages hold the user's new questions, all of the
		// user's questions, and the user's answers.
		tab(ask, R.id.rb4);
		assertEquals(Arrays.asList(PRICE_LIST, PLAN_WEEK), shown(ask, MyQuestionNewPagerFragment.class));
		assertEquals(Arrays.asList(PRICE_LIST, PLAN_WEEK, EXPENSES, SPRING_CLASS), shown(ask, MyQuestionPagerFragment.class));
		((ViewPager) found(ask, MyQuestionTabFragment.class).getView().findViewById(R.id.pager)).setCurrentItem(2);
		// After the pager moves to page 2, the answer page's fragment is created. Its list holds
		// the two questions the user answered.
		assertEquals(Arrays.asList(DISCOUNT, COMPLAINT), shown(ask, MyQuestionAnswerPagerFragment.class));

		// AskCollectFragment is hosted in a bare FragmentActivity here. commitNow attaches it at
		// once, so shown can find it without another transaction pass.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AskCollectFragment()).commitNow();
		assertEquals(Arrays.asList(DISCOUNT, COMPLAINT), shown(host, AskCollectFragment.class));
	}

	@Test
	public void aTagFromTheDirectoryFiltersTheWaitingQuestions() throws Exception {
		login();
		AskTabActivity ask = openAsk().get();
		shown(ask, WaitingNewAnswerPagerFragment.class);
		final View tabs = found(ask, WaitingAnswerTabFragment.class).getView();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(0);
		// The tab fragment's page 0 is selected, then the test waits until the flow layout holds
		// more than two children. A smaller count means the tag directory has not been filled yet.
		waitFor("the tag directory", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) tabs.findViewById(R.id.id_flowlayout)).getChildCount() > 2;
			}
		});
		ViewGroup directory = (ViewGroup) tabs.findViewById(R.id.id_flowlayout);
		// Every child whose label is exactly "Products" is clicked.
		for (int i = 0; i < directory.getChildCount(); i++) {
			if (((TextView) directory.getChildAt(i)).getText().toString().equals("Products")) {
				directory.getChildAt(i).performClick();
			}
		}
		final ListView newest = found(ask, WaitingNewAnswerPagerFragment.class).getPullRefreshListView().getRefreshableView();
		final ListView hottest = found(ask, WaitingHotAnswerPagerFragment.class).getPullRefreshListView().getRefreshableView();
		// Both the newest and the hottest lists must narrow to the one question tagged Products.
		// They may update at different times, so both are checked inside one condition.
		waitFor("only the Products question", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(newest, R.id.ask_tv_content).equals(Arrays.asList(PRICE_LIST))
						&& rows(hottest, R.id.ask_tv_content).equals(Arrays.asList(PRICE_LIST));
			}
		});
		// Choosing a tag also moves the pager from page 0 to page 1.
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void publishesATaggedQuestionThatJoinsTheWaitingList() throws Exception {
		login();
		// The controller is kept so the tab activity can later be driven through pause and resume.
		ActivityController<AskTabActivity> opened = openAsk();
		// openPublish types the question into search, then taps the last result row, which opens
		// the publish screen with that text.
		final AskPublishQuestionsActivity publish = openPublish(opened.get(), "How do I book a meeting room?");
		assertEquals("How do I book a meeting room?", text(publish, R.id.shuoshuo_edit));
		assertEquals("120", text(publish, R.id.tv_score));
		GridView all = (GridView) publish.findViewById(R.id.gv_tag);
		// The tag grid offers 16 tags. A null view with position 13 selects the fourteenth, and
		// the selected-tag grid must then hold exactly one entry.
		assertEquals(16, all.getCount());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_next).getVisibility());
		all.performItemClick(null, 13, 0);
		assertEquals(1, ((GridView) publish.findViewById(R.id.gv_select_tag)).getCount());
		publish.findViewById(R.id.send_btn).performClick();
		// The test waits until the publish screen finishes itself, which is how a successful send
		// shows.
		waitFor("the question published", finishing(publish));

		// A pause and resume cycle lets the tab activity react to the publish. Afterwards it must
		// have switched to the My Questions tab.
		opened.pause().resume();
		assertTrue(((RadioButton) opened.get().findViewById(R.id.rb4)).isChecked());
		// The new question must show up in both the user's own list and the waiting list after a
		// pull-to-refresh.
		refreshUntil(found(opened.get(), MyQuestionPagerFragment.class), "How do I book a meeting room?", true);
		tab(opened.get(), R.id.rb1);
		refreshUntil(found(opened.get(), WaitingNewAnswerPagerFragment.class), "How do I book a meeting room?", true);

		// published again while the My Questions tab is built and shows another page
		tab(opened.get(), R.id.rb4);
		ViewPager mine = (ViewPager) found(opened.get(), MyQuestionTabFragment.class).getView().findViewById(R.id.pager);
		// The pager is left on page 0, so the final check of page 1 proves that resuming after a
		// publish moves the pager itself.
		mine.setCurrentItem(0);
		AskPublishQuestionsActivity again = openPublish(opened.get(), "Where do I return a company laptop?");
		((GridView) again.findViewById(R.id.gv_tag)).performItemClick(null, 13, 0);
		again.findViewById(R.id.send_btn).performClick();
		waitFor("the second question published", finishing(again));
		opened.pause().resume();
		assertEquals(1, mine.getCurrentItem());
	}

	@Test
	public void publishRefusesNoTagATooBigRewardAndAnEmptyQuestion() throws Exception {
		login();
		final AskPublishQuestionsActivity publish = openPublish(openAsk().get(), "Can I work from home on Fridays?");
		// Sending with no tag chosen is refused at once with the choose-tag toast, so it is read
		// without waiting.
		publish.findViewById(R.id.send_btn).performClick();
		assertEquals(publish.getString(R.string.ask_choose_tag), ShadowToast.getTextOfLatestToast());

		((GridView) publish.findViewById(R.id.gv_tag)).performItemClick(null, 11, 0);
		// With a tag chosen, a reward of 500 is refused with the reward-too-big message.
		fill(publish, R.id.ed_score, "500");
		publish.findViewById(R.id.send_btn).performClick();
		assertEquals(publish.getString(R.string.ask_reward_big_used_score), ShadowToast.getTextOfLatestToast());

		// With both fields empty, the refusal text is waited for, and the screen must stay open.
		fill(publish, R.id.ed_score, "");
		fill(publish, R.id.shuoshuo_edit, "");
		publish.findViewById(R.id.send_btn).performClick();
		waitForToast("Please describe your question");
		assertFalse(publish.isFinishing());
	}

	@Test
	public void answersAQuestionAndRepliesToAnAnswer() throws Exception {
		login();
		final AskQuestionDetailsActivity details = openQuestion(openAsk().get(), DISCOUNT);
		assertEquals(DISCOUNT, text(details, R.id.ask_tv_content));
		final ListView answers = ((ListScrollView) details.findViewById(R.id.ListScrollView)).getListView();
		// waitForRows only guarantees at least two rows. waitForRequests lets outstanding loads
		// finish before the exact count of two is checked.
		waitForRows(answers, 2);
		waitForRequests();
		assertEquals(2, rows(answers, R.id.ask_tv_content).size());
		// An empty answer is refused right away with the content-not-empty toast.
		send(details, "");
		assertEquals(details.getString(R.string.ask_content_not_empty), ShadowToast.getTextOfLatestToast());

		send(details, "Show the value before you talk about the price.");
		// A new answer is placed at the top of the list, and the count text rises from 2 to "3
		// answers".
		waitFor("the answer on top", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(answers, R.id.ask_tv_content).get(0).equals("Show the value before you talk about the price.");
			}
		});
		assertEquals("3 answers", text(details, R.id.ask_tv_answer_num));

		// The list item at position 2 opens the answer about a longer contract.
		answers.performItemClick(null, 2, 0);
		waitForNext(details);
		AskAnswerDetailsActivity answer = next(details, AskAnswerDetailsActivity.class);
		assertEquals("Offer a longer contract in return for a small discount.", text(answer, R.id.ask_tv_content));
		// DISCOUNT is not among the user's own questions (those are PRICE_LIST, PLAN_WEEK,
		// EXPENSES and SPRING_CLASS), so the best-answer button stays hidden.
		assertEquals(View.GONE, answer.findViewById(R.id.set_best_btn).getVisibility());
		final ListView replies = ((ListScrollView) answer.findViewById(R.id.ListScrollView)).getListView();
		send(answer, "A longer contract helped us too.");
		waitForRows(replies, 1);
		assertEquals("A longer contract helped us too.", rows(replies, R.id.ask_tv_content).get(0));
		// The reply count text is "1 replies" after the first reply.
		assertEquals("1 replies", text(answer, R.id.ask_tv_reply_num));
	}

	@Test
	public void askerSuppliesMoreTextAndChoosesTheBestAnswer() throws Exception {
		login();
		final AskQuestionDetailsActivity details = openQuestion(openAsk().get(), PRICE_LIST);
		// PRICE_LIST is the user's own open question, so the details button offers choosing an
		// answer instead of collecting.
		assertEquals(details.getString(R.string.ask_choose), text(details, R.id.btn_sgin));
		final ListView supplies = (ListView) details.findViewById(R.id.ask_lv_supply);
		// The supplement list starts with one entry. Sending more text as the asker adds a second
		// entry and clears the input.
		assertEquals(1, supplies.getCount());
		send(details, "Our team sells to small shops.");
		waitFor("the supplement shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return supplies.getCount() == 2;
			}
		});
		assertEquals("", text(details, R.id.comments_input_editView));

		ListView answers = ((ListScrollView) details.findViewById(R.id.ListScrollView)).getListView();
		waitForRows(answers, 1);
		answers.performItemClick(null, 0, 0);
		waitForNext(details);
		// The started intent is kept here so it can be passed to receiveResult below.
		Intent opened = Shadows.shadowOf(details).peekNextStartedActivityForResult().intent;
		AskAnswerDetailsActivity answer = next(details, AskAnswerDetailsActivity.class);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.set_best_btn).getVisibility());
		answer.findViewById(R.id.set_best_btn).performClick();
		CenterPopupWindow popup = (CenterPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(answer.getString(R.string.ask_set_best_answer), popup.getContent().getText().toString());
		// The right button of the centre popup confirms the best answer. The answer screen then
		// shows the best mark and hides both the button and the input.
		popup.getRightBtn().performClick();
		waitFor("the best answer marked", visible(answer, R.id.ask_tv_best));
		assertEquals(View.GONE, answer.findViewById(R.id.set_best_btn).getVisibility());
		assertEquals(View.GONE, answer.findViewById(R.id.send_input).getVisibility());

		// The answer screen sets result code 20. receiveResult hands that code and its intent to
		// the details screen directly, and the details screen must then hide its input as well.
		assertEquals(20, Shadows.shadowOf(answer).getResultCode());
		Shadows.shadowOf(details).receiveResult(opened, 20, Shadows.shadowOf(answer).getResultIntent());
		assertEquals(View.GONE, details.findViewById(R.id.send_input).getVisibility());
	}

	@Test
	public void askerClosesAQuestionAndItLeavesTheWaitingList() throws Exception {
		login();
		AskTabActivity ask = openAsk().get();
		// PLAN_WEEK is the user's own open question, so its details button asks to close it after
		// a confirmation popup.
		final AskQuestionDetailsActivity details = openQuestion(ask, PLAN_WEEK);
		details.findViewById(R.id.btn_sgin).performClick();
		CenterPopupWindow popup = (CenterPopupWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(details.getString(R.string.ask_suer_colse_title), popup.getContent().getText().toString());
		popup.getRightBtn().performClick();
		waitFor("the question closed", finishing(details));

		// After a refresh, the closed question must no longer be in the waiting list.
		refreshUntil(found(ask, WaitingNewAnswerPagerFragment.class), PLAN_WEEK, false);
	}

	@Test
	public void solvedAndClosedQuestionsTakeNoMoreText() throws Exception {
		login();
		AskTabActivity ask = openAsk().get();
		tab(ask, R.id.rb2);
		// COMPLAINT is solved and also in the user's favourites, so it shows no input and the
		// button offers to remove the collect.
		AskQuestionDetailsActivity solved = openQuestion(ask, COMPLAINT);
		assertEquals(View.GONE, solved.findViewById(R.id.send_input).getVisibility());
		assertEquals(solved.getString(R.string.ask_cancle_collect), text(solved, R.id.btn_sgin));

		tab(ask, R.id.rb4);
		// SPRING_CLASS is reached through My Questions. As a closed question it shows the closed
		// status, no input, and an invisible (not gone) button.
		AskQuestionDetailsActivity closed = openQuestion(ask, SPRING_CLASS);
		assertEquals(closed.getString(R.string.ask_status_closed), text(closed, R.id.ask_tv_status));
		assertEquals(View.GONE, closed.findViewById(R.id.send_input).getVisibility());
		assertEquals(View.INVISIBLE, closed.findViewById(R.id.btn_sgin).getVisibility());
	}

	@Test
	public void collectsAQuestionAndRemovesItAgain() throws Exception {
		login();
		AskQuestionDetailsActivity details = openQuestion(openAsk().get(), VIDEO);
		// VIDEO is not in the favourites, so the button starts as collect.
		assertEquals(details.getString(R.string.ask_collect), text(details, R.id.btn_sgin));
		details.findViewById(R.id.btn_sgin).performClick();
		waitForToast(details.getString(R.string.ask_success_collect_hint));
		assertEquals(details.getString(R.string.ask_cancle_collect_hint), text(details, R.id.btn_sgin));
		// A fresh details screen for VIDEO, opened from a new tab activity, must also show it as
		// collected, so the state outlives the screen that set it.
		assertEquals(details.getString(R.string.ask_cancle_collect), text(openQuestion(openAsk().get(), VIDEO), R.id.btn_sgin));
		details.findViewById(R.id.btn_sgin).performClick();
		waitForToast(details.getString(R.string.ask_cancle_success_collect_hint));
		assertEquals(details.getString(R.string.ask_collect_hint), text(details, R.id.btn_sgin));
	}

	@Test
	public void searchOffersQuestionsAndOpensOne() throws Exception {
		login();
		ActivityController<AskTabActivity> opened = openAsk();
		// The "park" question is published first, so the second search below has a question that
		// only this test creates.
		AskPublishQuestionsActivity publish = openPublish(opened.get(), "Where can visitors park their cars?");
		((GridView) publish.findViewById(R.id.gv_tag)).performItemClick(null, 13, 0);
		publish.findViewById(R.id.send_btn).performClick();
		waitFor("the question published", finishing(publish));
		AskTabActivity ask = opened.pause().resume().get();
		ask.findViewById(R.id.rb3).performClick();
		final AskQuestionsSearchActivity search = next(ask, AskQuestionsSearchActivity.class);
		fill(search, R.id.tv_search, "discount");
		final ListView results = (ListView) search.findViewById(R.id.lv_search);
		// Searching "discount" must return the matching question and, as the last row, the
		// my-question entry.
		waitForRows(results, 2);
		List<String> offered = rows(results, R.id.ask_tv_content);
		assertEquals(DISCOUNT, offered.get(0));
		assertEquals(search.getString(R.string.ask_my_question), offered.get(offered.size() - 1));
		// The first row's view from the adapter is clicked directly, instead of calling
		// performItemClick on the list.
		results.getAdapter().getView(0, null, results).performClick();
		waitForNext(search);
		AskQuestionDetailsActivity details = next(search, AskQuestionDetailsActivity.class);
		assertEquals(DISCOUNT, text(details, R.id.ask_tv_content));

		// An empty search leaves only the my-question entry.
		fill(search, R.id.tv_search, "");
		assertEquals(Arrays.asList(search.getString(R.string.ask_my_question)), rows(results, R.id.ask_tv_content));
		fill(search, R.id.tv_search, "park");
		// "park" must match only the question published above, followed by the my-question entry.
		waitFor("only the new question", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(results, R.id.ask_tv_content).equals(Arrays.asList("Where can visitors park their cars?",
						search.getString(R.string.ask_my_question)));
			}
		});
	}

	/**
	 * The tab activity keeps its start position in static fields that outlive a single activity.
	 * Resetting them here stops one test's navigation from changing where the next one opens.
	 */
	private static ActivityController<AskTabActivity> openAsk() {
		AskTabActivity.fragmentPosition = 0;
		AskTabActivity.intoMyQuestion = 0;
		return Robolectric.buildActivity(AskTabActivity.class, new Intent()).setup();
	}

	private static AskPublishQuestionsActivity openPublish(AskTabActivity ask, String question) throws Exception {
		ask.findViewById(R.id.rb3).performClick();
		AskQuestionsSearchActivity search = next(ask, AskQuestionsSearchActivity.class);
		fill(search, R.id.tv_search, question);
		ListView results = (ListView) search.findViewById(R.id.lv_search);
		waitForRows(results, 1);
		// The last result row is the my-question entry, and tapping it opens the publish screen.
		// waitForRows(results, 1) makes sure that row exists.
		results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results).performClick();
		waitForNext(search);
		return next(search, AskPublishQuestionsActivity.class);
	}

	private static AskQuestionDetailsActivity openQuestion(Activity list, String content) throws Exception {
		// Pagers keep off-screen fragments with lists of their own. Only fragments whose view is
		// shown are searched, so the question is opened from the visible tab.
		for (Fragment f : fragments(((FragmentActivity) list).getSupportFragmentManager())) {
			if (f instanceof BaseAskFragment && f.getView() != null && f.getView().isShown()) {
				ListView rows = ((BaseAskFragment) f).getPullRefreshListView().getRefreshableView();
				waitForRows(rows, 1);
				int at = rows(rows, R.id.ask_tv_content).indexOf(content);
				if (at >= 0) {
					// rows() skips header rows but item positions count them. For example, with
					// one header, the question at index 0 is clicked at position 1.
					rows.performItemClick(null, at + rows.getHeaderViewsCount(), 0);
					return next(list, AskQuestionDetailsActivity.class);
				}
			}
		}
		throw new AssertionError("no list shows " + content);
	}

	private static List<String> shown(FragmentActivity activity, Class<? extends BaseAskFragment> type) throws Exception {
		// The result can be a partial list, because waitForRows asks for only one row.
		ListView rows = found(activity, type).getPullRefreshListView().getRefreshableView();
		waitForRows(rows, 1);
		return rows(rows, R.id.ask_tv_content);
	}

	private static void refreshUntil(BaseAskFragment list, final String content, final boolean shown) throws Exception {
		final ListView rows = list.getPullRefreshListView().getRefreshableView();
		// setRefreshing starts a pull-to-refresh load. The condition then waits until the
		// content's presence equals shown.
		list.getPullRefreshListView().setRefreshing();
		waitFor((shown ? "" : "no ") + content + " after a refresh", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(rows, R.id.ask_tv_content).contains(content) == shown;
			}
		});
	}

	private static void tab(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs the fragment transactions that the tab click posted.
		Shadows.shadowOf(activity.getMainLooper()).idle();
	}

	private static <T extends Fragment> T found(FragmentActivity activity, Class<T> type) {
		// The looper is idled first so pending fragment transactions have been applied before the
		// search.
		Shadows.shadowOf(activity.getMainLooper()).idle();
		for (Fragment f : fragments(activity.getSupportFragmentManager())) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Walks the tree depth first: each fragment is followed by everything in its child fragment
	 * manager.
	 */
	private static List<Fragment> fragments(FragmentManager manager) {
		List<Fragment> all = new ArrayList<>();
		for (Fragment f : manager.getFragments()) {
			all.add(f);
			all.addAll(fragments(f.getChildFragmentManager()));
		}
		return all;
	}

	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer rows are left out. With one header, three items and one footer,
		// getCount is 5 and indices 1 to 3 are read.
		int end = list.getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < end; i++) {
			// getView with a null convert view inflates a fresh row, so rows that are off screen
			// are read too.
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The check uses ">=", so a list that keeps growing still satisfies the wait.
				return rows(list, R.id.ask_tv_content).size() >= count;
			}
		});
	}

	private static void send(Activity activity, String text) {
		fill(activity, R.id.comments_input_editView, text);
		activity.findViewById(R.id.send_comments).performClick();
	}

	private static void fill(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Wraps isFinishing in a condition for waitFor. A screen that closes itself on success can
	 * then be waited on.
	 */
	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	private static Callable<Boolean> visible(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	/**
	 * Holds until the activity has started another one; next then reads that started activity.
	 */
	private static void waitForNext(final Activity activity) throws Exception {
		waitFor("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
	}
}
