/*
 * Robolectric tests that walk through the question-and-answer module after login. They cover the
 * home tabs and paging, asking with a picture and topics, following, discussions and replies,
 * likes, collections, reports, additions, shared documents, topic and expert pages, applications,
 * search, personal lists and input checks. Helpers locate the pager fragments, lists and rows,
 * then hand Callables to waitFor because the data loads asynchronously. Started activities are
 * consumed in order: started only peeks at the next intent, while open and next take it. Counts
 * build on the seeded data, so each step's expected number follows from the steps before it in the
 * same test.
 */
package com.pelvolix.mlds.question;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussRepFragment;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDisFragment;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.business.question.view.search.QShareIntoQuetionActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDisFragment;
import com.pelvolix.mlds.business.question.view.expert.QExpertItemFragment;
import com.pelvolix.mlds.business.question.view.more.QAttentionContentFragment;
import com.pelvolix.mlds.business.question.view.more.QAttentionTopicFragment;
import com.pelvolix.mlds.business.question.view.more.QMessageAtMeFragment;
import com.pelvolix.mlds.business.question.view.more.QMessageMeAtFragment;
import com.pelvolix.mlds.business.question.view.more.QMoreActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreAskActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreAttentionActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreCollectActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreMessageActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinAskActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinCheckActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinRefuseTwoActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistTwoActivity;
import com.pelvolix.mlds.business.question.view.search.QSearchActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicItemFragment;
import com.pelvolix.mlds.business.question.view.topic.QTopicNewFragment;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAllQuestionFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.business.question.view.main.QuestionTitleView;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Expected titles, names and counts come from the data set up by AppTestBase. Within a test, each
 * count adds the items that earlier steps posted.
 */
public class QuestionJobsTest extends AppTestBase {

	@Test
	public void homeShowsFollowedContentAndAllQuestionsWithRefreshAndPaging() throws Exception {
		QuestionFragment home = questionHome(login());
		// Page 0 of the home pager is the followed-content tab, and it fills three lists: 10
		// items, 3 experts and 4 topics.
		final QHomeAttentionFragment following = (QHomeAttentionFragment) page(home, 0);
		waitFor("the followed content", new Callable<Boolean>() {
			public Boolean call() {
				return following.getList().size() == 10 && following.getExpertList().size() == 3
						&& following.getTopicList().size() == 4;
			}
		});
		PullToRefreshListView list = (PullToRefreshListView) following.getView().findViewById(R.id.pull_refresh_list);
		// Pulling from the end loads the next page, which adds one item (10 to 11). Pulling from
		// the start reloads the first page and brings the list back to 10.
		pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor("the second page", sizeIs(following.getList(), 11));
		pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor("the first page again", sizeIs(following.getList(), 10));

		// allQuestions waits for the nested all-questions tab to be resumed before its list is
		// polled for the known title.
		final QAllQuestionBaseFragment questions = allQuestions(home);
		waitFor("all questions", new Callable<Boolean>() {
			public Boolean call() {
				return titles(questions.getList()).contains("How do I look up a value from another sheet in Excel?");
			}
		});
	}

