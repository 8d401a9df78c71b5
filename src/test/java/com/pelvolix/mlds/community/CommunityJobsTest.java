/*
 * Exercises the community screens against the test server: listing and entering communities,
 * applying to join, and the talk feed with its praise, collect, reply and forward actions. It also
 * covers viewing and sending photos, and managing members. Tests log in, open CommunityTabActivity
 * on a chosen tab, tap a community by name and follow the started intent to the next screen. They
 * wait on list contents, never on timing. Rows are found by their visible text, and popups are
 * read from Robolectric's latest popup window, so each step relies on the click before it having
 * opened the expected popup. The @After hook clears the static UploadBitmap list that the picker
 * tests fill.
 */
package com.pelvolix.mlds.community;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.community.bean.PopupWindowTitle;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.view.AllMemberPagerFragment;
import com.pelvolix.mlds.business.community.view.CheckMemberPagerFragment;
import com.pelvolix.mlds.business.community.view.CheckPhotoActivity;
import com.pelvolix.mlds.business.community.view.ClassmateListActivity;
import com.pelvolix.mlds.business.community.view.CommunityDetailActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.business.community.view.ForwardingActivity;
import com.pelvolix.mlds.business.community.view.MemberPagerActivity;
import com.pelvolix.mlds.business.community.view.PhotoViewByLocalActivity;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.common.utils.ImageViewUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3000dp height gives a screen tall enough for the lists to lay out their rows as children.
 * The helpers read those rows through getChildAt and getChildCount.
 */
@Config(qualifiers = "h3000dp")
public class CommunityJobsTest extends AppTestBase {

	@After
	public void forgetThePicturesKeptForUpload() {
		// UploadBitmap.bmp is static, so pictures picked in one test would otherwise be counted in
		// the next.
		UploadBitmap.bmp.clear();
	}

	@Test
	public void listsAllCommunitiesAndMineByClass() throws Exception {
		login();
		// Tab 0 holds two lists, and both show all six communities in this order.
		List<ListView> all = lists(openCommunities(0));
		List<String> names = Arrays.asList("Sales Skills Circle", "Product Managers", "Photography Club", "Reading Corner",
				"Leadership Class 2024", "Old Projects Archive");
		assertEquals(names, texts(all.get(0), R.id.community_name));
		assertEquals(names, texts(all.get(1), R.id.community_name));

		// On tab 1, the first list holds only the class community. The second list holds other
		// communities the user belongs to, leaving out the class one and the one not joined.
		List<ListView> mine = lists(openCommunities(1));
		assertEquals(Arrays.asList("Leadership Class 2024"), texts(mine.get(0), R.id.community_name));
		List<String> open = texts(mine.get(1), R.id.community_name);
		assertTrue(open.contains("Old Projects Archive"));
		assertFalse(open.contains("Photography Club"));
		assertFalse(open.contains("Leadership Class 2024"));
	}

