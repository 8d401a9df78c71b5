/*
 * Robolectric tests for the points mall. They cover its first page, class tabs, filter drawer,
 * sorting and paging; a goods detail with comments and replies; refused exchanges; posting a
 * comment; an order paid with a new pay password and a new address; the order list; and quantity
 * checks. Screens are reached by clicking visible text, taking the recorded intents and
 * relaunching them with start. Waits watch the singleton request controllers swap their lists for
 * new ones. The ask helper reads the server's current data over HTTP, so expected points, counts
 * and stock come from the same store the app uses and can be compared before and after an order.
 */
package com.pelvolix.mlds.maket;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.AppTestBase;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.bean.GdDescribeBean;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.AddressActivity;
import com.pelvolix.mlds.business.maket.view.NewAddressActivity;
import com.pelvolix.mlds.business.maket.view.SureOrderActivity;
import com.pelvolix.mlds.business.maket.view.VerifyIdActivity;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.ToTopPtrScrollView;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;
import com.pelvolix.mlds.business.maket.view.setpwd.SetPwdActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisDetailActivity;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Has no fields. Steps share state only through the started activities, the singleton request
 * controllers and the server's store.
 */
public class MaketJobsTest extends AppTestBase {

	@Test
	public void firstPageShowsBannersClassesAndGoodsAndTheDrawerNarrowsThem() throws Exception {
		MaketActivity maket = openMall();
		// The header must match the server's indexInfo. Points are printed through String.valueOf
		// of a float, so a value of 500 shows as "500.0".
		JSONObject account = ask("mall/indexInfo", "");
		assertEquals(String.valueOf(account.getFloatValue("point")), text(maket, R.id.maket_my_inte_tv));
		assertEquals(account.getString("order_count"), text(maket, R.id.maket_my_order_tv));
		// The banner uses its pager and hides the single-image view.
		assertEquals(View.VISIBLE, maket.findViewById(R.id.maket_banner).findViewById(R.id.pager).getVisibility());
		assertEquals(View.GONE, maket.findViewById(R.id.maket_banner).findViewById(R.id.singleImg).getVisibility());
		// The class tabs in order. Index 0 is All, so tab(maket, 2) below picks Books, 3
		// Electronics and 4 Daily life.
		assertEquals(Arrays.asList("All", "Office", "Books", "Electronics", "Daily life"), texts((ViewGroup) maket.findViewById(R.id.maket_choice_gallery)));
		assertEquals(10, goods(maket).size());

		// The Books tab must list exactly these three books, in this order, before the drawer
		// opens.
		tab(maket, 2);
		waitForGoods(maket, "The Effective Manager (book)", "Selling with Questions (book)", "Deep Focus (book)");
		click(maket, "Filter");
		ViewGroup classes = (ViewGroup) maket.findViewById(R.id.maket_firstpage_drawer_flow);
		// The drawer loads its second-level classes after it opens, so the test waits for them
		// instead of reading at once.
		waitFor("the second-level classes", () -> texts(classes).equals(Arrays.asList("Business", "Personal growth")));
		// Business plus a minimum of 290 points must leave a single book after OK.
		classes.getChildAt(0).performClick();
		((EditText) maket.findViewById(R.id.mall_fp_minpoint_et)).setText("290");
		click(maket, "OK");
		waitForGoods(maket, "The Effective Manager (book)");
		// Going back to All must reload the full first page of ten, so the drawer's choices do not
		// stay on.
		tab(maket, 0);
		waitFor("the whole first page", () -> goods(maket).size() == 10);
	}

	@Test
	public void firstPageSortsByPointsAndTime() throws Exception {
		MaketActivity maket = openMall();
		// A second click on Points reverses the order, so the first goods moves from one end of
		// the price range to the other. Newest then sorts by time. Going back to All restores the
		// default first item.
		click(maket, "Points");
		waitForFirstGoods(maket, "Noise-cancelling headphones");
		click(maket, "Points");
		waitForFirstGoods(maket, "Sticky notes (6 pads)");
		click(maket, "Newest");
		waitForFirstGoods(maket, "Laptop backpack");
		tab(maket, 0);
		waitForFirstGoods(maket, "A5 hardcover notebook");
	}

