/*
 * Drives the home tab after a login and checks three things: the home layout stacks its modules in
 * a fixed order, fills them from the test server and from the local cache, and each banner, grid
 * cell, row and "more" button starts the right screen with the right extras. Every test first
 * calls openHome, which stores the main activity and the home layout in the two fields. The
 * helpers then search those fields by view class, because modules are found by type, not by id.
 * Screen launches are read from the main activity's shadow queue of started intents. Each
 * nextStarted call takes one intent off that queue.
 */
package com.pelvolix.mlds.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.view.BannerDetailActivity;
import com.pelvolix.mlds.business.home.view.BannerHtmlContentActivity;
import com.pelvolix.mlds.business.home.view.BannerView;
import com.pelvolix.mlds.business.home.view.HomeActLayout;
import com.pelvolix.mlds.business.home.view.HomeBannerLayout;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.home.view.HomeCourseLayout;
import com.pelvolix.mlds.business.home.view.HomeDocLayout;
import com.pelvolix.mlds.business.home.view.HomeLecturerLayout;
import com.pelvolix.mlds.business.home.view.HomeModelLayout;
import com.pelvolix.mlds.business.home.view.HomeObliLayout;
import com.pelvolix.mlds.business.home.view.HomeTopicLayout;
import com.pelvolix.mlds.business.home.view.HomeTrainLayout;
import com.pelvolix.mlds.business.home.view.LectureInfoActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.bean.OrgBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.MoreContentActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {

	/**
	 * Set by openHome. next() and nextStarted read started screens from this activity, so it must
	 * be the one whose home page was clicked.
	 */
	private MainActivity main;
	/**
	 * Root that list, pages, title and the module lookups search. A test may repoint it at a
	 * second activity's layout.
	 */
	private HomeContentLayout home;

	@Test
	public void homePageShowsTheModulesOfItsLayoutInOrder() throws Exception {
		openHome();
		// The refreshable view's first child is the column that holds the modules directly.
		ViewGroup modules = (ViewGroup) home.getRefreshableView().getChildAt(0);
		Class<?>[] order = {HomeBannerLayout.class, HomeModelLayout.class, HomeCourseLayout.class, HomeTopicLayout.class,
				HomeDocLayout.class, HomeTrainLayout.class, HomeObliLayout.class, HomeLecturerLayout.class, HomeActLayout.class};
		// Comparing the count as well as each class means an added or dropped module fails, even
		// when the others keep their order.
		assertEquals(order.length, modules.getChildCount());
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], modules.getChildAt(i).getClass());
		}
		assertEquals("Recommended courses", title(HomeCourseLayout.class));
		assertEquals("Our lecturers", title(HomeLecturerLayout.class));
		// getChildAt(0) is the first row actually laid out, so this reads the first item of the
		// module's first page.
		assertTrue(texts(list(HomeCourseLayout.class, 0).getChildAt(0)).contains("Sales Basics"));
		assertTrue(texts(list(HomeDocLayout.class, 0).getChildAt(0)).contains("Sales Playbook 2024"));
		// Adapter counts cover rows that are not laid out: 4 courses, 5 lecturers and 2 pages in
		// the required-items pager.
		assertEquals(4, list(HomeCourseLayout.class, 0).getAdapter().getCount());
		assertEquals(5, list(HomeLecturerLayout.class, 0).getAdapter().getCount());
		assertEquals(2, pages(HomeObliLayout.class).getAdapter().getCount());
	}

	@Test
	public void homePageStartsFromItsCacheBeforeTheServerAnswers() throws Exception {
		openHome();
		// Waits until both cached tables hold their five rows before a second main activity is
		// started, so that activity has stored rows to draw from.
		waitFor("the cached lists", () -> DataSupport.findAll(HomeLecturerBean.class).size() == 5
				&& DataSupport.findAll(HomeActBean.class).size() == 5);
		// Only home is repointed. main still refers to the first activity, which no later step
		// here needs.
		home = (HomeContentLayout) start(MainActivity.class, new Intent()).getHomeFragment().getView()
				.findViewById(R.id.contentView);
		assertEquals("Our lecturers", title(HomeLecturerLayout.class));
		assertEquals(5, list(HomeLecturerLayout.class, 0).getAdapter().getCount());
		// The grid's first page holds 8 cells. Further cells sit on page 1, as
		// navigationGridOpensCommunitiesTheMallAndQuestions reads.
		assertEquals(8, list(HomeModelLayout.class, 0).getAdapter().getCount());
	}

	@Test
	public void bannersOpenTheirContentLinkOrModule() throws Exception {
		openHome();
		// The banner pager is reached through the first BannerView in the tree, then its pager id.
		ViewPager banners = find(home, BannerView.class).findViewById(R.id.pager);
		assertEquals(3, banners.getAdapter().getCount());

		// banner() asks the adapter for the page, so a banner that is not the current page can
		// still be clicked.
		banner(banners, 0).performClick();
		BannerHtmlContentActivity content = next(main, BannerHtmlContentActivity.class);
		assertEquals("Welcome to Demo Academy", text(content, android.support.design.R.id.action_bar_title));
		// The first banner carries HTML content. It is checked in the data handed to
		// loadDataWithBaseURL, not in a loaded URL.
		assertTrue(shadowOf(find(content.getBaseView(), WebView.class)).getLastLoadDataWithBaseURL().data
				.contains("Courses, topics and live classes"));

		banner(banners, 1).performClick();
		BannerDetailActivity detail = next(main, BannerDetailActivity.class);
		assertEquals("Spring Sales Class is open", text(detail, R.id.common_activity_title_textview));
		// The second banner links to a file. The expected address is the mock server's base with
		// the mobile path segment removed, so the file is served from the server root.
		assertEquals(server().getBaseUrl().replace("/zxy-mobile-new", "") + "/files/home-banner-spring-class.html",
				shadowOf((WebView) detail.findViewById(R.id.video_webview)).getLastLoadedUrl());

		banner(banners, 2).performClick();
		// The third banner opens a course. The course is checked through the static categoryBean
		// that the course screen reads.
		assertEquals(CourseDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1001", CourseDetailActivity.categoryBean.getMy_id());
	}

	@Test
	public void navigationGridOpensItsModules() throws Exception {
		openHome();
		AdapterView<?> grid = list(HomeModelLayout.class, 0);
		// get(0) is the first TextView in cell 1, which is the cell's label.
		assertEquals("Topics", texts(grid.getChildAt(1)).get(0));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent topics = nextStarted();
		assertEquals(TopicActivity.class.getName(), topics.getComponent().getClassName());
		assertEquals("Topics", topics.getStringExtra("titleShowName"));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Cell 0 starts no screen. It switches the main activity's bottom tab group to the rb2
		// button.
		assertEquals(R.id.rb2, ((RadioGroup) main.findViewById(R.id.rgHost)).getCheckedRadioButtonId());
	}

	@Test
	public void navigationGridOpensCommunitiesTheMallAndQuestions() throws Exception {
		openHome();
		// The grid's second page exists only once the pager has created it, so list() returns null
		// until then.
		waitFor("the grid's second page", () -> list(HomeModelLayout.class, 1) != null);
		AdapterView<?> grid = list(HomeModelLayout.class, 1);
		assertEquals(Arrays.asList("Communities", "Points mall", "Q&A"), Arrays.asList(texts(grid.getChildAt(0)).get(0),
				texts(grid.getChildAt(1)).get(0), texts(grid.getChildAt(2)).get(0)));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		CommunityTabActivity communities = next(main, CommunityTabActivity.class);
		waitFor("the communities", () -> shownTexts(communities.getWindow().getDecorView()).contains("Product Managers"));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The mall intent is taken off the queue and started explicitly, so the mall screen runs
		// and can be inspected.
		MaketActivity mall = start(MaketActivity.class, nextStarted());
		assertEquals("Points mall", text(mall, R.id.maket_title_name_tv));
		assertTrue(shownTexts(mall.getWindow().getDecorView()).contains("A5 hardcover notebook"));

		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The questions cell starts no screen. Its content shows inside the main window, so that
		// window's decor view is scanned.
		waitFor("the questions", () -> shownTexts(main.getWindow().getDecorView()).contains("How do I look up a value from another sheet in Excel?"));
	}

	@Test
	public void recommendedCourseOpensTheCourse() throws Exception {
		openHome();
		// Index 1 is the second row of the first page.
		Intent started = tap(list(HomeCourseLayout.class, 0), 1);
		assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Product Knowledge", CourseDetailActivity.categoryBean.getName());
	}

	@Test
	public void hotTopicOpensTheTopic() throws Exception {
		openHome();
		Intent started = tap(list(HomeTopicLayout.class, 0), 1);
		assertEquals(TopicDetailsActivity.class.getName(), started.getComponent().getClassName());
		// Topics and documents are handed over as serialized beans under the same
		// "serializeEntity" key.
		assertEquals("Leadership", ((TopicBean) started.getSerializableExtra("serializeEntity")).getTitle());
	}

	@Test
	public void hotDocumentOpensTheDocument() throws Exception {
		openHome();
		Intent started = tap(list(HomeDocLayout.class, 0), 1);
		assertEquals(DocDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Product Catalogue", ((DocDetailBean) started.getSerializableExtra("serializeEntity")).getName());
	}

	@Test
	public void trainingOpensTheClass() throws Exception {
		openHome();
		Intent started = tap(list(HomeTrainLayout.class, 0), 0);
		assertEquals(TrainDetailTabActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("4001", ((TrainClassDetail) started.getSerializableExtra("train_class_detail")).getMy_id());
	}

	@Test
	public void requiredItemsOpenByTheirKind() throws Exception {
		openHome();
		AdapterView<?> required = list(HomeObliLayout.class, 0);
		// One list mixes kinds, and the row decides the screen: 0 a course, 1 a path, 2 an exam.
		// Each tap consumes exactly one started intent.
		assertEquals(CourseDetailActivity.class.getName(), tap(required, 0).getComponent().getClassName());
		assertEquals("1001", CourseDetailActivity.categoryBean.getMy_id());
		assertEquals(PathDetailActivity.class.getName(), tap(required, 1).getComponent().getClassName());
		assertEquals(ExamDetailActivity.class.getName(), tap(required, 2).getComponent().getClassName());
	}

	@Test
	public void recommendedActivitiesOpenByTheirType() throws Exception {
		openHome();
		AdapterView<?> activities = list(HomeActLayout.class, 0);
		// The activity rows open by type: 0 training, 1 survey, 2 exam, 3 live.
		assertEquals(TrainDetailTabActivity.class.getName(), tap(activities, 0).getComponent().getClassName());
		assertEquals(SurveyDetailTwoActivity.class.getName(), tap(activities, 1).getComponent().getClassName());
		assertEquals(ExamDetailActivity.class.getName(), tap(activities, 2).getComponent().getClassName());
		assertEquals(LiveDetailActivity.class.getName(), tap(activities, 3).getComponent().getClassName());
	}

	@Test
	public void lecturerOpensHisInformation() throws Exception {
		openHome();
		AdapterView<?> lecturers = list(HomeLecturerLayout.class, 0);
		lecturers.performItemClick(lecturers.getChildAt(0), 0, 0);
		// The lecturer screen is started only after an asynchronous step, so the queue is polled
		// before next() reads it.
		waitFor("the lecturer's page", () -> shadowOf(main).peekNextStartedActivity() != null);
		LectureInfoActivity info = next(main, LectureInfoActivity.class);
		assertEquals("Maria Rossi", text(info, R.id.lecture_info_name_tv));
		assertEquals("Finance", text(info, R.id.lecture_info_org_tv));
		assertEquals("Finance Manager", text(info, R.id.lecture_info_level_tv));
		assertTrue(text(info, R.id.lecture_info_tv_intro).contains("Maria has run the finance team"));
	}

	@Test
	public void moreOpensTheFullList() throws Exception {
		openHome();
		find(home, HomeCourseLayout.class).findViewById(R.id.moreBtn).performClick();
		final MoreContentActivity more = next(main, MoreContentActivity.class);
		assertEquals("course", more.getIntent().getStringExtra("urlType"));
		final ListView rows = find(more.getWindow().getDecorView(), ListView.class);
		// The adapter count includes the list's header and footer views. They are subtracted so 4
		// means four course rows, matching the recommended courses.
		waitFor("the full course list", () -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);

		find(home, HomeDocLayout.class).findViewById(R.id.moreBtn).performClick();
		// Read without waiting, so the test relies on the documents button starting its screen
		// within the click.
		Intent docs = shadowOf(main).getNextStartedActivity();
		assertEquals(DocActivity.class.getName(), docs.getComponent().getClassName());
		assertEquals("Hot documents", docs.getStringExtra("titleShowName"));
	}

	@Test
	public void siteSwitchMakesTheConfiguredSiteTheAddress() throws Exception {
		openHome();
		final String[] config = new String[1];
		// Fetches the site configuration through the app's own request task. A message with what 3
		// carries the response body as a String in obj. Returning true marks every message
		// handled.
		RequestTask.sourceTask(RequestTask.getUrl("app/android-config.json"), null, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 3) {
					config[0] = (String) msg.obj;
				}
				return true;
			}
		}));
		waitFor("the site configuration", () -> config[0] != null);
		// A different address is stored first, so the next assertion proves setOrg replaced it.
		PreferencesDB.getInstance().setMlds("http://mobile.example/zxy-mobile-new");

		home.setOrg(config[0]);

		// After setOrg the stored address equals the mock server's base, and exactly one
		// organisation row is saved.
		assertEquals(server().getBaseUrl(), PreferencesDB.getInstance().getMlds());
		List<OrgBean> orgs = DataSupport.findAll(OrgBean.class);
		assertEquals(1, orgs.size());
		assertEquals("Demo Academy", orgs.get(0).getName());
	}

	// ---- helpers ---------------------------------------------------------------------------

	private void openHome() throws Exception {
		// login() returns the main activity that the tests click through.
		main = login();
		// Window focus is delivered by hand before the modules are awaited.
		main.onWindowFocusChanged(true);
		home = (HomeContentLayout) main.getHomeFragment().getView().findViewById(R.id.contentView);
		// Waits only on the list modules. The banner and the grid are not part of this condition.
		waitFor("the home page's modules", () -> list(HomeCourseLayout.class, 0) != null && list(HomeTopicLayout.class, 0) != null
				&& list(HomeDocLayout.class, 0) != null && list(HomeTrainLayout.class, 0) != null
				&& list(HomeObliLayout.class, 0) != null && list(HomeLecturerLayout.class, 0) != null
				&& list(HomeActLayout.class, 0) != null);
	}

	/** The list of the given page of a module, null while the module has none. */
	private AdapterView<?> list(Class<? extends View> module, int page) {
		// null in three cases: the module is absent, the pager has not created that many pages, or
		// the page's list has no laid-out rows. So a non-null result means at least one row is on
		// screen, which is what waitFor polls for.
		ViewPager pages = pages(module);
		if (pages == null || pages.getChildCount() <= page) {
			return null;
		}
		AdapterView<?> list = (AdapterView<?>) pages.getChildAt(page).findViewById(R.id.modelViews);
		return list.getChildCount() > 0 ? list : null;
	}

	private ViewPager pages(Class<? extends View> module) {
		View view = find(home, module);
		// Takes the first ViewPager found depth-first inside the module's pager container. null
		// when the module is absent.
		return view == null ? null : find(((ViewGroup) view.findViewById(R.id.modelPagerLayout)), ViewPager.class);
	}

	private String title(Class<? extends View> module) {
		// Assumes the module is present. An absent module throws instead of returning null.
		return ((TextView) find(home, module).findViewById(R.id.recomdTitle)).getText().toString();
	}

	private View banner(ViewPager banners, int position) {
		// instantiateItem builds the page through the adapter. The cast assumes the adapter
		// returns the page view itself.
		return (View) banners.getAdapter().instantiateItem(banners, position);
	}

	private Intent tap(AdapterView<?> list, int position) throws Exception {
		// The position is passed as both the clicked position and the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		return nextStarted();
	}

	private Intent nextStarted() throws Exception {
		// peek leaves the intent queued and get removes it. Waiting with peek, then taking with
		// get, consumes exactly one intent per call.
		waitFor("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Depth-first and in child order. Any TextView subclass counts, and other leaf views add
	 * nothing.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Pre-order search that also tests the root itself. The first match wins and null means none
	 * was found.
	 */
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
