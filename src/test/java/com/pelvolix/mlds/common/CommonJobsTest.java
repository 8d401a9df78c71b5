/*
 * Drives the app's shared features end to end under Robolectric: sharing a document to WeChat, QQ
 * and Weibo, applying a downloaded skin package, starting push and routing a pushed message, QR
 * class sign-in, the EPUB reader and the photo picker. Each test logs in or starts an activity
 * through the base class helpers, clicks views as a user would, and follows each started intent
 * into the next screen with next or start. Work that finishes later is awaited with waitFor
 * polling a condition, never with fixed delays. Several tests read or set static fields of app
 * classes, such as recorded SDK requests, scan results, selected paths and tab positions. So a
 * test clears a value before acting wherever a leftover one could make its check pass.
 */
package com.pelvolix.mlds.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.home.view.HomeContentLayout;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.wxapi.WXEntryActivity;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.common.base.activity.ShareActivity;
import com.pelvolix.mlds.common.base.controller.QQshare;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;
import com.baidu.android.pushservice.PushManager;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareAPIImpl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the test server, login, activity start and wait helpers from AppTestBase. The tests
 * keep no instance state; they share only the static app fields they set and clear themselves.
 */
public class CommonJobsTest extends AppTestBase {

	// Share

	@Test
	public void sharesADocumentToWeChatQQAndWeibo() throws Exception {
		// The expected strings are what the test server returns for the document openFirstDocument
		// opens. The link must match exactly, query string included, on all three targets.
		DocDetailActivity detail = openFirstDocument();
		String title = "Sales Playbook 2024";
		String text = "Our selling process step by step, from the first call to the signed contract.";
		String link = server().getBaseUrl() + "/share/page?type=3&id=6001";

		// Cleared first so the wait below can only succeed on a request made by this share, not on
		// one left behind by an earlier test.
		WXApiImpl.lastReq = null;
		share(detail, R.id.tvWechat);
		waitFor("WeChat", () -> WXApiImpl.lastReq != null);
		// The request must carry a web-page object holding the document link and a non-empty
		// thumbnail, and it must target a chat session rather than the timeline.
		SendMessageToWX.Req wx = (SendMessageToWX.Req) WXApiImpl.lastReq;
		assertEquals(title, wx.message.title);
		assertEquals(text, wx.message.description);
		assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
		assertTrue(wx.message.thumbData.length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
		// The WeChat step ends by starting WXEntryActivity on the application. The test runs it
		// with that same intent and expects it to finish at once.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(start(WXEntryActivity.class, answer).isFinishing());

		// The first QQ attempt runs with no QQ package installed, so it only shows the install
		// hint. Installing a package under QQ's name in the shadow package manager lets the second
		// attempt go through to the success toast.
		share(detail, R.id.tvZone);
		waitForLatestToast(detail.getString(R.string.share_install_zone));
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(detail.getPackageManager()).installPackage(qq);
		share(detail, R.id.tvZone);
		waitForLatestToast("分享成功");
		// The bundle given to the Tencent object uses the title, summary and targetUrl keys, and
		// imageLocalUrl must name an image file already written to disk with some content.
		Bundle toQQ = QQshare.mTencent.lastShare;
		assertEquals(title, toQQ.getString("title"));
		assertEquals(text, toQQ.getString("summary"));
		assertEquals(link, toQQ.getString("targetUrl"));
		assertTrue(new File(toQQ.getString("imageLocalUrl")).length() > 0);

		// Weibo goes through ShareActivity. The test waits for that intent, launches it with next,
		// then waits for its API object to record the multi-message request.
		share(detail, R.id.tvSina);
		waitFor("the Weibo screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		next(detail, ShareActivity.class);
		WeiboShareAPIImpl weibo = (WeiboShareAPIImpl) ShareActivity.mWeiboShareAPI;
		waitFor("Weibo", () -> weibo.lastRequest != null);
		SendMultiMessageToWeiboRequest post = (SendMultiMessageToWeiboRequest) weibo.lastRequest;
		// The post text is a fixed lead-in, then the documents menu name in brackets, then the
		// title and text joined without a space.
		assertEquals("I found this useful and would like to hear what you think.【"
				+ detail.getString(R.string.main_menu_doc) + "】" + title + text, post.multiMessage.textObject.text);
		assertEquals(link, post.multiMessage.mediaObject.actionUrl);
		assertNotNull(post.multiMessage.imageObject.image);
	}

	// Skin

	@Test
	public void aSkinPackageRedrawsTheRegisteredViews() throws Exception {
		MainActivity main = login();
		HomeContentLayout home = views(main.getWindow().getDecorView(), HomeContentLayout.class).get(0);
		// Before any skin is applied, the bar shows the app's own bitmap background.
		assertTrue(home.getActionBar().getBackground() instanceof BitmapDrawable);
		// Builds a real APK whose only resource overrides common_actionbar_bg with a colour, and
		// stores its file name on the user rows. The focus change is what makes MainActivity apply
		// it here.
		buildSkin(skinFile("blue.apk"), "com.example.skin.blue", "#ff2255aa");
		useSkin("blue.apk");
		main.onWindowFocusChanged(true);
		assertEquals("com.example.skin.blue", ZXYApplication.skinPackageName);
		// Only the RGB bits are compared, so the alpha the drawable reports cannot fail the check.
		// For example, 0xff2255aa masked with 0xffffff gives 0x2255aa.
		assertEquals(0x2255aa, ((ColorDrawable) home.getActionBar().getBackground()).getColor() & 0xffffff);
	}

	@Test
	public void anUnreadableSkinIsDeletedAndTheAppsOwnIsKept() throws Exception {
		MainActivity main = login();
		File skin = skinFile("red.apk");
		// The file named on the user row holds plain text, so loading it must fail. The app then
		// deletes the file and keeps its own package name and bitmap bar.
		write(skin, "not a skin".getBytes(StandardCharsets.UTF_8));
		useSkin("red.apk");
		main.onWindowFocusChanged(true);
		assertFalse(skin.exists());
		assertEquals(main.getPackageName(), ZXYApplication.skinPackageName);
		HomeContentLayout home = views(main.getWindow().getDecorView(), HomeContentLayout.class).get(0);
		assertTrue(home.getActionBar().getBackground() instanceof BitmapDrawable);
	}

	// Push

	@Test
	public void loginStartsPushAndAPushedMessageOpensTheMessages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Push is stopped first, so the later isPushEnabled check proves that login turned it on.
		PushManager.stopWork(app);
		login();
		assertTrue(PushManager.isPushEnabled(app));

		// A fresh MainActivity receives a new intent carrying the baidu_push_message extra.
		// Clearing the started queue first makes the next started activity the one that this
		// intent caused.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		shadowOf(main.get()).clearNextStartedActivities();
		main.newIntent(new Intent(app, MainActivity.class).putExtra("baidu_push_message", "A new course is open"));
		assertEquals(MessageActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	// QR scan

	@Test
	public void aScannedClassCodeSignsInAndAnEmptyScanIsRefused() throws Exception {
		MainActivity main = login();
		// The scanned URL carries a class course id and a class id, and signing in from them ends
		// in the success toast. An empty text gets the failure toast with no wait, so that path
		// answers without a server call.
		scan(main, "http://127.0.0.1/sign?classCourseId=5101&classId=4001");
		waitForLatestToast(main.getString(R.string.sign_success));
		scan(main, "");
		assertEquals(main.getString(R.string.registration_failure), ShadowToast.getTextOfLatestToast());
	}

	// EPUB reader

	@Test
	public void readsAnEpubByItsContentsAndPages() throws Exception {
		// Three chapters give three pages, so the counter reads 1/3 and the first page holds the
		// first chapter heading. The title shown comes from the book metadata.
		File file = epub("Time Management", "Planning your week", "Meetings that work", "Saying no");
		EpubMainActivity reader = start(EpubMainActivity.class, new Intent().putExtra(EpubMainActivity.BOOK_PATH_KEY, file.getPath()));
		waitFor("the first page", () -> page(reader) != null && reader.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		assertEquals("Time Management", text(reader, R.id.docNameText));
		assertEquals("1/3", text(reader, R.id.pageNumber));
		assertTrue(page(reader).contains("Planning your week"));

		// A tap on the content view shows the contents panel. Its items are the section titles in
		// order, and clicking item 2 jumps to the last chapter, page 3/3.
		reader.findViewById(R.id.epub_content).performClick();
		View contents = reader.findViewById(R.id.dirLayout);
		assertEquals(View.VISIBLE, contents.getVisibility());
		ListView chapters = views(contents, ListView.class).get(0);
		assertEquals(Arrays.asList("Planning your week", "Meetings that work", "Saying no"), items(chapters));
		chapters.performItemClick(null, 2, 2);
		assertTrue(page(reader).contains("Saying no"));
		assertEquals("3/3", text(reader, R.id.pageNumber));

		// The slider is zero-based: progress 1 shows the second chapter and the counter reads 2/3.
		reader.getPageSlider().setProgress(1);
		assertTrue(page(reader).contains("Meetings that work"));
		assertEquals("2/3", text(reader, R.id.pageNumber));
	}

	@Test
	public void aFileThatIsNoEpubIsNotOpened() throws Exception {
		// A zip archive with no EPUB structure inside. The reader must close itself and show the
		// exact toast text asserted below.
		File file = File.createTempFile("notes", ".epub");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("notes.txt"));
		zip.write("plain text".getBytes(StandardCharsets.UTF_8));
		zip.close();
		EpubMainActivity reader = start(EpubMainActivity.class, new Intent().putExtra(EpubMainActivity.BOOK_PATH_KEY, file.getPath()));
		waitFor("the reader to close", reader::isFinishing);
		assertEquals("不能读取改文件", ShadowToast.getTextOfLatestToast());
	}

	// Photo picker

	@Test
	public void picksPhotosFromAnAlbumAndHandsThemBack() throws Exception {
		// Storage is marked mounted so the picker can list the media store. The static selection
		// map is emptied so picks from earlier tests cannot leak in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZXYApplication.selectPathMap.clear();
		// One screenshot and four camera photos, each with its own modified time. Together they
		// give a five-picture aggregate album, a Camera album of 4 and a Screenshots album of 1.
		// The camera paths are what the wall grid's items must equal.
		image("Pictures/Screenshots/", "menu.png", 100);
		List<String> camera = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			camera.add(image("DCIM/Camera/", "photo" + i + ".jpg", 100 + i));
		}
		CommunityBean group = new CommunityBean();
		group.setName("Sales Team");
		ActivityController<SendTalkActivity> talk = Robolectric.buildActivity(SendTalkActivity.class,
				new Intent().putExtra("serializeEntity", group)).setup();
		GridView chosen = (GridView) talk.get().findViewById(R.id.choose_iamge_gridview);
		// The selectImg view in the first cell of the chosen-image grid opens a popup, and that
		// popup's album button starts PhotoAlbumActivity.
		chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.selectImg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_photo_album).performClick();

		PhotoAlbumActivity albums = next(talk.get(), PhotoAlbumActivity.class);
		ListView list = (ListView) albums.findViewById(R.id.select_img_listView);
		// The aggregate album comes first, then the folders. Clicking row 1 opens the Camera album
		// and finishes the album list.
		assertEquals(Arrays.asList("最近照片(5)", "Camera(4)", "Screenshots(1)"), albumNames(list));
		list.performItemClick(null, 1, 1);
		assertTrue(albums.isFinishing());

		PhotoWallActivity wall = next(albums, PhotoWallActivity.class);
		GridView photos = (GridView) wall.findViewById(R.id.photo_wall_grid);
		assertEquals(new HashSet<Object>(camera), new HashSet<Object>(items(photos)));
		// Four taps against a limit of three: the fourth tap is refused with the size-limit toast,
		// and the done button shows 3 in place of the %s in its label.
		for (int i = 0; i < 4; i++) {
			photos.getAdapter().getView(i, null, photos).performClick();
		}
		assertEquals(wall.getString(R.string.photo_size_limit), ShadowToast.getTextOfLatestToast());
		TextView done = (TextView) wall.findViewById(R.id.topbar_right_btn);
		assertEquals(wall.getString(R.string.photo_size).replace("%s", "3"), done.getText().toString());
		done.performClick();
		assertTrue(wall.isFinishing());

		// Pausing and resuming SendTalkActivity makes it take up the new selection. The shared map
		// then holds the first three wall items, whatever their order.
		talk.pause().resume();
		assertEquals(3, chosen.getAdapter().getCount());
		assertEquals(new HashSet<Object>(items(photos).subList(0, 3)), new HashSet<Object>(ZXYApplication.selectPathMap.values()));
	}

	// Helpers

	private static DocDetailActivity openFirstDocument() throws Exception {
		login();
		// Set before start so DocActivity opens on tab 0, whose first fragment is cast to
		// AllDocFragment.
		DocActivity.fragmentPosition = 0;
		DocActivity docs = start(DocActivity.class, new Intent());
		AllDocFragment all = (AllDocFragment) docs.getSupportFragmentManager().getFragments().get(0);
		// The newest-documents list sits in the second child fragment's pull-to-refresh view. The
		// wait needs more than two rows before the click on position 1.
		ListView newest = (ListView) all.setAdapter().getFragments()[1].getView().findViewById(R.id.pull_refresh_list)
				.findViewById(android.R.id.list);
		waitFor("the documents", () -> newest.getAdapter() != null && newest.getAdapter().getCount() > 2);
		newest.performItemClick(null, 1, 0);
		waitFor("the document", () -> shadowOf(docs).peekNextStartedActivity() != null);
		return next(docs, DocDetailActivity.class);
	}

	private static void share(Activity from, int target) throws Exception {
		// Opens the share dialog from the activity's share button, checks that it is showing, then
		// taps one target inside it. That way the target lookup never acts on an older dialog.
		from.findViewById(R.id.common_activity_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(target).performClick();
	}

	private static File skinFile(String name) {
		// The app looks for skins in this folder of external storage. The parent folders are
		// created so that both write and aapt can create the file.
		File file = new File(Environment.getExternalStorageDirectory(), "ltzm/zxy/skin/" + name);
		file.getParentFile().mkdirs();
		return file;
	}

	/** A skin package as aapt builds it: the home action bar's background in one colour. */
	private static void buildSkin(File apk, String pkg, String colour) throws Exception {
		// A temp file is created and then deleted only to reserve a unique name, which is reused
		// as the build directory.
		File dir = File.createTempFile("skin", "");
		dir.delete();
		new File(dir, "res/values").mkdirs();
		write(new File(dir, "AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ pkg + "\"/>").getBytes(StandardCharsets.UTF_8));
		write(new File(dir, "res/values/skin.xml"), ("<resources><drawable name=\"common_actionbar_bg\">" + colour
				+ "</drawable></resources>").getBytes(StandardCharsets.UTF_8));
		// Needs aapt on the PATH and the framework resources at the fixed path. A non-zero exit
		// code fails the test.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
	}

	private static void useSkin(String name) {
		ContentValues skin = new ContentValues();
		skin.put("skin_name", name);
		// The skin choice is stored on UserBean rows, and updateAll writes the name to every row.
		DataSupport.updateAll(UserBean.class, skin);
	}

	private static void scan(MainActivity main, String text) {
		main.findViewById(R.id.scanBtn).performClick();
		// Clicking scan must start an activity for result with request code 1. The capture
		// activity then runs with scanResult preset, and its result is fed back to MainActivity
		// the way the system would deliver it.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, scan.requestCode);
		MipcaActivityCapture.scanResult = text;
		try {
			MipcaActivityCapture camera = start(MipcaActivityCapture.class, scan.intent);
			shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		} finally {
			MipcaActivityCapture.scanResult = null;
		}
	}

	private static File epub(String title, String... chapters) throws Exception {
		Book book = new Book();
		book.getMetadata().addTitle(title);
		for (int i = 0; i < chapters.length; i++) {
			String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + chapters[i] + "</title></head><body><h1>"
					+ chapters[i] + "</h1><p>Chapter " + (i + 1) + "</p></body></html>";
			// Section titles become the reader's contents list. Each chapter file gets a 1-based
			// name and an h1 holding its title, which the page checks look for.
			book.addSection(chapters[i], new Resource(html.getBytes(StandardCharsets.UTF_8), "chapter" + (i + 1) + ".xhtml"));
		}
		File file = File.createTempFile("book", ".epub");
		FileOutputStream out = new FileOutputStream(file);
		new EpubWriter().write(book, out);
		out.close();
		return file;
	}

	/** The page the reader's first panel shows. */
	private static String page(EpubMainActivity reader) {
		List<WebView> panels = views(reader.findViewById(R.id.MainLayout), WebView.class);
		// Returns null until the first panel has loaded data, and the waits treat that as not
		// ready yet.
		if (panels.isEmpty() || shadowOf(panels.get(0)).getLastLoadDataWithBaseURL() == null) {
			return null;
		}
		return shadowOf(panels.get(0)).getLastLoadDataWithBaseURL().data;
	}

	/** A picture in the phone's gallery: its row in the media store and its file. */
	private static String image(String folder, String name, long modified) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// RELATIVE_PATH places the row in the album named after the folder's last segment. The
		// file path is then read back from DATA, so the bitmap is written where the media store
		// says the picture lives.
		values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		android.net.Uri row = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 40 by 30 bitmap is written as JPEG bytes, even when the name ends in .png.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	private static List<String> albumNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Reads each album row's path label, which holds the album name and its count in
			// parentheses.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.select_img_gridView_path))
					.getText().toString());
		}
		return names;
	}

	private static List<String> items(AdapterView<?> list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// String.valueOf lets items that are paths or chapter titles be compared as plain
			// strings.
			items.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return items;
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	private static void waitForLatestToast(String text) throws Exception {
		// Checks only the latest toast, so an older toast with the same text stops counting once a
		// newer one appears.
		waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