	@Test
	public void pullingUpLoadsTheSecondPageToTheEnd() throws Exception {
		MaketActivity maket = openMall();
		// The first page holds ten goods. Pulling at the bottom loads four more, 14 in all with
		// index 13 last, and the no-more layout shows because this page is the end.
		pullUp(maket);
		waitFor("the second page", () -> goods(maket).size() == 14);
		assertEquals("Laptop backpack", goods(maket).get(13));
		assertEquals(View.VISIBLE, maket.findViewById(R.id.maket_fp_noload_layout).getVisibility());
	}

	@Test
	public void goodsDetailShowsTheGoodsAndItsCommentsWithTheirReplies() throws Exception {
		// Tab 1 is Office, and "101" is the id the detail controller must report before the screen
		// is relaunched.
		GoodsDetailsActivity detail = openGoods(openMall(), 1, "101", "A5 hardcover notebook");
		assertEquals("A5 hardcover notebook", text(detail, R.id.maket_gd_name_tv));
		assertEquals("120 points", text(detail, R.id.maket_gd_price_tv));
		// The stock text is built from the server's live stock, so the test does not depend on
		// earlier tests that change it.
		assertEquals("Stock: " + ask("mall/productDetail", "goods_id=101").getString("stock") + " pcs", text(detail, R.id.maket_gd_stock_tv));
		assertTrue(detail.findViewById(R.id.maket_gd_btn).isEnabled());
		assertEquals("Exchange", text(detail, R.id.maket_gd_btn));

		ListView comments = (ListView) commentTab(detail).findViewById(R.id.maket_gd_vp_fragment_gv);
		// Five comments. Clicking position 0 opens that comment's replies in DisDetailActivity,
		// where both replies must appear after their load.
		assertEquals(5, comments.getAdapter().getCount());
		assertTrue(shows(comments.getAdapter().getView(0, null, comments), "Lovely paper, my fountain pen does not bleed through."));
		comments.performItemClick(null, 0, 0);
		DisDetailActivity replies = next(detail, DisDetailActivity.class);
		ListView replyList = ((ListScrollView) replies.findViewById(R.id.ListScrollView)).getListView();
		waitFor("the replies", () -> rowsShow(replyList, "Same here, even with a broad nib.")
				&& rowsShow(replyList, "Good to know, I will get one for my pens."));
	}

	@Test
	public void exchangeIsRefusedForGoodsOutOfStockTooDearOrOffSale() throws Exception {
		MaketActivity maket = openMall();
		// One goods for each refusal reason, on tabs 3 and 4. Each detail screen shows its reason
		// on the disabled button.
		assertRefused(openGoods(maket, 3, "301", "Wireless earbuds"), "Out of stock");
		assertRefused(openGoods(maket, 3, "302", "Noise-cancelling headphones"), "Not enough points");
		assertRefused(openGoods(maket, 4, "402", "Limited edition anniversary mug"), "No longer on sale");
	}

	@Test
	public void commentIsWrittenAndShownOnTheGoods() throws Exception {
		GoodsDetailsActivity detail = openGoods(openMall(), 2, "201", "The Effective Manager (book)");
		commentTab(detail).findViewById(R.id.maket_gd_vp_fragment_to_comment_layout).performClick();
		CommentActivity comment = next(detail, CommentActivity.class);
		// Posting with an empty box is refused on the device with a toast. Nothing is sent and the
		// screen stays.
		comment.findViewById(R.id.maket_title_small_tv).performClick();
		assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());