	@Test
	public void asksAQuestionWithAPictureAndTopics() throws Exception {
		MainActivity main = login();
		QuestionFragment home = questionHome(main);
		final QuestionTitleView title = (QuestionTitleView) home.getView().findViewById(R.id.titleView);
		title.getAskAddImg().performClick();
		waitFor("the ask menu", new Callable<Boolean>() {
			public Boolean call() {
				// The ask menu is a popup that the title view keeps in commonPopu. It is created
				// on the first click, so the field is null until then.
				return title.commonPopu != null && title.commonPopu.isShowing();
			}
		});
		title.commonPopu.getContentView().findViewById(R.id.question_pup_one).performClick();
		// The first menu entry starts QAskActivity from main, and the started intent is built into
		// a controller so the screen can be paused and resumed later.
		ActivityController<QAskActivity> askController = Robolectric.buildActivity(QAskActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup();
		QAskActivity ask = askController.get();

		GridView images = (GridView) ask.findViewById(R.id.choose_iamge_gridview);
		pickPicture(ask, images);
		// Pause and resume make the screen take up the picked picture. The grid then has 2 cells,
		// the picture plus the add cell that pickPicture uses.
		askController.pause().resume();
		assertEquals(2, images.getAdapter().getCount());

		String question = "Which shortcut opens the format dialog in Excel?";
		((EditText) ask.findViewById(R.id.titleEdt)).setText(question);
		((EditText) ask.findViewById(R.id.contentEdt)).setText("I format many cells every day.");
		ask.findViewById(R.id.sendBtn).performClick();
		final QChooseTopicActivity topics = next(ask, QChooseTopicActivity.class);
		waitFor("the topics", sizeIs(topics.getList(), 6));
		ListView topicList = ((PullToRefreshListView) topics.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// List positions include the pull-to-refresh header. Out of 6 topics, positions 1 and 6
		// are therefore the first and the last, giving 2 selected.
		topicList.performItemClick(null, 1, 0);
		topicList.performItemClick(null, 6, 0);
		assertEquals(2, topics.getSelectTopic().size());
		topics.findViewById(R.id.sendBtn).performClick();
		waitFor("the question to be posted", finishing(topics));
		askController.destroy();
		assertEquals("Your question has been posted", ShadowToast.getTextOfLatestToast());

		// The all-questions list is refreshed from the start so that the new question is in it
		// before openQuestion searches for its title.
		pull((PullToRefreshListView) allQuestions(home).getView().findViewById(R.id.pull_refresh_list),
				PullToRefreshBase.Mode.PULL_FROM_START);
		QQuestionDetailActivity detail = openQuestion(main, question).get();
		assertEquals("I format many cells every day.", collapsed(detail, R.id.contentTxt));
		QMoreActivity more = start(QMoreActivity.class, new Intent());
		more.findViewById(R.id.askLayout).performClick();
		// My questions should now hold 3, one more than the 2 that
		// myListsShowQuestionsFollowsCollectionsAndMessages expects before anything is posted.
		waitFor("the question among my questions", countIs(list(next(more, QMoreAskActivity.class)), 3));
	}

	@Test
	public void questionDetailShowsDiscussionsTakesANewOneAndFollows() throws Exception {
		MainActivity main = login();
		ActivityController<QQuestionDetailActivity> detail = openQuestion(main,
				"How do I look up a value from another sheet in Excel?");
		final ListView discussions = discussions(detail.get());
		waitFor("the discussions", countIs(discussions, 2));
		assertEquals("Discussions (2)", text(detail.get(), R.id.discussTabTxt));

		TextView follow = (TextView) detail.get().getContentView().findViewById(R.id.attentionTxt);
		// The question starts out followed, so the button shows the cancel text. One click
		// switches it to the add text once the server confirms.
		assertEquals(detail.get().getString(R.string.question_home_expert_item_attent_cancle), follow.getText().toString());
		follow.performClick();
		waitFor("the question unfollowed", textIs(follow, detail.get().getString(R.string.question_detail_question_attention_add)));

		((QQuestionDisFragment) detail.get().getControllerView().getmRadioGroup().getFragments()[0]).getAddDiscussView()
				.performClick();
		QDiscussQuestionActivity discuss = next(detail.get(), QDiscussQuestionActivity.class);
		((EditText) discuss.findViewById(R.id.contentEdt)).setText("INDEX and MATCH work in every version.");
		discuss.findViewById(R.id.sendBtn).performClick();
		waitFor("the discussion posted", finishing(discuss));
		assertEquals("Your discussion has been posted", ShadowToast.getTextOfLatestToast());
		// Pause and resume make the detail reload, so the discussion list grows from 2 to 3. The
		// static detailBean then reports check_follow "0", matching the unfollow above.
		detail.pause().resume();
		waitFor("the new discussion in the list", countIs(discussions, 3));
		assertEquals("0", QQuestionDetailActivity.detailBean.getCheck_follow());

		// A fresh row view is built for adapter position 2, the new discussion. Clicking its reply
		// control acts on that item even though the row is not on screen.
		discussions.getAdapter().getView(2, null, discussions).findViewById(R.id.replayTxt).performClick();
		QReplayDiscussActivity reply = next(detail.get(), QReplayDiscussActivity.class);
		((EditText) reply.findViewById(R.id.contentEdt)).setText("It also looks to the left.");
		reply.findViewById(R.id.sendBtn).performClick();
		waitFor("the reply posted", finishing(reply));
		detail.pause().resume();
		waitFor("the reply counted on the question's list", new Callable<Boolean>() {
			public Boolean call() {
				// Reply labels run in list order. The new third discussion now shows "Reply (1)",
				// and a discussion without replies shows only "Reply".
				return texts(discussions, R.id.replayTxt).equals(Arrays.asList("Reply (2)", "Reply", "Reply (1)"));
			}
		});
		// The same control now opens the discussion's own page, because the discussion has a
		// reply, and that page counts 1 reply.
		discussions.getAdapter().getView(2, null, discussions).findViewById(R.id.replayTxt).performClick();
		waitFor("the new discussion's page", started(detail.get()));
		assertEquals("Replies (1)", text(open(detail.get(), QDiscussDetailActivity.class).get(), R.id.discussTabTxt));
		discussions.getAdapter().getView(2, null, discussions).findViewById(R.id.moreImg).performClick();
		latestPopup().getContentView().findViewById(R.id.collectLayout).performClick();
		waitFor("the collect confirmed", toastIs(detail.get().getString(R.string.question_collect_success_hint)));
		QMoreActivity more = start(QMoreActivity.class, new Intent());
		more.findViewById(R.id.collectLayout).performClick();
		ListView collected = list(next(more, QMoreCollectActivity.class));
		// Collections grow from the 2 seeded items to 3. The posted discussion is found by its
		// content, and that index is used to read its source and reply labels from the same rows.
		waitFor("the new discussion alone among my collections", countIs(collected, 3));
		int posted = texts(collected, R.id.contentTxt).indexOf("INDEX and MATCH work in every version.");
		assertEquals("From: How do I look up a value from another sheet in Excel?", texts(collected, R.id.soureTxt).get(posted));
		assertEquals("Reply (1)", texts(collected, R.id.replayTxt).get(posted));
		more.findViewById(R.id.messageLayout).performClick();
		QMoreMessageActivity messages = next(more, QMoreMessageActivity.class);
		ListView mine = list(fragment(messages, QMessageMeAtFragment.class));
		// My replies grow from 2 to 4, one for the discussion and one for the reply, and they are
		// listed in the order asserted.
		waitFor("the new discussion and reply among my replies", countIs(mine, 4));
		assertEquals(Arrays.asList("I answered Grace Lee", "I answered Alex Morgan", "I replied to Alex Morgan", "I replied to Sam Student"),
				texts(mine, R.id.creatorTxt));
		assertEquals("From: How do I look up a value from another sheet in Excel?", texts(mine, R.id.soureTxt).get(3));
		// Position 4 is the fourth entry (index 3) after the header, the reply to Sam Student.
		// Opening it shows the discussion it belongs to.
		mine.performItemClick(null, 4, 0);
		waitFor("the replied discussion's page", started(messages));
		assertEquals("INDEX and MATCH work in every version.", QDiscussDetailActivity.detailBean.getContent());
	}

	@Test
	public void discussionsAreLikedCollectedReportedAndRepliedTo() throws Exception {
		MainActivity main = login();
		ActivityController<QQuestionDetailActivity> detail = openQuestion(main,
				"How do I give feedback that does not sound like criticism?");
		final ListView discussions = discussions(detail.get());
		waitFor("the discussions", countIs(discussions, 2));
		View row = discussions.getAdapter().getView(0, null, discussions);
		TextView like = (TextView) row.findViewById(R.id.zanTxt);
		// Liking changes both the word and the count, from "Like (6)" to "Liked (7)". The
		// discussion page confirms it later with praise_num "7".
		assertEquals("Like (6)", like.getText().toString());
		like.performClick();
		waitFor("the like counted", textIs(like, "Liked (7)"));

		row.findViewById(R.id.moreImg).performClick();
		latestPopup().getContentView().findViewById(R.id.collectLayout).performClick();
		waitFor("the collect confirmed", toastIs(detail.get().getString(R.string.question_collect_success_hint)));
		QMoreActivity more = start(QMoreActivity.class, new Intent());
		more.findViewById(R.id.collectLayout).performClick();
		// The extra collection makes 3 entries, against the 2 that are seeded.
		waitFor("the discussion among my collections", countIs(list(next(more, QMoreCollectActivity.class)), 3));
		row.findViewById(R.id.moreImg).performClick();
		latestPopup().getContentView().findViewById(R.id.reportLayout).performClick();
		QReportActivity report = next(detail.get(), QReportActivity.class);
		final ListView reasons = (ListView) report.findViewById(R.id.reportTypeListView);
		// The report screen loads 5 reasons. Submitting with none chosen shows a hint and stays
		// open. Position 1 picks the first reason after the header, and the submit then closes the
		// screen.
		waitFor("the report reasons", countIs(reasons, 5));
		report.findViewById(R.id.delete_btn).performClick();
		assertEquals(report.getString(R.string.question_report_no_choose_type_hint), ShadowToast.getTextOfLatestToast());
		reasons.performItemClick(null, 1, 0);
		report.findViewById(R.id.delete_btn).performClick();
		waitFor("the report sent", finishing(report));
		assertEquals(report.getString(R.string.question_report_submit_success_hint), ShadowToast.getTextOfLatestToast());

		// The discussion already has a reply, so its reply control opens the discussion's page
		// rather than the reply editor.
		row.findViewById(R.id.replayTxt).performClick();
		waitFor("the discussion's page", started(detail.get()));
		ActivityController<QDiscussDetailActivity> discussion = open(detail.get(), QDiscussDetailActivity.class);
		assertEquals("7", QDiscussDetailActivity.detailBean.getPraise_num());
		View repliesTab = fragment(discussion.get(), QDiscussRepFragment.class).getView();
		final ListView replies = (ListView) repliesTab.findViewById(R.id.pullRefreshScrollListView);
		waitFor("the replies", countIs(replies, 1));
		repliesTab.findViewById(R.id.addDiscussView).performClick();
		QReplayDiscussActivity reply = next(discussion.get(), QReplayDiscussActivity.class);
		((EditText) reply.findViewById(R.id.contentEdt)).setText("Thanks, I will try that tomorrow.");
		reply.findViewById(R.id.sendBtn).performClick();
		waitFor("the reply posted", finishing(reply));
		discussion.pause().resume();
		waitFor("the new reply in the list", countIs(replies, 2));
		// After the new reply, the question detail is resumed so that its list shows "Reply (2)"
		// for the first discussion.
		detail.pause().resume();
		waitFor("the discussion's reply count", new Callable<Boolean>() {
			public Boolean call() {
				return texts(discussions.getAdapter().getView(0, null, discussions), R.id.replayTxt).equals(Arrays.asList("Reply (2)"));
			}
		});
		// The same QMoreActivity is reused. Each click on collectLayout starts a new list screen,
		// which next consumes.
		more.findViewById(R.id.collectLayout).performClick();
		ListView collected = list(next(more, QMoreCollectActivity.class));
		waitFor("my collections again", countIs(collected, 3));
		// row adds the header count, so index 1 is the second collected item, the liked
		// discussion, and it now shows 2 replies.
		assertEquals(Arrays.asList("Reply (2)"), texts(row(collected, 1), R.id.replayTxt));
	}

	@Test
	public void ownQuestionIsAddedTo() throws Exception {
		MainActivity main = login();
		ActivityController<QQuestionDetailActivity> detail = openQuestion(main,
				"What is a good way to prepare for my first sales call?");
		// The supplement area stays hidden until the question has an addition. It appears only
		// after the detail reloads on resume.
		assertEquals(View.GONE, detail.get().findViewById(R.id.supplementLayout).getVisibility());
		detail.get().findViewById(R.id.detailMoreView).performClick();
		latestPopup().getContentView().findViewById(R.id.addLayout).performClick();
		QSuppleContentActivity add = next(detail.get(), QSuppleContentActivity.class);
		((EditText) add.findViewById(R.id.contentEdt)).setText("The customer sells office furniture.");
		add.findViewById(R.id.sendBtn).performClick();
		waitFor("the addition saved", finishing(add));
		assertEquals("Your addition has been saved", ShadowToast.getTextOfLatestToast());
		detail.pause().resume();
		final View supplement = detail.get().findViewById(R.id.supplementLayout);
		waitFor("the addition on the question's page", new Callable<Boolean>() {
			public Boolean call() {
				return supplement.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("The customer sells office furniture.", collapsed(detail.get(), R.id.addContentTxt));
	}

	@Test
	public void sharesADocumentIntoAQuestion() throws Exception {
		MainActivity main = login();
		ShareBean share = new ShareBean();
		share.setTitle("Sales handbook");
		share.setBd_text("Everything a new sales colleague needs in the first month.");
		// A share of type "3" with a document id is passed to the share screen as the serializable
		// extra "serializeEntity".
		share.setShareType("3");
		share.setResource(R.drawable.default_intellectual);
		share.setBd_pic("");
		share.setId("doc1");
		Intent intent = new Intent(main, QShareIntoQuetionActivity.class);
		intent.putExtra("serializeEntity", share);
		final QShareIntoQuetionActivity into = start(QShareIntoQuetionActivity.class, intent);
		assertEquals("Sales handbook", text(into, R.id.tvTitle));
		waitFor("the preset text", textIs((TextView) into.findViewById(R.id.contentEdt),
				"I found this useful and would like to hear what you think."));
		((EditText) into.findViewById(R.id.titleEdt)).setText("Our new sales handbook");
		into.findViewById(R.id.sendBtn).performClick();
		// The first topic chooser is closed with its back button. Sending again then starts a
		// second chooser, which is the one used.
		next(into, QChooseTopicActivity.class).findViewById(R.id.backImg).performClick();
		into.findViewById(R.id.sendBtn).performClick();
		QChooseTopicActivity topics = next(into, QChooseTopicActivity.class);
		waitFor("the topics", sizeIs(topics.getList(), 6));
		topics.findViewById(R.id.sendBtn).performClick();
		// Sending with no topic chosen shows the empty-topic hint and leaves the chooser open.
		assertEquals(topics.getString(R.string.question_recom_empty_topic_hint), ShadowToast.getTextOfLatestToast());
		((PullToRefreshListView) topics.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 2, 0);
		topics.findViewById(R.id.sendBtn).performClick();
		waitFor("the share posted", finishing(topics));
		assertEquals(topics.getString(R.string.question_send_success), ShadowToast.getTextOfLatestToast());

		QuestionFragment home = questionHome(main);
		// Shares are on page 1 of the all-questions pager, which is itself page 1 of the home
		// pager. The fragment can still be missing, hence the null check below.
		final QAllQuestionBaseFragment shares = (QAllQuestionBaseFragment) page(
				(QHomeAllQuestionFragment) page(home, 1), 1);
		waitFor("the share in the list", new Callable<Boolean>() {
			public Boolean call() {
				return shares != null && titles(shares.getList()).contains("Our new sales handbook");
			}
		});
		// The stored content is the preset text followed directly by the share's bd_text, with no
		// separator between them.
		assertEquals("I found this useful and would like to hear what you think.Everything a new sales colleague needs in the first month.",
				((QQuestionBean) shares.getList().get(titles(shares.getList()).indexOf("Our new sales handbook"))).getContent());
	}

	@Test
	public void topicsAndExpertsAreBrowsedAndFollowed() throws Exception {
		MainActivity main = login();
		QuestionFragment home = questionHome(main);
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
		// The pager is moved to page 3 so that the topics tab is shown. child then waits for its
		// QTopicItemFragment to be resumed.
		pager.setCurrentItem(3);
		final QTopicItemFragment topics = (QTopicItemFragment) child(page(home, 3), QTopicItemFragment.class);
		waitFor("the topics", sizeIs(topics.getList(), 6));
		ListView topicList = ((PullToRefreshListView) topics.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// row(topicList, 2) is the third topic, which is not yet followed. After the click it
		// shows the cancel text.
		TextView followTopic = (TextView) row(topicList, 2).findViewById(R.id.attentionTxt);
		assertEquals(main.getString(R.string.question_home_expert_item_attent_add), followTopic.getText().toString());
		followTopic.performClick();
		waitFor("the topic followed", textIs(followTopic, main.getString(R.string.question_home_expert_item_attent_cancle)));
		// Position 1 is the first topic, Excel, and its page lists 4 news items.
		topicList.performItemClick(null, 1, 0);
		waitFor("the topic's page", started(main));
		ActivityController<QTopicDetailActivity> topic = open(main, QTopicDetailActivity.class);
		assertEquals("Excel", text(topic.get(), R.id.common_activity_title_textview));
		waitFor("the topic's news", countIs((ListView) fragment(topic.get(), QTopicNewFragment.class).getView()
				.findViewById(R.id.pullRefreshScrollListView), 4));

		// Page 2 holds the experts. Position 1 opens the first of the 4, Tina Teacher, whose page
		// shows 2 answers.
		pager.setCurrentItem(2);
		final QExpertItemFragment experts = (QExpertItemFragment) child(page(home, 2), QExpertItemFragment.class);
		waitFor("the experts", sizeIs(experts.getList(), 4));
		((PullToRefreshListView) experts.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView()
				.performItemClick(null, 1, 0);
		waitFor("the expert's page", started(main));
		ActivityController<QExpertDetailActivity> expert = open(main, QExpertDetailActivity.class);
		assertEquals("Tina Teacher", text(expert.get(), R.id.common_activity_title_textview));
		waitFor("the expert's answers", countIs((ListView) fragment(expert.get(), QExpertDisFragment.class).getView()
				.findViewById(R.id.pullRefreshScrollListView), 2));
		TextView followExpert = (TextView) expert.get().getContentView().findViewById(R.id.attentionTxt);
		// Tina Teacher is followed at the start, so one click unfollows and the button changes to
		// the expert add text.
		assertEquals(main.getString(R.string.question_home_expert_item_attent_cancle), followExpert.getText().toString());
		followExpert.performClick();
		waitFor("the expert unfollowed", textIs(followExpert, main.getString(R.string.question_detail_expert_attention_add)));
	}

	@Test
	public void appliesForATopicAndAgainAsAnExpert() throws Exception {
		MainActivity main = login();
		final QuestionTitleView title = (QuestionTitleView) questionHome(main).getView().findViewById(R.id.titleView);
		title.getAskAddImg().performClick();
		waitFor("the ask menu", new Callable<Boolean>() {
			public Boolean call() {
				return title.commonPopu != null && title.commonPopu.isShowing();
			}
		});
		// The fourth entry of the ask menu opens the topic application screen.
		title.commonPopu.getContentView().findViewById(R.id.question_pup_four).performClick();
		ActivityController<QJoinAskActivity> joinController = Robolectric.buildActivity(QJoinAskActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup();
		QJoinAskActivity join = joinController.get();
		// Submitting checks the title first, then the cover picture. Only after a picture is
		// picked and the screen resumed does the application go through.
		join.findViewById(R.id.submitBtn).performClick();
		assertEquals(join.getString(R.string.question_ask_title_null), ShadowToast.getTextOfLatestToast());
		((EditText) join.findViewById(R.id.titleEdt)).setText("Online meetings");
		((EditText) join.findViewById(R.id.contentEdt)).setText("Running meetings with people in other offices.");
		((EditText) join.findViewById(R.id.contentDescEdt)).setText("Half of our meetings are online now.");
		join.findViewById(R.id.submitBtn).performClick();
		assertEquals(join.getString(R.string.question_ask_cover_null), ShadowToast.getTextOfLatestToast());
		pickPicture(join, (GridView) join.findViewById(R.id.choose_iamge_gridview));
		joinController.pause().resume();
		join.findViewById(R.id.submitBtn).performClick();
		waitFor("the topic application sent", finishing(join));
		joinController.destroy();
		assertEquals("Your topic application has been sent", ShadowToast.getTextOfLatestToast());
		// A successful application leads on to QJoinCheckActivity.
		assertEquals(QJoinCheckActivity.class.getName(), Shadows.shadowOf(join).getNextStartedActivity().getComponent().getClassName());

		// expert_id is a static field, so it is set before the refused-application screen is
		// created.
		QJoinRefuseTwoActivity.expert_id = "e1";
		QJoinRefuseTwoActivity refused = start(QJoinRefuseTwoActivity.class, new Intent());
		refused.findViewById(R.id.question_refuse_start).performClick();
		waitFor("the expert application again", started(refused));
		// Restarting the application opens QJoinspecialistTwoActivity filled with the expert's
		// name. Sending it leads to the check screen as well.
		QJoinspecialistTwoActivity again = next(refused, QJoinspecialistTwoActivity.class);
		assertEquals("Tina Teacher", text(again, R.id.name));
		((EditText) again.findViewById(R.id.contentEdt)).setText("I now also train on presentations.");
		again.findViewById(R.id.submitBtn).performClick();
		waitFor("the expert application sent", finishing(again));
		next(again, QJoinCheckActivity.class);
	}

	@Test
	public void searchesContentTopicsAndExperts() throws Exception {
		MainActivity main = login();
		QAskActivity ask = start(QAskActivity.class, new Intent());
		((EditText) ask.findViewById(R.id.titleEdt)).setText("sales call");
		waitFor("the title suggested", new Callable<Boolean>() {
			public Boolean call() {
				// Typing in the title brings up a ListPopupWindow of matching questions, and
				// "sales call" matches exactly 1.
				return latestPopup() instanceof ListPopupWindow && latestPopup().isShowing()
						&& ((ListView) latestPopup().getContentView().findViewById(R.id.pop_layout)).getAdapter().getCount() == 1;
			}
		});
		((EditText) ask.findViewById(R.id.titleEdt)).setText("How do I read the monthly sales report?");
		ask.findViewById(R.id.sendBtn).performClick();
		QChooseTopicActivity topics = next(ask, QChooseTopicActivity.class);
		waitFor("the topics", sizeIs(topics.getList(), 6));
		((EditText) topics.findViewById(R.id.etSearch)).setText("sale");
		// The topic search matches part of a name: "sale" cuts the 6 topics down to 1.
		waitFor("the topic found by part of its name", sizeIs(topics.getList(), 1));
		((PullToRefreshListView) topics.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 1, 0);
		topics.findViewById(R.id.sendBtn).performClick();
		waitFor("the question posted", finishing(topics));
		questionHome(main).getView().findViewById(R.id.searchImg).performClick();
		QSearchActivity search = next(main, QSearchActivity.class);
		// The search tabs are read from the adapter that setAdapter returns: 0 holds content, 1
		// topics and 2 experts.
		SimpleFragment[] results = ((SimpleFragmentPagerAdapter) search.setAdapter()).getFragments();
		((EditText) search.findViewById(R.id.searchEdt)).setText("Daniel Kim");
		search.findViewById(R.id.searchBtn).performClick();
		waitFor("the expert found", countIs(list(results[2]), 1));
		((EditText) search.findViewById(R.id.searchEdt)).setText("monthly sales");
		search.findViewById(R.id.searchBtn).performClick();
		waitFor("the new question found", countIs(list(results[0]), 1));
		((EditText) search.findViewById(R.id.searchEdt)).setText("Excel");
		search.findViewById(R.id.searchBtn).performClick();
		// "Excel" finds 3 content items and the 1 topic of that name.
		waitFor("the content found", countIs(list(results[0]), 3));
		waitFor("the topic found", countIs(list(results[1]), 1));
	}

	@Test
	public void myListsShowQuestionsFollowsCollectionsAndMessages() throws Exception {
		login();
		QMoreActivity more = start(QMoreActivity.class, new Intent());
		final TextView followed = (TextView) more.findViewById(R.id.attentExpertTxt);
		// The counters load asynchronously. attentExpertTxt reaching "3" marks them as shown.
		waitFor("the counts", textIs(followed, "3"));
		more.findViewById(R.id.askLayout).performClick();
		waitFor("my questions", countIs(list(next(more, QMoreAskActivity.class)), 2));
		more.findViewById(R.id.collectLayout).performClick();
		waitFor("my collections", countIs(list(next(more, QMoreCollectActivity.class)), 2));
		more.findViewById(R.id.attentTopicLayout).performClick();
		QMoreAttentionActivity follows = next(more, QMoreAttentionActivity.class);
		waitFor("the followed topics", countIs(list(fragment(follows, QAttentionTopicFragment.class)), 2));
		waitFor("the followed questions", countIs(list(fragment(follows, QAttentionContentFragment.class)), 2));
		more.findViewById(R.id.messageLayout).performClick();
		QMoreMessageActivity messages = next(more, QMoreMessageActivity.class);
		// The messages screen has one tab for messages at the user and one for the user's own
		// messages. Each starts with 2 items.
		waitFor("the messages at me", countIs(list(fragment(messages, QMessageAtMeFragment.class)), 2));
		waitFor("my messages", countIs(list(fragment(messages, QMessageMeAtFragment.class)), 2));
	}

	@Test
	public void askingNeedsATitleAndAtMostThreeTopics() throws Exception {
		login();
		QAskActivity ask = start(QAskActivity.class, new Intent());
		ask.findViewById(R.id.sendBtn).performClick();
		// Sending without a title shows the title hint and starts no activity.
		assertEquals(ask.getString(R.string.question_text_count_max_detail_title), ShadowToast.getTextOfLatestToast());
		assertEquals(null, Shadows.shadowOf(ask).getNextStartedActivity());
		((EditText) ask.findViewById(R.id.titleEdt)).setText("How long should a slide deck be?");
		ask.findViewById(R.id.sendBtn).performClick();
		QChooseTopicActivity topics = next(ask, QChooseTopicActivity.class);
		waitFor("the topics", sizeIs(topics.getList(), 6));
		ListView topicList = ((PullToRefreshListView) topics.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Clicks positions 1 to 4. The fourth topic is refused with the maximum toast, so 3 stay
		// selected.
		for (int position = 1; position <= 4; position++) {
			topicList.performItemClick(null, position, 0);
		}
		assertEquals(topics.getString(R.string.qiestion_select_max), ShadowToast.getTextOfLatestToast());
		assertEquals(3, topics.getSelectTopic().size());
		// Clicking a selected topic again removes it, leaving 2.
		topicList.performItemClick(null, 1, 0);
		assertEquals(2, topics.getSelectTopic().size());
	}

	/**
	 * Switches to the Q&A tab (rb4) and waits until the first pager page exists and is resumed, so
	 * later lookups find live fragments.
	 */
	private static QuestionFragment questionHome(MainActivity main) throws Exception {
		main.findViewById(R.id.rb4).performClick();
		final QuestionFragment home = main.getQuestionFragment();
		waitFor("the Q&A tabs", new Callable<Boolean>() {
			public Boolean call() {
				return page(home, 0) != null && page(home, 0).isResumed();
			}
		});
		return home;
	}

	/**
	 * The row position is the title's index plus 1 for the pull-to-refresh header. The question's
	 * page is then built and its title checked against the one asked for, with spaces trimmed.
	 */
	private static ActivityController<QQuestionDetailActivity> openQuestion(final MainActivity main, String title)
			throws Exception {
		final QAllQuestionBaseFragment questions = allQuestions(questionHome(main));
		waitFor("the question in the list", new Callable<Boolean>() {
			public Boolean call() {
				return titles(questions.getList()).contains(title);
			}
		});
		((PullToRefreshListView) questions.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView()
				.performItemClick(null, titles(questions.getList()).indexOf(title) + 1, 0);
		waitFor("the question's page", started(main));
		ActivityController<QQuestionDetailActivity> detail = open(main, QQuestionDetailActivity.class);
		assertEquals(title, text(detail.get(), R.id.more_survey_titleTxt).trim());
		return detail;
	}

	/**
	 * Takes the next intent that from started, checks that it targets the expected class, and
	 * builds the activity with setup. Each intent can be taken only once.
	 */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Waits until a child fragment of the given type is resumed, then returns the first child of
	 * that type. It returns null only if that fragment is removed in between.
	 */
	private static Fragment child(Fragment parent, Class<? extends Fragment> type) throws Exception {
		final FragmentManager children = parent.getChildFragmentManager();
		final Class<? extends Fragment> wanted = type;
		waitFor("a " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment fragment : children.getFragments()) {
					if (wanted.isInstance(fragment) && fragment.isResumed()) return true;
				}
				return false;
			}
		});
		for (Fragment fragment : children.getFragments()) {
			if (type.isInstance(fragment)) return fragment;
		}
		return null;
	}

	/** The list of a screen or tab, counted without the pull-to-refresh header. */
	private static ListView list(Object screen) {
		// A screen is either an Activity, searched from its window, or a Fragment, searched from
		// its view. Both must contain a pull_refresh_list.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Fragment) screen).getView();
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Builds a new row view for a data position. The header count is added because adapter
	 * positions include headers.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/**
	 * Throws an AssertionError instead of returning null, so a missing tab fails at the call.
	 */
	private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) return fragment;
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * The discussion list belongs to the first fragment of the detail's radio group, and that
	 * fragment's view must already exist.
	 */
	private static ListView discussions(QQuestionDetailActivity detail) {
		return (ListView) detail.getControllerView().getmRadioGroup().getFragments()[0].getView()
				.findViewById(R.id.pullRefreshScrollListView);
	}

	/**
	 * Only peeks, so the intent stays in place for open or next to take.
	 */
	private static Callable<Boolean> started(final Activity from) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(from).peekNextStartedActivity() != null;
			}
		};
	}

	private static Callable<Boolean> countIs(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				// Headers are left out of the count by counting the wrapped adapter. A list with
				// no adapter yet never matches.
				if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				return adapter != null && adapter.getCount() == count;
			}
		};
	}

	private static Callable<Boolean> textIs(final TextView view, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		};
	}

	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * The text is read from the desc_tv child of the given view, which holds the full text even
	 * when the view is collapsed.
	 */
	private static String collapsed(Activity activity, int id) {
		return ((TextView) activity.findViewById(id).findViewById(R.id.desc_tv)).getText().toString();
	}

	/**
	 * Page 0 of the all-questions pager (home page 1) is the question list. The wait also covers
	 * the home page not being created yet.
	 */
	private static QAllQuestionBaseFragment allQuestions(QuestionFragment home) throws Exception {
		final QHomeAllQuestionFragment all = (QHomeAllQuestionFragment) page(home, 1);
		waitFor("the all-questions tab", new Callable<Boolean>() {
			public Boolean call() {
				return all != null && page(all, 0) != null && page(all, 0).isResumed();
			}
		});
		return (QAllQuestionBaseFragment) page(all, 0);
	}

	/**
	 * Returns the fragment at the position in the adapter that setAdapter returns. It can be null
	 * before the pager has made that page.
	 */
	private static SimpleFragment page(TabsPagerCallBack tabs, int position) {
		return ((SimpleFragmentPagerAdapter) tabs.setAdapter()).getFragments()[position];
	}

	private static void pull(PullToRefreshListView list, PullToRefreshBase.Mode from) {
		// The mode is narrowed to one end, setRefreshing starts a refresh from that end, and the
		// mode is then set back to BOTH so both pulls stay available.
		list.setMode(from);
		list.setRefreshing(false);
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Every item must be a QQuestionBean, or the cast fails. Titles keep the list's order, so
	 * indexOf gives the item's index.
	 */
	private static List<String> titles(List<Object> questions) {
		String[] titles = new String[questions.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((QQuestionBean) questions.get(i)).getTitle();
		}
		return Arrays.asList(titles);
	}

	/**
	 * Reads the live list each time it is called, so it sees items loaded after it was created.
	 */
	private static Callable<Boolean> sizeIs(final List<?> list, final int size) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.size() == size;
			}
		};
	}

	/**
	 * Becomes true once finish() has been called on the activity.
	 */
	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/**
	 * Returns the popup window shown most recently in the application. Callers open the popup
	 * first.
	 */
	private static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks a picture of the phone's gallery through the app's picker, from its add cell. */
	private static void pickPicture(Activity screen, GridView images) throws Exception {
		// The gallery picture has to exist before the picker opens, because the album lists what
		// the media store holds when the picker loads.
		picture();
		// The last grid cell is the add cell. Its selectImg opens the popup with the album button.
		images.getAdapter().getView(images.getAdapter().getCount() - 1, null, images).findViewById(R.id.selectImg).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_photo_album).performClick();
		PhotoAlbumActivity album = next(screen, PhotoAlbumActivity.class);
		((ListView) album.findViewById(R.id.select_img_listView)).performItemClick(null, 0, 0);
		PhotoWallActivity wall = next(album, PhotoWallActivity.class);
		GridView wallGrid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		wallGrid.getAdapter().getView(0, null, wallGrid).performClick();
		wall.findViewById(R.id.topbar_right_btn).performClick();
	}

	/** A picture in the phone's gallery, as the app's picker finds it. */
	private static void picture() throws Exception {
		// The external storage state is set to mounted for the picker, which uses the media store.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "board.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Inserting the row makes the media store assign a DATA path. That path is read back and a
		// 40x30 PNG is written there, after creating its folders, so the row points to a real
		// file.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