	@Test
	public void aCommunityNotJoinedShowsItsDetailAndTakesAnApplication() throws Exception {
		login();
		CommunityDetailActivity detail = next(enter("Photography Club"), CommunityDetailActivity.class);
		final AdapterView<?> admins = (AdapterView<?>) detail.findViewById(R.id.gv_user);
		// The admin grid fills only after the detail request returns, so the names are checked
		// once it has rows.
		waitFor("the admins", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return admins.getAdapter().getCount() > 0;
			}
		});
		assertEquals("Photography Club", text(detail, R.id.more_live_tv_name));
		assertEquals("12 members", text(detail, R.id.member_num));
		assertEquals(Arrays.asList("Raj Patel"), texts(admins, R.id.member_name));
		Button apply = (Button) detail.findViewById(R.id.btn_opt);
		assertEquals(detail.getString(R.string.apply_join), apply.getText().toString());

		// After a successful application the button switches to the under-review text and stops
		// being clickable. Reopening the community shows the same state, so the server kept the
		// application.
		apply.performClick();
		waitForToast(detail.getString(R.string.apply_success));
		assertEquals(detail.getString(R.string.apply_check), apply.getText().toString());
		assertFalse(apply.isClickable());
		assertEquals(detail.getString(R.string.apply_check), text(next(enter("Photography Club"), CommunityDetailActivity.class), R.id.btn_opt));
	}

	@Test
	public void aCommunityUnderReviewWaitsAndAClosedOneDoesNotOpen() throws Exception {
		login();
		CommunityDetailActivity detail = next(enter("Reading Corner"), CommunityDetailActivity.class);
		assertEquals(detail.getString(R.string.apply_check), text(detail, R.id.btn_opt));
		assertFalse(detail.findViewById(R.id.btn_opt).isClickable());

		CommunityTabActivity communities = openCommunities(0);
		// Tapping the closed community shows a CenterPopupWindow with the closed notice and starts
		// no screen, which the null next-started check proves.
		click(lists(communities).get(0), "Old Projects Archive");
		waitFor("the closed notice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return latestPopup() instanceof CenterPopupWindow && latestPopup().isShowing();
			}
		});
		assertEquals(communities.getString(R.string.colsed_community),
				((CenterPopupWindow) latestPopup()).getContent().getText().toString());
		assertNull(shadowOf(communities).getNextStartedActivity());
	}

	@Test
	public void talksListTheDynamicRepliesToMeMineAndCollected() throws Exception {
		login();
		// The first list is the default feed. rb2 to rb4 switch it to replies to me, mine and
		// collected, and each tab call waits for the visible list to refill.
		CommunityTalkActivity talks = talks("Product Managers");
		assertEquals(Arrays.asList("Release 3.2 is out: faster search and a new report page.",
				"Please add your feature requests for the next quarter to this thread.",
				"Product catalogue for the partners, new edition attached."), contents(talkList(talks)));
		assertEquals(Arrays.asList("Please add your feature requests for the next quarter to this thread."), contents(tab(talks, R.id.rb2)));
		assertEquals(Arrays.asList("Please add your feature requests for the next quarter to this thread."), contents(tab(talks, R.id.rb3)));
		ListView collected = tab(talks, R.id.rb4);
		assertEquals(Arrays.asList("Product catalogue for the partners, new edition attached."), contents(collected));
		// The collected talk also lists its attached resource by file name.
		assertEquals(Arrays.asList("Product catalogue.pdf"), texts(collected, R.id.resource_name));
	}

	@Test
	public void praisingATalkAddsMeToItsPraises() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Sales Skills Circle");
		View row = row(talkList(talks), "Does anyone have a good answer");
		// The praise area stays hidden until someone praises. Praising through the row's action
		// popup puts the user's name there and changes the popup's praise label.
		assertFalse(row.findViewById(R.id.layout_xyq_praise_view).isShown());
		PopupWindowTitle actions = openActions(row);
		actions.getPriase().performClick();
		assertEquals("Sam Student", text(row, R.id.xyq_praise_view));
		assertTrue(row.findViewById(R.id.layout_xyq_praise_view).isShown());
		assertEquals(talks.getString(R.string.complete_praise), actions.getPraiseTxt().getText().toString());
	}

	@Test
	public void collectingATalkMarksItCollected() throws Exception {
		login();
		final CommunityTalkActivity talks = talks("Sales Skills Circle");
		PopupWindowTitle actions = openActions(row(talkList(talks), "Does anyone have a good answer"));
		assertEquals(talks.getString(R.string.community_collect), actions.getCollect().getText().toString());
		// The collected state is checked twice: once on this screen's popup, and again after
		// reopening the community, which reloads the feed from the server.
		actions.getCollect_layout().performClick();
		waitForToast(talks.getString(R.string.community_success_collect_hint));
		assertEquals(talks.getString(R.string.community_had_collect),
				openActions(row(talkList(talks), "Does anyone have a good answer")).getCollect().getText().toString());
		assertEquals(talks.getString(R.string.community_had_collect),
				openActions(row(talkList(talks("Sales Skills Circle")), "Does anyone have a good answer")).getCollect().getText().toString());
	}

	@Test
	public void replyingToATalkShowsTheReplyUnderIt() throws Exception {
		login();
		final CommunityTalkActivity talks = talks("Sales Skills Circle");
		openActions(row(talkList(talks), "Does anyone have a good answer")).getComment().performClick();
		View input = talks.findViewById(R.id.input_comments_layout);
		assertTrue(input.isShown());
		// Sending with empty input is refused with a toast and leaves the input open. With text,
		// the reply appears under the talk as the user's name, a colon and the text, and the input
		// hides again.
		talks.findViewById(R.id.send_comments).performClick();
		assertEquals(talks.getString(R.string.is_reply_content), ShadowToast.getTextOfLatestToast());

		((EditText) talks.findViewById(R.id.comments_input_editView)).setText("Ask what the problem costs them today.");
		talks.findViewById(R.id.send_comments).performClick();
		waitFor("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(talkList(talks), R.id.reply_content).contains("Sam Student: Ask what the problem costs them today.");
			}
		});
		assertFalse(input.isShown());
		// Reopening the community confirms that the reply was stored, not just added to the list
		// on screen.
		assertTrue(texts(talkList(talks("Sales Skills Circle")), R.id.reply_content).contains("Sam Student: Ask what the problem costs them today."));
	}

	@Test
	public void forwardingATalkSendsItToTheChosenCommunity() throws Exception {
		login();
		final CommunityTalkActivity talks = talks("Sales Skills Circle");
		openActions(row(talkList(talks), "Does anyone have a good answer")).getForwarding().performClick();
		final ForwardingActivity forward = next(talks, ForwardingActivity.class);
		final ListView targets = lists(forward).get(0);
		waitFor("the communities to forward to", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one row means the target communities have loaded.
				return targets.getCount() > 1;
			}
		});
		assertEquals(Arrays.asList("Sales Skills Circle", "Product Managers", "Leadership Class 2024"), texts(targets, R.id.forward_name));
		forward.findViewById(R.id.send_btn).performClick();
		// Sending before choosing a target is refused with the empty-class toast.
		assertEquals(forward.getString(R.string.xyq_empty_class), ShadowToast.getTextOfLatestToast());

		// Child 3 is the third community name, because names start at the list's second child, the
		// same offset click uses.
		targets.getChildAt(3).performClick();
		forward.findViewById(R.id.send_btn).performClick();
		waitForToast(forward.getString(R.string.xyq_send_success));
		assertTrue(forward.isFinishing());
		// The forwarded talk then heads the chosen community's feed, and its text starts with the
		// original talk's text.
		assertTrue(contents(talkList(talks("Leadership Class 2024"))).get(0).startsWith("Does anyone have a good answer"));
	}

	@Test
	public void aTalksPhotosOpenFullScreen() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Sales Skills Circle");
		View row = row(talkList(talks), "Our team visited three new stores");
		GridView photos = (GridView) row.findViewById(R.id.sg_gridview);
		assertEquals(3, photos.getAdapter().getCount());
		// Tapping the second of three photos opens the pager on item 1, shown as 2/3. Moving to
		// item 2 updates the counter to 3/3.
		photos.getChildAt(1).findViewById(R.id.image).performClick();
		PhotoViewByViewPagerActivity viewer = next(talks, PhotoViewByViewPagerActivity.class);
		assertEquals("2/3", text(viewer, R.id.photo_index));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.photo_pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(viewer, R.id.photo_index));
	}

	@Test
	public void sendsATalkWithTextAndPickedPhotos() throws Exception {
		login();
		// Two gallery pictures, so the single album below holds exactly two photos.
		gallery(2);
		final CommunityTalkActivity talks = talks("Leadership Class 2024");
		talks.findViewById(R.id.iv_edit).performClick();
		// iv_edit starts SendTalkActivity for result. The test builds that activity from the same
		// intent, so it can later hand the result back to the feed.
		Intent request = shadowOf(talks).getNextStartedActivityForResult().intent;
		ActivityController<SendTalkActivity> sending = Robolectric.buildActivity(SendTalkActivity.class, request).setup();
		final SendTalkActivity send = sending.get();
		// An empty talk is refused before any picture is picked.
		send.findViewById(R.id.send_btn).performClick();
		assertEquals(send.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());

		GridView picked = (GridView) send.findViewById(R.id.choose_iamge_gridview);
		// Both pictures are picked through the album and wall screens. After the pause and resume,
		// the picked grid reports three cells for two pictures.
		picked.getAdapter().getView(0, null, picked).findViewById(R.id.selectImg).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_photo_album).performClick();
		PhotoAlbumActivity album = next(send, PhotoAlbumActivity.class);
		((ListView) album.findViewById(R.id.select_img_listView)).performItemClick(null, 0, 0);
		PhotoWallActivity wall = next(album, PhotoWallActivity.class);
		GridView photos = (GridView) wall.findViewById(R.id.photo_wall_grid);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).performClick();
		photos.getAdapter().getView(1, null, photos).performClick();
		wall.findViewById(R.id.topbar_right_btn).performClick();
		sending.pause().resume();
		assertEquals(3, picked.getAdapter().getCount());

		((EditText) send.findViewById(R.id.shuoshuo_edit)).setText("Notes from the second session, with the whiteboard.");
		send.findViewById(R.id.send_btn).performClick();
		waitFor("the talk to be sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return send.isFinishing();
			}
		});
		// Sending leaves the first picture saved as photo1.JPEG under ImageViewUtils' save
		// address.
		assertTrue(new File(ImageViewUtils.getSaveAddress(), "photo1.JPEG").length() > 0);
		// The send result goes back to the feed the way the system would deliver it. The sending
		// activity is then destroyed before the feed is checked.
		shadowOf(talks).receiveResult(request, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		sending.pause().stop().destroy();
		waitFor("the new talk", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return contents(talkList(talks)).contains("Notes from the second session, with the whiteboard.");
			}
		});
		// The new talk's bean must carry both images. Items that are not a CommunityTalkBean are
		// skipped.
		ListAdapter shown = talkList(talks).getAdapter();
		for (int i = 0; i < shown.getCount(); i++) {
			if (shown.getItem(i) instanceof CommunityTalkBean
					&& ((CommunityTalkBean) shown.getItem(i)).getContent().startsWith("Notes from the second session")) {
				assertEquals(2, ((CommunityTalkBean) shown.getItem(i)).getImglist().size());
			}
		}
	}

	@Test
	public void picturesCheckedInAnAlbumAreKeptForUploadAndShown() throws Exception {
		login();
		gallery(3);
		// Cleared here as well as in @After, so the size check below counts only the pictures
		// checked in this test.
		UploadBitmap.bmp.clear();
		// The community package's own PhotoAlbumActivity, not the common picker. Clicking its
		// first album leads to CheckPhotoActivity.
		com.pelvolix.mlds.business.community.view.PhotoAlbumActivity album =
				start(com.pelvolix.mlds.business.community.view.PhotoAlbumActivity.class, new Intent());
		((ListView) album.findViewById(R.id.select_img_listView)).performItemClick(null, 0, 0);
		CheckPhotoActivity check = next(album, CheckPhotoActivity.class);
		GridView photos = (GridView) check.findViewById(R.id.pic_choose_gridview);
		assertEquals(3, photos.getAdapter().getCount());
		// Cells 0 and 2 are checked and confirmed, which leaves two pictures in UploadBitmap.bmp.
		photos.getChildAt(0).performClick();
		photos.getChildAt(2).performClick();
		assertTrue(((CheckBox) photos.getChildAt(2).findViewById(R.id.photo_wall_item_cb)).isChecked());
		check.findViewById(R.id.sure_btn).performClick();
		assertTrue(check.isFinishing());
		assertEquals(2, UploadBitmap.bmp.size());

		// The local viewer opened at index 1 reads 2/2, so it pages over the two kept pictures.
		PhotoViewByLocalActivity viewer = start(PhotoViewByLocalActivity.class, new Intent().putExtra("index", 1));
		assertEquals("2/2", text(viewer, R.id.photo_index));
	}

	@Test
	public void membersListAllAndThoseWaitingForApproval() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Product Managers");
		talks.findViewById(R.id.iv_friend).performClick();
		MemberPagerActivity members = next(talks, MemberPagerActivity.class);
		// The all-members page of the pager, found by fragment type once the looper has settled.
		final GridView all = grid(members, AllMemberPagerFragment.class);
		waitForRows(all);
		assertEquals(Arrays.asList("Sam Student", "Mei Lin", "Raj Patel"), texts(all, R.id.member_name));
		// The admin sees the close-community label on btn_close.
		assertEquals(members.getString(R.string.colse_community), text(members, R.id.btn_close));

		((ViewPager) members.findViewById(R.id.pager)).setCurrentItem(1);
		GridView waiting = grid(members, CheckMemberPagerFragment.class);
		waitForRows(waiting);
		assertEquals(Arrays.asList("Gus Guest", "Lena Fischer", "Tom Baker"), texts(waiting, R.id.member_name));
		// On the waiting tab the send_btn view is shown, and the approve and refuse steps use it.
		assertTrue(members.findViewById(R.id.send_btn).isShown());
	}

	@Test
	public void membersWaitingForApprovalShowAfterTheScreenIsRecreated() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Product Managers");
		talks.findViewById(R.id.iv_friend).performClick();
		ActivityController<MemberPagerActivity> controller =
				Robolectric.buildActivity(MemberPagerActivity.class, shadowOf(talks).getNextStartedActivity()).setup();
		// Lets the first load finish before recreating, so the check proves that the recreated
		// screen loads the waiting members again.
		waitForRequests();
		controller.recreate();
		MemberPagerActivity members = controller.get();
		((ViewPager) members.findViewById(R.id.pager)).setCurrentItem(1);
		GridView waiting = grid(members, CheckMemberPagerFragment.class);
		waitForRows(waiting);
		assertEquals(Arrays.asList("Gus Guest", "Lena Fischer", "Tom Baker"), texts(waiting, R.id.member_name));
	}

	@Test
	public void anAdminApprovesAndRefusesWaitingMembers() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Product Managers");
		// Opening, as its admin, a community with waiting members shows a notice popup. Its right
		// button opens the member screen on page 1, the waiting tab.
		waitFor("the new members notice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return latestPopup() instanceof CenterPopupWindow && latestPopup().isShowing();
			}
		});
		((CenterPopupWindow) latestPopup()).getRightBtn().performClick();
		MemberPagerActivity members = next(talks, MemberPagerActivity.class);
		assertEquals(1, ((ViewPager) members.findViewById(R.id.pager)).getCurrentItem());
		final GridView waiting = grid(members, CheckMemberPagerFragment.class);
		waitForRows(waiting);
		members.findViewById(R.id.btn_agree).performClick();
		// Approving with nothing selected is refused with a toast and no confirmation.
		assertEquals(members.getString(R.string.empty_select_txt), ShadowToast.getTextOfLatestToast());

		// Selecting the first waiting member and confirming approves only that member, so the list
		// drops to the other two in their order.
		waiting.getChildAt(0).findViewById(R.id.member_check).performClick();
		members.findViewById(R.id.btn_agree).performClick();
		confirm(members.getString(R.string.agree_community_dialog_txt));
		waitFor("the approved member to leave the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(waiting, R.id.member_name).equals(Arrays.asList("Lena Fischer", "Tom Baker"));
			}
		});

		// After send_btn is tapped, refusing removes both remaining members: the grid ends empty
		// and the operation bar hides.
		members.findViewById(R.id.send_btn).performClick();
		members.findViewById(R.id.btn_reject).performClick();
		confirm(members.getString(R.string.reject_community_dialog_txt));
		waitFor("the refused members to leave the list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return waiting.getAdapter().getCount() == 0;
			}
		});
		assertFalse(members.findViewById(R.id.layout_opt).isShown());
	}

	@Test
	public void aClassCommunityListsTheClassmates() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Leadership Class 2024");
		talks.findViewById(R.id.iv_friend).performClick();
		ClassmateListActivity classmates = next(talks, ClassmateListActivity.class);
		GridView all = grid(classmates, AllMemberPagerFragment.class);
		waitForRows(all);
		assertEquals(Arrays.asList("Tina Teacher", "Sam Student", "Gus Guest"), texts(all, R.id.member_name));
		// In the class community this user gets no close or leave button.
		assertFalse(classmates.findViewById(R.id.btn_close).isShown());
	}

	@Test
	public void aMemberLeavesACommunity() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Sales Skills Circle");
		talks.findViewById(R.id.iv_friend).performClick();
		ClassmateListActivity classmates = next(talks, ClassmateListActivity.class);
		waitForRows(grid(classmates, AllMemberPagerFragment.class));
		// A plain member sees the leave label on btn_close. Leaving finishes both the member
		// screen and the feed, and the community drops out of the user's tab 1 list.
		assertEquals(classmates.getString(R.string.exit_community), text(classmates, R.id.btn_close));
		classmates.findViewById(R.id.btn_close).performClick();
		confirm(classmates.getString(R.string.exit_community_dialog_txt));
		waitForToast(classmates.getString(R.string.exit_community_dialog_success));
		assertTrue(classmates.isFinishing());
		assertTrue(talks.isFinishing());
		assertFalse(texts(lists(openCommunities(1)).get(1), R.id.community_name).contains("Sales Skills Circle"));
	}

	@Test
	public void anAdminClosesACommunity() throws Exception {
		login();
		CommunityTalkActivity talks = talks("Product Managers");
		talks.findViewById(R.id.iv_friend).performClick();
		MemberPagerActivity members = next(talks, MemberPagerActivity.class);
		waitForRows(grid(members, AllMemberPagerFragment.class));
		members.findViewById(R.id.btn_close).performClick();
		confirm(members.getString(R.string.colse_community_dialog_txt));
		waitForToast(members.getString(R.string.colse_community_dialog_success));
		// Closing also finishes both screens, and the community leaves the user's list.
		assertTrue(members.isFinishing());
		assertTrue(talks.isFinishing());
		assertFalse(texts(lists(openCommunities(1)).get(1), R.id.community_name).contains("Product Managers"));
	}

	private static void confirm(String question) {
		// Every confirmation here is a CenterPopupWindow accepted through its right button, after
		// checking that its question matches.
		CenterPopupWindow popup = (CenterPopupWindow) latestPopup();
		assertEquals(question, popup.getContent().getText().toString());
		popup.getRightBtn().performClick();
	}

	private static GridView grid(FragmentActivity activity, Class<? extends Fragment> type) {
		// Idles the main looper first so the pager's fragments are attached and have views. Throws
		// if no fragment of the given type exists.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return views(fragment.getView(), GridView.class).get(0);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void waitForRows(final GridView grid) throws Exception {
		waitFor("the members", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A row counts only once a member name is bound, not just laid out.
				return grid.getChildCount() > 0 && !texts(grid, R.id.member_name).isEmpty();
			}
		});
	}

	/** Pictures in the phone's gallery, where the app's pickers find them. */
	private static void gallery(int count) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 1; i <= count; i++) {
			ContentValues values = new ContentValues();
			String name = "community-photo-" + i + ".png";
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			File file = new File(cursor.getString(0));
			cursor.close();
			file.getParentFile().mkdirs();
			// Copies the picture file of the same name from the directory given by a system
			// property, or its relative default. This way each new media store row points at a
			// real image.
			Files.copy(new File(System.getProperty("standin.files", "stubs/standin/files"), name).toPath(), file.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static PopupWindowTitle openActions(View row) {
		// The row's popu view opens the action popup. It must be a showing PopupWindowTitle, or
		// the cast below is never reached.
		row.findViewById(R.id.popu).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup instanceof PopupWindowTitle && popup.isShowing());
		return (PopupWindowTitle) popup;
	}

	private static View row(ListView list, String content) {
		// Matches by the prefix of each row's first desc_tv text, so callers pass the start of a
		// talk. Only laid-out children are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> shown = texts(list.getChildAt(i), R.id.desc_tv);
			if (!shown.isEmpty() && shown.get(0).startsWith(content)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no talk " + content + " among " + texts(list, R.id.desc_tv));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static CommunityTabActivity openCommunities(int tab) throws Exception {
		// Static tab index set before start, so the tab screen opens on the requested tab.
		CommunityTabActivity.fragmentPosition = tab;
		final CommunityTabActivity communities = start(CommunityTabActivity.class, new Intent());
		waitFor("the communities", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<ListView> shown = lists(communities);
				// Ready only when exactly two lists exist and each has more than one row.
				return shown.size() == 2 && shown.get(0).getCount() > 1 && shown.get(1).getCount() > 1;
			}
		});
		return communities;
	}

	/** Taps the community in the newest list, as a user does, and waits for the screen it opens. */
	private static CommunityTabActivity enter(String name) throws Exception {
		final CommunityTabActivity communities = openCommunities(0);
		click(lists(communities).get(0), name);
		waitFor("the community", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits only for the intent to be queued; callers launch it with next.
				return shadowOf(communities).peekNextStartedActivity() != null;
			}
		});
		return communities;
	}

	private static CommunityTalkActivity talks(String name) throws Exception {
		return waitForTalks(next(enter(name), CommunityTalkActivity.class));
	}

	private static ListView tab(CommunityTalkActivity talks, int button) throws Exception {
		talks.findViewById(button).performClick();
		return talkList(waitForTalks(talks));
	}

	private static CommunityTalkActivity waitForTalks(final CommunityTalkActivity talks) throws Exception {
		waitFor("the talks", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A list holding a single row counts as not loaded yet.
				return talkList(talks) != null && talkList(talks).getCount() > 1;
			}
		});
		return talks;
	}

	private static ListView talkList(CommunityTalkActivity talks) {
		for (ListView list : lists(talks)) {
			// Each tab has its own list, and the visible one belongs to the active tab. Returns
			// null before any list is shown, which the waits treat as not ready.
			if (list.isShown()) {
				return list;
			}
		}
		return null;
	}

	private static List<String> contents(ListView talks) {
		return texts(talks, R.id.desc_tv);
	}

	private static void click(AbsListView list, String name) {
		// Names are counted from the list's second child, so the position and the child index are
		// the name's index plus one.
		int row = texts(list, R.id.community_name).indexOf(name) + 1;
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	private static List<ListView> lists(Activity activity) {
		List<ListView> shown = new ArrayList<ListView>();
		for (ListView list : views(activity.getWindow().getDecorView(), ListView.class)) {
			// Only attached views with the standard list id are kept, so other ListViews in the
			// window are left out.
			if (list.getParent() != null && list.getId() == android.R.id.list) {
				shown.add(list);
			}
		}
		return shown;
	}
}
