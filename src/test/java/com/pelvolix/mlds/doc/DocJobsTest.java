/*
 * Drives the document screens through Robolectric: the newest-documents list, directories, a
 * document's detail and discussion, downloads, favourites, points and the offline list. Each test
 * builds its chain of activities in order, login, then the document list, then a detail, then a
 * viewer, and takes each started activity with next. Progress is read from Robolectric shadows
 * rather than from the screens: the next started activity, the latest popup window and the latest
 * toast. Conditions are handed to the inherited waitFor, because lists, prompts and messages are
 * filled after the click that asks for them.
 */
package com.pelvolix.mlds.doc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.offline.view.OfflineFragment;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class DocJobsTest extends AppTestBase {

	/**
	 * Reads the text of the view with the given id from every data row, starting at the header
	 * count and stopping the footer count short of the adapter's total; with 1 header, 1 footer
	 * and 9 adapter items it reads rows 1 to 7. Each row is built fresh by getView with no
	 * recycled view, so reading leaves the rows on screen alone. A null adapter gives an empty
	 * list.
	 */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The condition holds only at the exact size, not at a larger one, so a list that overshoots
	 * never satisfies it.
	 */
	private static void waitForSize(String what, final ListView list, final int id, final int size) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return texts(list, id).size() == size;
			}
		});
	}

	private static void waitForStart(String what, final Activity from) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the started intent queued, so it can still be
				// taken after the wait.
				return Shadows.shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	/**
	 * Any popup of the application satisfies the wait, whatever its content; once one is showing,
	 * the latest window is read again and returned.
	 */
	private static PopupWindow popup(String what) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		});
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void waitForLatestToast(final String text) throws Exception {
		waitFor("the message \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast followed by another one
				// does not count.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static ListView list(View page) {
		// These lists sit inside a pull-to-refresh wrapper and are reached through it by the
		// platform's android.R.id.list.
		return (ListView) page.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
	}

	private static DocActivity openDocuments() throws Exception {
		login();
		// fragmentPosition is static, so it is reset to 0 before the start; otherwise a value left
		// by an earlier run would pick another section.
		DocActivity.fragmentPosition = 0;
		return start(DocActivity.class, new Intent());
	}

	private static DocDetailActivity openDocument(int position) throws Exception {
		DocActivity docs = openDocuments();
		AllDocFragment all = (AllDocFragment) docs.getSupportFragmentManager().getFragments().get(0);
		// Page 1 of the adapter's fragments holds the newest documents; all 7 must be listed
		// before a row is clicked.
		ListView newest = list(all.setAdapter().getFragments()[1].getView());
		waitForSize("the newest documents", newest, R.id.more_survey_titleTxt, 7);
		// position is the 0-based document index; the list position passed is one ahead of it, and
		// the id is the index itself.
		newest.performItemClick(null, position + 1, position);
		waitForStart("the document detail", docs);
		return next(docs, DocDetailActivity.class);
	}

	/** Downloads the first document from its detail screen and returns the viewer it opens. */
	private static PDFActivity downloadFirstDocument() throws Exception {
		return download(openDocument(0));
	}

	private static PDFActivity download(DocDetailActivity detail) throws Exception {
		// The download button first raises a mobile data prompt; its right button confirms it, and
		// only then is the viewer started.
		detail.findViewById(R.id.txt_course_detail_download).performClick();
		PopupWindow mobileData = popup("the mobile data prompt");
		mobileData.getContentView().findViewById(R.id.rightBtn).performClick();
		waitForStart("the viewer", detail);
		return next(detail, PDFActivity.class);
	}

	@Test
	public void listsAllDocumentsAndByDirectory() throws Exception {
		DocActivity docs = openDocuments();
		AllDocFragment all = (AllDocFragment) docs.getSupportFragmentManager().getFragments().get(0);
		ListView newest = list(all.setAdapter().getFragments()[1].getView());
		waitForSize("the newest documents", newest, R.id.more_survey_titleTxt, 7);
		assertEquals("Sales Playbook 2024", texts(newest, R.id.more_survey_titleTxt).get(0));

		// The tab strip's first child holds the tab views; tab 0 opens the directory list.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) all.getView().findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(0).performClick();
		final ListView dirs = (ListView) all.getView().findViewById(R.id.fListView);
		waitForSize("the directories", dirs, R.id.directory_name, 4);
		assertEquals(Arrays.asList("All", "Sales", "Product", "Management"), texts(dirs, R.id.directory_name));
		// Row 1 is "Sales", which cuts the newest list from 7 documents to 3 and renames the first
		// tab.
		dirs.performItemClick(null, 1, 1);
		waitForSize("the sales documents", newest, R.id.more_survey_titleTxt, 3);
		assertEquals(Arrays.asList("Sales Playbook 2024", "Customer Visit Checklist", "Team Meeting Minutes"),
				texts(newest, R.id.more_survey_titleTxt));
		assertEquals("Sales", ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void showsADocumentsBriefAndDiscussionAndTakesAComment() throws Exception {
		DocDetailActivity detail = openDocument(0);
		assertEquals("Sales Playbook 2024", text(detail, R.id.details_title));
		assertEquals("Uploaded by: Tina Teacher", text(detail, R.id.upload_person));
		assertEquals("Introduction:Our selling process step by step, from the first call to the signed contract.",
				text(detail, R.id.txtDescription));
		assertEquals(3, ((GridView) detail.findViewById(R.id.tabGrid)).getAdapter().getCount());

		// The wait needs both the discussion list to exist and its two comments to be loaded,
		// since the list is filled after the click.
		detail.findViewById(R.id.input).performClick();
		final View disView = detail.findViewById(R.id.disView);
		waitFor("the discussion", new Callable<Boolean>() {
			public Boolean call() {
				return disView.findViewById(R.id.pull_refresh_list) != null && texts(list(disView), R.id.contentTxt).size() == 2;
			}
		});
		// layoutAddDis opens the input box and sendContent posts. After the success toast the list
		// reloads to 3 rows, with the new comment last at index 2.
		detail.findViewById(R.id.layoutAddDis).performClick();
		((EditText) detail.findViewById(R.id.inputContent)).setText("Worth reading twice.");
		detail.findViewById(R.id.sendContent).performClick();
		waitForLatestToast(detail.getString(R.string.course_detail_tab_dis_success));
		waitForSize("the new comment", list(disView), R.id.contentTxt, 3);
		assertEquals("Worth reading twice.", texts(list(disView), R.id.contentTxt).get(2));
	}

	@Test
	public void downloadsADocumentAndOpensItsDecryptedCopy() throws Exception {
		DocDetailActivity detail = openDocument(0);
		PDFActivity viewer = download(detail);
		assertEquals("Sales Playbook 2024", text(viewer, R.id.media_title));
		// The "serializeEntity" extra carries the file the viewer shows; its path must hold
		// exactly the bytes of the plain source file.
		MediaPlayBean shown = (MediaPlayBean) viewer.getIntent().getSerializableExtra("serializeEntity");
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/files/sales-handbook.pdf").toPath()),
				Files.readAllBytes(new File(shown.getMideaUrl()).toPath()));

		// Opened a second time, the decrypted copy is found intact.
		detail.findViewById(R.id.playViewImg).performClick();
		waitForStart("the viewer again", detail);
		next(detail, PDFActivity.class);
	}

	@Test
	public void listsADownloadedDocumentUnderOffline() throws Exception {
		downloadFirstDocument();
		// Built directly rather than started from another screen, since downloading alone is what
		// fills the offline list.
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, new Intent()).setup().windowFocusChanged(true).get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) offline.findViewById(R.id.tabs)).getChildAt(0);
		// The second tab switches to the document list read below.
		tabs.getChildAt(1).performClick();
		OfflineFragment tabbed = (OfflineFragment) offline.getSupportFragmentManager().getFragments().get(0);
		ListView docs = (ListView) tabbed.getDocFragment().getView().findViewById(R.id.doc_base_listview);
		waitForSize("the offline documents", docs, R.id.more_survey_titleTxt, 1);
		assertEquals("Sales Playbook 2024", texts(docs, R.id.more_survey_titleTxt).get(0));
		assertEquals("Tina Teacher", texts(docs, R.id.contentTxt).get(0));
		// Unlike the pull-to-refresh lists, the first row is clicked with position 0.
		docs.performItemClick(null, 0, 0);
		waitForStart("the viewer", offline);
		next(offline, PDFActivity.class);
	}

	@Test
	public void aDocumentWithoutPermissionIsNeitherOpenedNorDiscussed() throws Exception {
		// Index 3 is the document without permission.
		DocDetailActivity detail = openDocument(3);
		assertEquals("Expense Policy", text(detail, R.id.details_title));
		detail.findViewById(R.id.txt_course_detail_download).performClick();
		waitForLatestToast(detail.getString(R.string.doc_detail_head_look_cannot));
		// A null peek proves that no activity was started after the refusal.
		assertEquals(null, Shadows.shadowOf(detail).peekNextStartedActivity());

		detail.findViewById(R.id.input).performClick();
		final View disView = detail.findViewById(R.id.disView);
		waitFor("the discussion", new Callable<Boolean>() {
			public Boolean call() {
				// Only the add button is awaited here, not the comments.
				return disView.findViewById(R.id.layoutAddDis) != null;
			}
		});
		detail.findViewById(R.id.layoutAddDis).performClick();
		assertEquals(detail.getString(R.string.doc_detail_head_dis_cannot), ShadowToast.getTextOfLatestToast());
		// The input box stays hidden after the refusal.
		assertEquals(View.GONE, detail.findViewById(R.id.inputContentView).getVisibility());
	}

	@Test
	public void aFavouriteIsUndoneAfterTheScreenTurns() throws Exception {
		DocDetailActivity detail = openDocument(1);
		// The success toast shows that the favourite was stored.
		detail.findViewById(R.id.txt_course_detail_collect).performClick();
		waitForLatestToast(detail.getString(R.string.course_detail_bottom_collect_success));
		// Turned, the screen is built again from the same intent, as a device does.
		DocDetailActivity turned = start(DocDetailActivity.class, detail.getIntent());
		// Pressing again on the rebuilt screen must undo the favourite, so the state has to be
		// read again when the screen is built.
		turned.findViewById(R.id.txt_course_detail_collect).performClick();
		waitForLatestToast(detail.getString(R.string.course_detail_bottom_uncollect_success));
	}

	@Test
	public void aDownloadThatCostsPointsAsksFirst() throws Exception {
		DocDetailActivity detail = openDocument(1);
		detail.findViewById(R.id.txt_course_detail_download).performClick();
		PopupWindow ask = popup("the points prompt");
		// Index 1 costs points, so the download asks with this text before anything is fetched.
		assertEquals("Downloading this document costs 5 points. Download it?", text(ask.getContentView(), R.id.content));
	}
}