		((EditText) comment.findViewById(R.id.comment_et)).setText("Worth every point.");
		// With text entered the post goes through: the screen finishes, the "Posted" toast shows,
		// and GoodsDetailsActivity reopens on page 1, the comment tab, where the new comment is
		// listed.
		comment.findViewById(R.id.maket_title_small_tv).performClick();
		waitFor("the comment posted", finishing(comment));
		assertEquals("Posted", ShadowToast.getTextOfLatestToast());
		GoodsDetailsActivity again = next(comment, GoodsDetailsActivity.class);
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(rowsShow((ListView) commentTab(again).findViewById(R.id.maket_gd_vp_fragment_gv), "Worth every point."));
	}

	@Test
	public void orderIsConfirmedWithANewAddressAndPaidWithThePayPassword() throws Exception {
		GoodsDetailsActivity detail = openGoods(openMall(), 2, "203", "Deep Focus (book)");
		// Points and stock are read before the order, so the end can check the exact change: 220
		// points and one item for one copy.
		int points = ask("mall/indexInfo", "").getIntValue("point");
		int stock = ask("mall/productDetail", "goods_id=203").getIntValue("stock");
		detail.findViewById(R.id.maket_gd_btn).performClick();
		SureOrderActivity sure = next(detail, SureOrderActivity.class);
		// With no pay password set, the order screen asks for one in a dialog. Checking for the
		// sure button tells this dialog apart from any other.
		waitFor("the ask to set a pay password", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.comment_alert_sure_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_alert_sure_btn).performClick();

		// VerifyIdActivity is started for a result, so it is built from the recorded intent rather
		// than taken with next.
		VerifyIdActivity verify = nextForResult(sure, VerifyIdActivity.class).get();
		((EditText) verify.findViewById(R.id.verify_id_pwd_et)).setText("654321");
		// "654321" is refused with a toast. "123456" passes, the screen finishes and
		// SetPwdActivity follows, where "246810" becomes the pay password.
		verify.findViewById(R.id.id_verify_btn).performClick();
		waitForLatestToast("Verification failed");
		((EditText) verify.findViewById(R.id.verify_id_pwd_et)).setText("123456");
		verify.findViewById(R.id.id_verify_btn).performClick();
		waitFor("the identity verified", finishing(verify));
		SetPwdActivity setPwd = next(verify, SetPwdActivity.class);
		((EditText) setPwd.findViewById(R.id.setpwd_phonenum_et)).setText("13800000001");
		((EditText) setPwd.findViewById(R.id.setpwd_idcode_et)).setText("4711");
		((EditText) setPwd.findViewById(R.id.setpwd_new_pwd_et)).setText("246810");
		((EditText) setPwd.findViewById(R.id.setpwd_sure_pwd_et)).setText("246810");
		setPwd.findViewById(R.id.setpwd_sure_pwd_finish_btn).performClick();
		waitFor("the pay password set", finishing(setPwd));

		// The address picker is also started for a result. The test builds AddressActivity from
		// that intent and later hands its result back by hand.
		click(sure, "Delivery address");
		Intent pick = Shadows.shadowOf(sure).getNextStartedActivityForResult().intent;
		ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup();
		addresses.get().findViewById(R.id.address_add_btn).performClick();
		NewAddressActivity add = next(addresses.get(), NewAddressActivity.class);
		((EditText) add.findViewById(R.id.newaddress_name_et)).setText("Sam at home");
		((EditText) add.findViewById(R.id.newaddress_phoneNum_et)).setText("13800000001");
		((EditText) add.findViewById(R.id.newaddress_email_et)).setText("200333");
		((EditText) add.findViewById(R.id.newaddress_address_et)).setText("7 Garden Lane, North District");
		add.findViewById(R.id.maket_title_small_tv).performClick();
		waitFor("the address saved", finishing(add));
		// Paused and resumed before the list is checked, as happens on returning from the add
		// screen.
		addresses.pause().resume();
		ListView list = ((PullToRefreshListView) addresses.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor("the new address listed", () -> rowsShow(list, "7 Garden Lane, North District"));
		// The new address is taken as the adapter's last position. The list's getCount includes
		// any header rows, and performItemClick uses the same adapter position.
		int row = list.getAdapter().getCount() - 1;
		list.performItemClick(null, row, row);
		// The picker's result code and intent are delivered to the order screen with the original
		// request intent, so the chosen name appears.
		Shadows.shadowOf(sure).receiveResult(pick, Shadows.shadowOf(addresses.get()).getResultCode(), Shadows.shadowOf(addresses.get()).getResultIntent());
		assertEquals("Sam at home", text(sure, R.id.address_lv_name_tv));
		// A second pick that is cancelled must keep the chosen address shown and leave the
		// sureorder_custom_btn box unchecked.
		click(sure, "Delivery address");
		Shadows.shadowOf(sure).receiveResult(Shadows.shadowOf(sure).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, sure.findViewById(R.id.address_item_layout).getVisibility());
		assertFalse(((CheckBox) sure.findViewById(R.id.sureorder_custom_btn)).isChecked());

		// A wrong pay password fails with a toast. The one set above pays, the order screen
		// finishes and OrderDetailsActivity shows the goods and address.
		pay(sure, "135790");
		waitForLatestToast("Payment failed");
		pay(sure, "246810");
		waitFor("the order paid", finishing(sure));
		OrderDetailsActivity order = next(sure, OrderDetailsActivity.class);
		waitFor("the order detail", () -> "Deep Focus (book)".equals(text(order, R.id.orderdetails_name_tv)));
		assertEquals("Exchange complete", text(order, R.id.maket_title_name_tv));
		assertEquals("7 Garden Lane, North District", text(order, R.id.address_lv_address_tv));
		assertEquals(points - 220, ask("mall/indexInfo", "").getIntValue("point"));
		assertEquals(stock - 1, ask("mall/productDetail", "goods_id=203").getIntValue("stock"));
	}

	@Test
	public void theMallOpensOnceWhenOpenedAgainFromMyPage() throws Exception {
		// Opens the mall from my page (rb5) twice. After backing out of the first one, the second
		// click must start MaketActivity exactly once, which is why a second take must be null.
		MainActivity main = login();
		main.findViewById(R.id.rb5).performClick();
		waitFor("my page", () -> main.findViewById(R.id.scoreMarket) != null);
		main.findViewById(R.id.scoreMarket).performClick();
		waitFor("the mall", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		waitForRequests();
		// last drains every intent started by the first click, so none of them is counted with the
		// second click.
		start(MaketActivity.class, last(main, MaketActivity.class)).onBackPressed();
		main.findViewById(R.id.scoreMarket).performClick();
		waitFor("the mall again", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		waitForRequests();
		assertEquals(MaketActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull("the mall was started twice", Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void orderQuantityIsCheckedAgainstStockAndPoints() throws Exception {
		GoodsDetailsActivity detail = openGoods(openMall(), 4, "403", "Laptop backpack");
		detail.findViewById(R.id.maket_gd_btn).performClick();
		SureOrderActivity sure = next(detail, SureOrderActivity.class);
		EditText quantity = (EditText) sure.findViewById(R.id.sureorder_num_tv);
		// The checks run in order: below 1, then over stock, then over the points. 0 fails the
		// first, 10 the second, and 2 passes the stock but not the points.
		quantity.setText("0");
		click(sure, "Submit order");
		assertEquals("The quantity must be at least 1", ShadowToast.getTextOfLatestToast());
		quantity.setText("10");
		click(sure, "Submit order");
		assertEquals("Not enough stock for this quantity", ShadowToast.getTextOfLatestToast());
		quantity.setText("2");
		click(sure, "Submit order");
		assertEquals("You do not have enough points for this quantity", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrdersListByStateAndOpenTheDetail() throws Exception {
		MaketActivity maket = openMall();
		// tap climbs from the order count's text to the view that listens to clicks.
		tap(maket.findViewById(R.id.maket_my_order_tv));
		MyOrderActivity orders = next(maket, MyOrderActivity.class);
		((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(3);
		// Page 3 is the finished orders. Its fragment exists only once the pager creates it, so
		// each poll looks it up again and stores the list in a one-element array the lambda can
		// assign.
		ListView[] finished = new ListView[1];
		waitFor("the finished orders", () -> {
			View page = page(orders, R.id.pager, 3);
			finished[0] = page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
			return finished[0] != null && rows(finished[0]) == 1;
		});
		assertTrue(rowsShow(finished[0], "The Effective Manager (book)"));
		// Position 1 is taken as the only data row, the adapter counting the header rows that
		// rows() subtracts before it.
		finished[0].performItemClick(null, 1, 1);
		OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
		assertEquals("The Effective Manager (book)", text(detail, R.id.orderdetails_name_tv));
		assertEquals("Order No.: MO202404120001", text(detail, R.id.myorder_item_odernum));
		assertEquals("Finished", text(detail, R.id.myorder_item_oderstate));
		assertEquals("Room 1203, 88 Riverside Road, Harbour District", text(detail, R.id.address_lv_address_tv));
	}

	/** Opens the mall from my page, once its first page and goods are in. */
	private static MaketActivity openMall() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.rb5).performClick();
		waitFor("my page", () -> main.findViewById(R.id.scoreMarket) != null);
		FirstNetRequestController mall = FirstNetRequestController.singleInstance();
		// References to the controller's current lists are kept before the click. The wait
		// requires both to be replaced by new objects, which is how a finished load is seen, and
		// an intent to be started.
		List<?> banners = mall.getMaketBannerBeen(), goods = mall.getFirstPageGoodsBeen();
		main.findViewById(R.id.scoreMarket).performClick();
		waitFor("the mall", () -> mall.getMaketBannerBeen() != banners && mall.getFirstPageGoodsBeen() != goods
				&& Shadows.shadowOf(main).peekNextStartedActivity() != null);
		return start(MaketActivity.class, last(main, MaketActivity.class));
	}

	/** Opens the goods from the grid under the class tab, once its detail and comments are in. */
	private static GoodsDetailsActivity openGoods(MaketActivity maket, int tab, String id, String name) throws Exception {
		tab(maket, tab);
		waitFor("the goods " + name, () -> goods(maket).contains(name));
		List<?> comments = GdNetRequestController.singleInstance().getCommentBeen();
		// The name's index in the grid's names is its adapter position, and it is passed as the
		// item id too.
		int index = goods(maket).indexOf(name);
		((GridView) maket.findViewById(R.id.maket_goods_gridview)).performItemClick(null, index, index);
		// The wait needs the detail for this exact id, a comment list other than the one held
		// before the click, and a started screen. Otherwise the detail of an earlier goods could
		// pass.
		waitFor("the goods detail and comments", () -> {
			GdDescribeBean describe = GdNetRequestController.singleInstance().getGdDescribeBean();
			return describe != null && id.equals(describe.getGoods_id())
					&& GdNetRequestController.singleInstance().getCommentBeen() != comments
					&& Shadows.shadowOf(maket).peekNextStartedActivity() != null;
		});
		return start(GoodsDetailsActivity.class, last(maket, GoodsDetailsActivity.class));
	}

	/**
	 * A refused exchange disables the button and puts the reason in its text where "Exchange"
	 * would be.
	 */
	private static void assertRefused(GoodsDetailsActivity detail, String why) {
		assertFalse(detail.findViewById(R.id.maket_gd_btn).isEnabled());
		assertEquals(why, text(detail, R.id.maket_gd_btn));
	}

	private static void pay(SureOrderActivity sure, String password) throws Exception {
		click(sure, "Submit order");
		// Submitting opens the password pad as a popup window, and its keys are pressed through
		// the keyboard grid.
		waitFor("the pay password pad", () -> {
			PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing();
		});
		View pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView keys = (GridView) pad.findViewById(R.id.pwdview_keybord_gv);
		for (char digit : password.toCharArray()) {
			// Maps digits to pad positions: '1' to '9' go to 0 to 8 and '0' goes to 10. So
			// "246810" presses 1, 3, 5, 7, 0, 10, and position 9 is never pressed.
			int key = digit == '0' ? 10 : digit - '1';
			keys.performItemClick(null, key, key);
		}
	}

	private static void pullUp(MaketActivity maket) {
		ToTopPtrScrollView pull = (ToTopPtrScrollView) maket.findViewById(R.id.maket_ptr_scrollview);
		ScrollView scroll = pull.getRefreshableView();
		// Scrolls the inner ScrollView to its bottom first, so the upward drag that follows is
		// read as a pull for the next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		long now = SystemClock.uptimeMillis();
		// The drag starts 10 px above the bottom edge. Ten moves of 60 px each, 10 ms apart, reach
		// 600 px, and the up comes at 120 ms.
		int x = pull.getWidth() / 2, y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/**
	 * The tab is taken by child index in the class gallery, in the order checked by the first
	 * test.
	 */
	private static void tab(MaketActivity maket, int index) {
		((ViewGroup) maket.findViewById(R.id.maket_choice_gallery)).getChildAt(index).performClick();
	}

	private static void waitForGoods(MaketActivity maket, String... names) throws Exception {
		waitFor("goods " + Arrays.toString(names), () -> goods(maket).equals(Arrays.asList(names)));
	}

	private static void waitForFirstGoods(MaketActivity maket, String name) throws Exception {
		waitFor("first goods " + name, () -> goods(maket).indexOf(name) == 0);
	}

	/**
	 * Builds a fresh view for each adapter position and reads its name. The list follows the
	 * adapter's current data, not what is on screen.
	 */
	private static List<String> goods(MaketActivity maket) {
		GridView grid = (GridView) maket.findViewById(R.id.maket_goods_gridview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.maket_firstpage_goods_name)).getText().toString());
		}
		return names;
	}

	private static View commentTab(GoodsDetailsActivity detail) {
		return page(detail, R.id.viewpager, 1);
	}

	private static View page(FragmentActivity activity, int pager, int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page not
		// yet created has no fragment, so this gives null.
		android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
		return fragment == null ? null : fragment.getView();
	}

	private static int rows(ListView list) {
		// Counts data rows only, leaving out the list's header and footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Builds each row's view from the adapter, so rows that are scrolled out of sight are searched
	 * too.
	 */
	private static boolean rowsShow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/**
	 * Depth first in child order, returning the first TextView whose text matches exactly, or
	 * null.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the text as a user does: the tap reaches the nearest view that listens to clicks. */
	private static void click(Activity activity, String text) {
		tap(find(activity.getWindow().getDecorView(), text));
	}

	private static void tap(View view) {
		// The found text is often a child of the clickable row, so the loop climbs parents until
		// one has a click listener and clicks that.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Casts every child to TextView, so the group must hold only text children, as the
			// class gallery and the drawer's classes do.
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/** The last of the activities started (a screen the app may start twice for one tap). */
	private static Intent last(Activity from, Class<? extends Activity> type) {
		Intent intent = null;
		// Takes every started intent until none is left and keeps the last one, so the queue is
		// empty afterwards.
		for (Intent started; (started = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
			intent = started;
		}
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> ActivityController<T> nextForResult(Activity from, Class<T> type) {
		// Takes the next intent started for a result, checks its target, and builds and sets up
		// that activity from it.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void waitForLatestToast(String text) throws Exception {
		// Compares only the latest toast, so a later toast replaces what is checked.
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Callable<Boolean> finishing(Activity activity) {
		// Given to waitFor. It turns true once the activity has called finish().
		return () -> activity.isFinishing();
	}

	/** The data of a request to the stand-in server, as the server's store now holds it. */
	private static JSONObject ask(String path, String query) throws Exception {
		InputStream in = new URL(server().getBaseUrl() + "/" + path + "?" + query).openStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole body at
		// once. Only the "data" object of the parsed answer is returned.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String answer = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return JSON.parseObject(answer).getJSONObject("data");
	}
}
