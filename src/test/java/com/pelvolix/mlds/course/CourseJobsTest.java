/*
 * Drives the course screens end to end under Robolectric by clicking views, then checks lists,
 * toasts, started activities and stored progress against the fixture data. Each test logs in
 * first, then reaches its screen through helpers. openCourse goes through the newest-courses list
 * to a detail screen, directory and listOf find the list views, and clickSection turns a group and
 * child into a flat list position. Loading is asynchronous, so conditions are handed to waitFor
 * instead of being asserted at once. The network is set through the shadowed ConnectivityManager
 * with wifi and offline.
 */
package com.pelvolix.mlds.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.CourseRecordActivity;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.business.course.view.DetailNoteActivity;
import com.pelvolix.mlds.business.course.view.DetailNoteView;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.course.view.MyCourseFragment;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseJobsTest extends AppTestBase {

	@Test
	public void browsesAllCoursesByCategoryWithRefreshAndPaging() throws Exception {
		login();
		// fragmentPosition is static and outlives a test, so it is set before every start; 0 leads
		// to the AllCourseFragment cast below, and 1 to MyCourseFragment.
		CourseActivity.fragmentPosition = 0;
		CourseActivity activity = start(CourseActivity.class, new Intent());
		AllCourseFragment all = (AllCourseFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Index 1 of the pager's fragments is the newest-courses tab. getList returns the list the
		// fragment fills, so waiting on its size sees the load finish.
		final AllCourseBFragment newest = (AllCourseBFragment) all.setAdapter().getFragments()[1];
		waitForSize("the newest courses", newest.getList(), 6);

		PullToRefreshListView pull = (PullToRefreshListView) newest.getView().findViewById(R.id.pull_refresh_list);
		// Clearing first means the wait below passes only if the pull reloads six items, not
		// because the old ones remain.
		newest.getList().clear();
		pull.setRefreshing();
		waitForSize("the refreshed list", newest.getList(), 6);
		// A pull from the end asks for more, and the fixture has none, so the toast is expected
		// right after setRefreshing.
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull.setRefreshing();
		assertEquals("No more data", ShadowToast.getTextOfLatestToast());
		waitForRequests();
		// With no active network a pull from the start cannot load. Wi-Fi is restored before the
		// prompt layout is clicked, and that click must bring the list back to six items.
		offline();
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull.setRefreshing();
		wifi();
		newest.getView().findViewById(R.id.layout_prompt).performClick();
		waitForRequests();
		assertEquals(6, newest.getList().size());

		((ViewPager) all.getView().findViewById(R.id.pager)).setCurrentItem(0);
		final ListView categories = (ListView) all.getView().findViewById(R.id.fListView);
		waitFor("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getAdapter() != null && categories.getAdapter().getCount() == 5;
			}
		});
		// Position and id 1 pick the second category. The newest list is then expected to hold
		// only its two courses.
		categories.performItemClick(null, 1, 1);
		waitFor("the sales courses", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return newest.getList().size() == 2;
			}
		});
		assertEquals("Negotiation Skills", ((CourseBean) newest.getList().get(1)).getName());
	}

	@Test
	public void browsesMyCourses() throws Exception {
		login();
		CourseActivity.fragmentPosition = 1;
		CourseActivity activity = start(CourseActivity.class, new Intent());
		MyCourseFragment mine = (MyCourseFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// Tab 1 holds courses in progress and tab 2 finished ones; the pager is moved to tab 2
		// before its list is expected to load.
		SimpleFragment[] tabs = ((SimpleFragmentPagerAdapter) mine.setAdapter()).getFragments();
		MyCourseBFragment studying = (MyCourseBFragment) tabs[1];
		waitForSize("the courses in progress", studying.getList(), 2);
		((ViewPager) mine.getView().findViewById(R.id.pager)).setCurrentItem(2);
		MyCourseBFragment finished = (MyCourseBFragment) tabs[2];
		waitForSize("the finished courses", finished.getList(), 2);
		ListView list = ((PullToRefreshListView) finished.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Position 2 is the second course, because list rows are offset by one as in openCourse.
		// That finished course is expected to be withdrawn, so clicking it only shows a toast.
		list.performItemClick(null, 2, 2);
		assertEquals("This course has been taken off the shelf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensCourseDetailWithBriefAndDirectory() throws Exception {
		login();
		CourseDetailActivity detail = openCourse(0);
		ExpandableListView dir = directory(detail);
		assertEquals("Sales", text(detail, R.id.txtDir));
		// The author line is expected to be cut short with an ellipsis, not shown in full.
		assertEquals("Author: Tina Te...", text(detail, R.id.txtAuthor));
		assertEquals(2, dir.getExpandableListAdapter().getGroupCount());
		// Group 1 of the directory must have two sections.
		assertEquals(2, dir.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void aFavouriteOutlivesTheRebuiltCourseScreen() throws Exception {
		login();
		CourseDetailActivity detail = openCourse(1);
		detail.findViewById(R.id.txt_course_detail_collect).performClick();
		waitForToast("Added to favourites");
		// A new activity built from the same intent must still see the favourite. Only then does
		// its first click remove it instead of adding it again.
		CourseDetailActivity rebuilt = start(CourseDetailActivity.class, detail.getIntent());
		rebuilt.findViewById(R.id.txt_course_detail_collect).performClick();
		waitForRequests();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsAndListsDiscussion() throws Exception {
		login();
		CourseDetailActivity detail = openCourse(0);
		// The discussion list appears inside disView only after this click, so its view is waited
		// for before listOf can find it.
		detail.findViewById(R.id.input).performClick();
		final View dis = detail.findViewById(R.id.disView);
		waitFor("the discussion list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dis.findViewById(R.id.pull_refresh_list) != null;
			}
		});
		ListAdapter comments = listOf(dis);
		waitForCount("the discussion", comments, 2);
		dis.findViewById(R.id.layoutAddDis).performClick();
		((EditText) detail.findViewById(R.id.inputContent)).setText("Silence after the price works.");
		// Sending must raise the count from 2 to 3 and put the new comment last, at index 2.
		detail.findViewById(R.id.sendContent).performClick();
		waitForCount("the new comment", comments, 3);
		assertEquals("Silence after the price works.", ((DisBean) comments.getItem(2)).getContent());
	}

	@Test
	public void editsANote() throws Exception {
		login();
		CourseDetailActivity detail = openCourse(0);
		// The note view is built by hand, outside the activity. loadView must run before
		// initEvent, and the view's list is only read after both.
		DetailNoteView notes = new DetailNoteView();
		notes.loadView(detail);
		notes.initEvent();
		final ListAdapter list = listOf(notes.getView());
		waitForCount("the notes", list, 2);
		((PullToRefreshListView) notes.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView()
				.performItemClick(null, 2, 2);
		final DetailNoteActivity note = next(detail, DetailNoteActivity.class);
		EditText content = (EditText) note.findViewById(R.id.notepad_content);
		assertEquals("Always agree on the next step and a date.", content.getText().toString());
		// Whitespace alone counts as empty. The click must show a toast and leave the screen open,
		// with nothing saved.
		content.setText("   ");
		note.findViewById(R.id.delete_btn).performClick();
		assertEquals("The note is empty", ShadowToast.getTextOfLatestToast());
		assertFalse(note.isFinishing());
		content.setText("Agree on the next step before you hang up.");
		note.findViewById(R.id.delete_btn).performClick();
		waitFor("the note to be saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return note.isFinishing();
			}
		});
		// The HASNEWNOTE extra in the result is what the caller checks; here updateView is called
		// directly to reload.
		assertTrue(shadowOf(note).getResultIntent().getBooleanExtra(DetailNoteActivity.HASNEWNOTE, false));
		notes.updateView();
		waitFor("the edited note", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count stays at 2 and item 1 carries the new text, so the save must replace
				// the note rather than add one.
				return list.getCount() == 2 && "Agree on the next step before you hang up.".equals(((DetailNoteBean) list.getItem(1)).getContent());
			}
		});
	}

	@Test
	public void showsExamInfoOfAFinishedCourse() throws Exception {
		login();
		final CourseDetailActivity detail = openCourse(1);
		// Course 1 has an exam; its info screen is expected to list two earlier records.
		detail.findViewById(R.id.examView).performClick();
		waitFor("the exam screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		final DetailExamInfoActivity exam = next(detail, DetailExamInfoActivity.class);
		assertEquals("Product Knowledge Exam", text(exam, R.id.exam_name));
		assertEquals(2, ((ListView) exam.findViewById(R.id.allRecords)).getAdapter().getCount());

		exam.findViewById(R.id.my_apply).performClick();
		waitFor("the paper", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(exam).peekNextStartedActivity() != null;
			}
		});
		final ExamPagerActivity paper = next(exam, ExamPagerActivity.class);
		waitFor("the questions", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The question counter reads "01/06", the first of six, once the paper has loaded.
				return "01/06".equals(text(paper, R.id.answerBtn));
			}
		});
	}

	@Test
	public void showsStudyRecordOfASection() throws Exception {
		login();
		final CourseDetailActivity detail = openCourse(0);
		ExpandableListView dir = directory(detail);
		// getChildView with a null convertView builds a fresh row for group 0, child 1. This lets
		// its record icon be clicked without the list laying out its children.
		View section = dir.getExpandableListAdapter().getChildView(0, 1, false, null, dir);
		section.findViewById(R.id.time_record_icon).performClick();
		waitFor("the record screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		CourseRecordActivity record = next(detail, CourseRecordActivity.class);
		assertEquals(2, ((ListView) record.findViewById(R.id.record_data)).getAdapter().getCount());
	}

	@Test
	public void playsVideoThenAudioAndSendsTheProgress() throws Exception {
		login();
		wifi();
		final CourseDetailActivity detail = openCourse(0);
		ExpandableListView dir = directory(detail);
		final VitamioPlayerLayout player = (VitamioPlayerLayout) detail.findViewById(R.id.mp4PlayView);
		// Section 0/0 is a video and section 1/1 an audio file. Both go to the same player, so
		// playing is checked after each click.
		clickSection(dir, 0, 0);
		waitFor("the video", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return VitamioPlayerLayout.isPlayVedioNow && playing(player).endsWith("/files/course-sales-basics-welcome.mp4");
			}
		});
		clickSection(dir, 1, 1);
		waitFor("the audio", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return playing(player).endsWith("/files/course-sales-basics-objections.mp3");
			}
		});
		// The completed rate is read from the static categoryBean that the detail screen keeps.
		assertEquals(25, CourseDetailActivity.categoryBean.getCompleted_rate());
		// Back must finish the screen. Once it has, the newest stored OfflineItemList row must
		// carry item id "100122".
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the progress to be saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("100122", lastPlayed());
	}

	@Test
	public void onMobileDataAVideoPlaysOnlyOnceTheUserAgrees() throws Exception {
		login();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network instead of Wi-Fi must make the section ask before it plays.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		CourseDetailActivity detail = openCourse(0);
		final VitamioPlayerLayout player = (VitamioPlayerLayout) detail.findViewById(R.id.mp4PlayView);
		clickSection(directory(detail), 0, 0);
		// The question is shown in a popup, so its content is taken from the latest popup window.
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("You are not on Wi-Fi. Downloading will use mobile data. Continue?", ((TextView) ask.findViewById(R.id.content)).getText().toString());
		// Nothing may play while the question is open; rightBtn gives consent.
		assertFalse(VitamioPlayerLayout.isPlayVedioNow);
		ask.findViewById(R.id.rightBtn).performClick();
		waitFor("the video", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return playing(player).endsWith("/files/course-sales-basics-welcome.mp4");
			}
		});
	}

	@Test
	public void opensHtml5AndPdfInTheAppAndSendsTheProgress() throws Exception {
		login();
		wifi();
		final CourseDetailActivity detail = openCourse(0);
		ExpandableListView dir = directory(detail);
		clickSection(dir, 1, 0);
		// Section 1/0 is an HTML5 page. It is opened in Html5Activity with its MediaPlayBean
		// passed under "serializeEntity".
		Html5Activity html5 = nextWhenStarted(detail, Html5Activity.class);
		MediaPlayBean page = (MediaPlayBean) html5.getIntent().getSerializableExtra("serializeEntity");
		assertTrue(page.getMideaUrl().endsWith("/files/course-first-call-checklist.html"));
		html5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The same bean is polled as the directory holds it, so the wait ends when the saved
		// progress marks it completed.
		final DetailSectionBean checklist = (DetailSectionBean) dir.getExpandableListAdapter().getChild(1, 0);
		waitFor("the progress to be saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "completed".equals(checklist.getLesson_status());
			}
		});
		assertEquals(50, CourseDetailActivity.categoryBean.getCompleted_rate());

		clickSection(dir, 0, 1);
		PDFActivity pdf = nextWhenStarted(detail, PDFActivity.class);
		MediaPlayBean handbook = (MediaPlayBean) pdf.getIntent().getSerializableExtra("serializeEntity");
		// The PDF is handed to PDFActivity as a local file path, and the file must be non-empty.
		assertTrue(new File(handbook.getMideaUrl()).length() > 0);

		// Reopening the course must give the same rate of 50 and show the rate marker on the
		// page's row. This shows the progress is kept beyond the first screen.
		ExpandableListView reopened = directory(openCourse(0));
		assertEquals(50, CourseDetailActivity.categoryBean.getCompleted_rate());
		View section = reopened.getExpandableListAdapter().getChildView(1, 0, false, null, reopened);
		assertEquals(View.VISIBLE, section.findViewById(R.id.course_rate).getVisibility());
	}

	@Test
	public void opensAnEpubInTheAppReaderAndSendsTheProgress() throws Exception {
		login();
		wifi();
		// Course 3 holds an EPUB at group 0, child 2, read in EpubMainActivity.
		CourseDetailActivity detail = openCourse(3);
		ExpandableListView dir = directory(detail);
		clickSection(dir, 0, 2);
		final EpubMainActivity reader = nextWhenStarted(detail, EpubMainActivity.class);
		waitFor("the book", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Time Management Reading".equals(text(reader, R.id.docNameText));
			}
		});
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		final DetailSectionBean reading = (DetailSectionBean) dir.getExpandableListAdapter().getChild(0, 2);
		waitFor("the progress to be saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "completed".equals(reading.getLesson_status());
			}
		});
		assertEquals(33, CourseDetailActivity.categoryBean.getCompleted_rate());
	}

	@Test
	public void aCourseNotJoinedPlaysOnlyAfterJoiningAndOpensItsScormUnit() throws Exception {
		login();
		wifi();
		// Course 2 is not joined yet, so its first section must only show a toast until studyView
		// is clicked.
		CourseDetailActivity detail = openCourse(2);
		ExpandableListView dir = directory(detail);
		clickSection(dir, 0, 0);
		assertEquals("Tap Start studying first", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.studyView).performClick();
		waitFor("the course to be joined", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "You have joined the course".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Joining must add the course to the in-progress tab, raising it to three entries.
		waitForSize("the joined course among those in progress", myCourses(1), 3);
		clickSection(dir, 0, 0);
		Html5Activity unit = nextWhenStarted(detail, Html5Activity.class);
		MediaPlayBean bean = (MediaPlayBean) unit.getIntent().getSerializableExtra("serializeEntity");
		// The SCORM unit opens in Html5Activity with url type "h".
		assertEquals("h", bean.getUrlType());
		assertTrue(bean.getMideaUrl().endsWith("/files/course-service-scorm-unit.html"));
		unit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		List<?> finished = myCourses(2);
		waitForSize("the course finished", finished, 3);
		// After back, the finished tab must hold three courses, the third at 100 percent.
		assertEquals(100, ((CourseBean) finished.get(2)).getCompleted_rate());
		CourseDetailActivity again = openCourse(2);
		directory(again);
		// The reopened detail must report apply status 4 for the course.
		assertEquals(4, again.getDetailBean().getApply_status());
	}

	/**
	 * Starts a new course screen on the my-courses fragment and moves the pager to tab. It returns
	 * that tab's list while it may still be loading, so callers wait on its size.
	 */
	private List<?> myCourses(int tab) throws Exception {
		CourseActivity.fragmentPosition = 1;
		CourseActivity activity = start(CourseActivity.class, new Intent());
		MyCourseFragment mine = (MyCourseFragment) activity.getSupportFragmentManager().getFragments().get(0);
		SimpleFragment[] tabs = ((SimpleFragmentPagerAdapter) mine.setAdapter()).getFragments();
		((ViewPager) mine.getView().findViewById(R.id.pager)).setCurrentItem(tab);
		return ((MyCourseBFragment) tabs[tab]).getList();
	}

	/**
	 * Returns "" when no media is set, so the endsWith checks just fail until playback starts.
	 */
	private static String playing(VitamioPlayerLayout player) {
		return player.getMediaPlayBean() == null ? "" : player.getMediaPlayBean().getMideaUrl();
	}

	/**
	 * LitePal's findLast returns the newest stored OfflineItemList row; its item id identifies the
	 * last section whose progress was recorded.
	 */
	private static String lastPlayed() {
		return DataSupport.findLast(OfflineItemList.class).getItemId();
	}

	private static void clickSection(ExpandableListView dir, int group, int child) {
		// The packed position gives the row index in the flattened expanded list, and
		// performItemClick needs that index; child is passed as the id.
		dir.performItemClick(null, dir.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	/**
	 * Waits until from has started any activity, then has next open it as type.
	 */
	private static <T extends Activity> T nextWhenStarted(final Activity from, Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, type);
	}

	private static void wifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network info is replaced; the tests then check behaviour for Wi-Fi,
		// mobile data or no network.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how "no connection" is shown to code that asks the
		// ConnectivityManager.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/**
	 * The directory's adapter is set only once the course details have loaded, so its presence is
	 * waited for.
	 */
	private static ExpandableListView directory(CourseDetailActivity detail) throws Exception {
		final ExpandableListView dir = (ExpandableListView) detail.findViewById(R.id.ExpandlistView);
		waitFor("the directory", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dir.getExpandableListAdapter() != null;
			}
		});
		return dir;
	}

	private static ListAdapter listOf(View parent) {
		ListView list = ((PullToRefreshListView) parent.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The cast expects the ListView to wrap its adapter because of header or footer rows. The
		// wrapped adapter counts only data items, indexed from 0.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void waitForCount(String what, final ListAdapter adapter, final int count) throws Exception {
		// The adapter is read again on every check, so counts that change after loading are seen.
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
	}

	/**
	 * Opens the course list on the newest-courses tab and waits for its six items. It then clicks
	 * row index + 1, offset by one like the other list clicks here, and returns the detail
	 * activity that the click started.
	 */
	private CourseDetailActivity openCourse(int index) throws Exception {
		CourseActivity.fragmentPosition = 0;
		final CourseActivity courses = start(CourseActivity.class, new Intent());
		AllCourseFragment all = (AllCourseFragment) courses.getSupportFragmentManager().getFragments().get(0);
		AllCourseBFragment newest = (AllCourseBFragment) all.setAdapter().getFragments()[1];
		waitForSize("the newest courses", newest.getList(), 6);
		((PullToRefreshListView) newest.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView()
				.performItemClick(null, index + 1, index + 1);
		waitFor("the course screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(courses).peekNextStartedActivity() != null;
			}
		});
		return next(courses, CourseDetailActivity.class);
	}

	private static void waitForSize(String what, final List<?> list, final int size) throws Exception {
		// list must be the very list the fragment fills; a copy would never change size and the
		// wait could not pass.
		waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.size() == size;
			}
		});
	}
}
