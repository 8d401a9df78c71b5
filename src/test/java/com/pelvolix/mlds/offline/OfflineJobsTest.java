/*
 * Robolectric tests of the offline-course flow. Each test logs in and has the download screen of
 * "Sales Basics" fetch every section, then feeds the started service intents to one bound download
 * service until the handbook row (child_id 100112) is finished and encrypted. The tests then open,
 * play, re-encrypt or delete that copy through the offline screens and check the result in the
 * LitePal tables and on disk. Activities, the service and the tests all share the same database
 * rows and stored files.
 */
package com.pelvolix.mlds.offline;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.offline.view.OfflineCourseFragment;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.business.offline.view.OfflineFragment;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineJobsTest extends AppTestBase {

	/**
	 * Shared by every helper that reads shadows of started services and popup windows.
	 */
	private Application app;
	/**
	 * The one service instance that both binding activities and runStartedServices reach, so
	 * downloads and binder calls act on the same state.
	 */
	private OfflineDownloadService service;

	/**
	 * Robolectric does not create services on bindService by itself; registering this component
	 * name with the binder from onBind makes any bind to OfflineDownloadService receive this
	 * instance.
	 */
	@Before
	public void runTheDownloadService() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(OfflineDownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OfflineDownloadService.class), service.onBind(new Intent()));
	}

	@Test
	public void downloadsACourseAndFindsItUnderOffline() throws Exception {
		login();
		network(true);
		final OfflineCourseSectionBean handbook = downloadSalesBasics();
		// The stored copy is the section path plus ".enc", and no plain file may remain beside it.
		File stored = new File(handbook.getSavelocalUrl() + ".enc");
		assertTrue(stored.isFile());
		assertFalse(new File(handbook.getSavelocalUrl()).exists());
		byte[] original = Files.readAllBytes(new File("stubs/standin/files/course-sales-basics-handbook.pdf").toPath());
		// The encrypted bytes must differ from the plain PDF.
		assertFalse(Arrays.equals(original, Files.readAllBytes(stored.toPath())));
		// Decrypting with the fixed key may throw or yield other bytes; both pass, but equal bytes
		// fail the test.
		File opened = new File(stored.getPath() + ".try");
		try {
			AESUtils.decryptFile(stored.getPath(), opened.getPath(), "12312123");
			assertFalse("the key the package holds opens the copy", Arrays.equals(original, Files.readAllBytes(opened.toPath())));
		} catch (Exception wrongKey) {
			// the copy's key is this install's own
		}

		OfflineCourseListActivity list = openOfflineCourse();
		ExpandableListView dir = (ExpandableListView) list.findViewById(R.id.dir_expandableListView);
		// Two groups of sections, and child 1 of group 0 is the handbook.
		assertEquals(2, dir.getExpandableListAdapter().getGroupCount());
		assertEquals("Course handbook", ((OfflineCourseSectionBean) dir.getExpandableListAdapter().getChild(0, 1)).getName());
	}

	@Test
	public void playsADownloadedCourseOfflineAndUploadsTheProgressOnceOnline() throws Exception {
		login();
		network(true);
		final OfflineCourseSectionBean handbook = downloadSalesBasics();
		// Static, so it must be set before the activity starts for tab 0 to show.
		CourseActivity.fragmentPosition = 0;
		CourseActivity courses = start(CourseActivity.class, new Intent());
		ListView list = newestCourses(courses);
		network(false);
		// List positions are the course index plus one, as in openCourse. Offline, position 2 must
		// only give the toast, while position 1, the downloaded course, opens its offline list.
		list.performItemClick(null, 2, 2);
		assertEquals("The network is unavailable, please check your connection", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 1);
		OfflineCourseListActivity course = next(courses, OfflineCourseListActivity.class);
		waitForSections(course);
		ExpandableListView dir = (ExpandableListView) course.findViewById(R.id.dir_expandableListView);
		// performItemClick takes a flat position, so the packed child (0, 1) is converted first.
		dir.performItemClick(null, dir.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
		PDFActivity pdf = nextWhenStarted(course, PDFActivity.class);
		// While the PDF is open a plain copy exists; leaving with back must remove it again.
		assertTrue(new File(handbook.getSavelocalUrl()).isFile());
		pdf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(new File(handbook.getSavelocalUrl()).exists());
		// Viewing offline marks the section and queues one course progress row for upload.
		assertEquals("studyed", DataSupport.where("child_id = ?", "100112").find(OfflineCourseSectionBean.class).get(0).getIsStudy());
		assertEquals(1, DataSupport.findAll(OfflineUploadCourseString.class).size());
		dir.performItemClick(null, dir.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		final VitamioPlayerActivity video = nextWhenStarted(course, VitamioPlayerActivity.class);
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
		// The handbook and the video together leave two section rows waiting.
		assertEquals(2, DataSupport.findAll(OfflineUploadSectionString.class).size());

		network(true);
		// Back online, the login screen gets window focus; the test then waits until the queued
		// course rows are gone, and the server-side rate reads 50.
		login().onWindowFocusChanged(true);
		waitFor("the offline progress to be uploaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DataSupport.findAll(OfflineUploadCourseString.class).size() == 0;
			}
		});
		openCourse(0);
		assertEquals(50, CourseDetailActivity.categoryBean.getCompleted_rate());
	}

	@Test
	public void aSectionLeftUnencryptedIsEncryptedWhenOpenedAndPlays() throws Exception {
		login();
		network(true);
		OfflineCourseSectionBean handbook = downloadSalesBasics();
		leaveUnencrypted(handbook);
		OfflineCourseListActivity course = openOfflineCourse();
		ExpandableListView dir = (ExpandableListView) course.findViewById(R.id.dir_expandableListView);
		dir.performItemClick(null, dir.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
		nextWhenStarted(course, PDFActivity.class);
		assertTrue(new File(handbook.getSavelocalUrl() + ".enc").isFile());
		// Opening the plain file encrypts it first and sets the row back to "encrypt".
		assertEquals("encrypt", DataSupport.where("child_id = ?", "100112").find(OfflineCourseSectionBean.class).get(0).getCryptState());

		// the same from the course's download screen
		leaveUnencrypted(handbook);
		DetailDloadActivity download = openDownloads();
		// Builds the row view of child (0, 1) from the adapter and clicks its download button,
		// which opens the PDF for a finished section.
		download.getAdapter().getChildView(0, 1, false, null, null).findViewById(R.id.downloadBtn).performClick();
		nextWhenStarted(download, PDFActivity.class);
		assertTrue(new File(handbook.getSavelocalUrl() + ".enc").isFile());
	}

	/** As if the app stopped before the download's encryption: only the plain file, the row still "decrypt". */
	private void leaveUnencrypted(OfflineCourseSectionBean section) throws Exception {
		// Writes the plain file from the ".enc" copy; the delete must succeed, which also proves
		// the encrypted copy was there.
		FileCoderUtils.getInstance().doDecrypt(app, section.getSavelocalUrl());
		assertTrue(new File(section.getSavelocalUrl() + ".enc").delete());
		// Resets only the crypt state by child_id, so down_state stays "finish".
		ContentValues plain = new ContentValues();
		plain.put("cryptState", "decrypt");
		DataSupport.updateAll(OfflineCourseSectionBean.class, plain, "child_id = ?", section.getChild_id());
	}

	/**
	 * A long press on the only course opens a popup; "deleteFile" and then "rightBtn" confirm it.
	 * Both tables and the stored file must then be empty or gone.
	 */
	@Test
	public void deletesADownloadedCourse() throws Exception {
		login();
		network(true);
		OfflineCourseSectionBean handbook = downloadSalesBasics();
		OfflineActivity offline = start(OfflineActivity.class, new Intent());
		OfflineCourseFragment courses = ((OfflineFragment) offline.getSupportFragmentManager().findFragmentById(R.id.offline_fragment)).getCourseFragment();
		ListView list = (ListView) courses.getView().findViewById(R.id.doc_base_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.deleteFile).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rightBtn).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, DataSupport.findAll(OfflineCourseInfoBean.class).size());
		assertEquals(0, DataSupport.findAll(OfflineCourseSectionBean.class).size());
		assertFalse(new File(handbook.getSavelocalUrl() + ".enc").exists());
	}

	@Test
	public void deletesAllDownloadedCoursesInEditMode() throws Exception {
		login();
		network(true);
		downloadSalesBasics();
		// Started with the extra true flag so the delete button is shown. Select-all, delete and
		// the confirm button then remove every course.
		OfflineActivity offline = start(OfflineActivity.class, new Intent(), true);
		View edit = offline.findViewById(R.id.delete_btn);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		offline.findViewById(R.id.layout_course_all_check).performClick();
		offline.findViewById(R.id.layout_course_check_download).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rightBtn).performClick();
		OfflineCourseFragment courses = ((OfflineFragment) offline.getSupportFragmentManager().findFragmentById(R.id.offline_fragment)).getCourseFragment();
		assertEquals(0, ((ListView) courses.getView().findViewById(R.id.doc_base_listview)).getAdapter().getCount());
		assertEquals(0, DataSupport.findAll(OfflineCourseInfoBean.class).size());
	}

	/**
	 * Waits until some activity start is queued on from, then takes it as type via next.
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

	private OfflineCourseListActivity openOfflineCourse() throws Exception {
		OfflineActivity offline = start(OfflineActivity.class, new Intent());
		OfflineFragment tabs = (OfflineFragment) offline.getSupportFragmentManager().findFragmentById(R.id.offline_fragment);
		OfflineCourseFragment courses = tabs.getCourseFragment();
		ListView list = (ListView) courses.getView().findViewById(R.id.doc_base_listview);
		// Exactly one downloaded course, "Sales Basics", must be listed before row 0 is opened.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sales Basics", ((OfflineCourseInfoBean) list.getAdapter().getItem(0)).getName());
		list.performItemClick(null, 0, 0);
		OfflineCourseListActivity course = next(offline, OfflineCourseListActivity.class);
		waitForSections(course);
		return course;
	}

	/**
	 * A non-null adapter marks that the sections have been read in.
	 */
	private static void waitForSections(final OfflineCourseListActivity course) throws Exception {
		waitFor("the downloaded sections", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return course.getAdapter() != null;
			}
		});
	}

	/** Opens the download screen of "Sales Basics" and waits for its list. */
	private DetailDloadActivity openDownloads() throws Exception {
		// Course index 0 of the newest list is "Sales Basics".
		CourseDetailActivity detail = openCourse(0);
		detail.findViewById(R.id.txt_course_detail_download).performClick();
		final DetailDloadActivity download = next(detail, DetailDloadActivity.class);
		waitFor("the download list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return download.getAdapter() != null;
			}
		});
		return download;
	}

	/** Downloads every section of "Sales Basics" from its download screen, as a user does. */
	private OfflineCourseSectionBean downloadSalesBasics() throws Exception {
		// The check-download button queues service starts. Robolectric does not run them, so each
		// poll drains the queue before reading the row.
		DetailDloadActivity download = openDownloads();
		download.findViewById(R.id.txt_course_check_download).performClick();
		waitFor("the handbook to be downloaded and encrypted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				runStartedServices();
				List<OfflineCourseSectionBean> rows = DataSupport.where("child_id = ?", "100112").find(OfflineCourseSectionBean.class);
				// Done only when exactly one handbook row exists, finished and encrypted; a second
				// row would keep waiting.
				return rows.size() == 1 && "finish".equals(rows.get(0).getDown_state()) && "encrypt".equals(rows.get(0).getCryptState());
			}
		});
		// Queried again so the caller gets the row with its final path and states.
		return DataSupport.where("child_id = ?", "100112").find(OfflineCourseSectionBean.class).get(0);
	}

	/**
	 * Drains every queued service intent; only those carrying "downBean" reach onStartCommand,
	 * with flags 0 and start id 1, and the rest are discarded.
	 */
	private void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.hasExtra("downBean")) {
				service.onStartCommand(intent, 0, 1);
			}
		}
	}

	private static ListView newestCourses(CourseActivity courses) throws Exception {
		AllCourseFragment all = (AllCourseFragment) courses.getSupportFragmentManager().getFragments().get(0);
		// Page 1 of the course pager holds the newest courses; the wait needs all six loaded.
		final AllCourseBFragment newest = (AllCourseBFragment) all.setAdapter().getFragments()[1];
		waitFor("the newest courses", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return newest.getList().size() == 6;
			}
		});
		// Returns the inner ListView, whose item positions are offset by one.
		return ((PullToRefreshListView) newest.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private CourseDetailActivity openCourse(int index) throws Exception {
		CourseActivity.fragmentPosition = 0;
		final CourseActivity courses = start(CourseActivity.class, new Intent());
		// Index 0 clicks position 1, matching the offset.
		newestCourses(courses).performItemClick(null, index + 1, index + 1);
		waitFor("the course screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(courses).peekNextStartedActivity() != null;
			}
		});
		return next(courses, CourseDetailActivity.class);
	}

	private void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline; on gives a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
