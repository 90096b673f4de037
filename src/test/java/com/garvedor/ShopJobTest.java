/*
 * Drives the shop and doctor screens end to end under Robolectric. Each test signs in or signs up
 * through the real screens, moves from the main activity's personal page or shop entry to a target
 * screen with next(), and then checks its views, its toasts and the cloud rows it writes. The
 * doctor number and password belong to seeded accounts. newCustomer registers a fresh customer on
 * each call, so no two tests share a customer. Buying always runs detail, buy, pay screen; order()
 * and product() reuse that path. row() finds a list row by the text it shows, and most of the
 * waits rely on it.
 */
package com.garvedor;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.volley.Request;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FollowCallback;
import com.garvedor.activity.CommonWebActivity;
import com.garvedor.activity.DocActivity;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.DoctorCardActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MingPianActivity;
import com.garvedor.activity.MyHuanzheActivity;
import com.garvedor.activity.MyHuanzheAddActivity;
import com.garvedor.activity.MyOrderActivity;
import com.garvedor.activity.ProductBuyActivity;
import com.garvedor.activity.ProductDetailActivity;
import com.garvedor.activity.ProductListActivity;
import com.garvedor.activity.ResitActivity;
import com.garvedor.activity.WhriteActivity;
import com.garvedor.activity.YiGuanActivity;
import com.garvedor.androidclient.R;
import com.garvedor.net.util.VolleyUtil;
import com.pingplusplus.demoapp.PingPayActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients, cards, buying and my orders. */
public class ShopJobTest extends AppTest {

	/** The seeded doctor 李明 and another seeded doctor (stubs/data/cloud.json). */
	private static final String DOCTOR = "13800000001", DOCTOR_ID = "5e1000000000000000000001",
			OTHER_DOCTOR = "13800000002", PW = "123456";

	@Test
	public void doctorAddsPatientSeesFollowersAndWritesANote() {
		String patient = newCustomer();
		// A one-element array lets the inner callback set a flag that the lambda below can read.
		final boolean[] followed = { false };
		// The freshly signed-up customer is still the current user here, so it is this customer
		// who follows the seeded doctor, by id. That lets the customer appear among the doctor's
		// followers later.
		AVUser.getCurrentUser().followInBackground(DOCTOR_ID, new FollowCallback() {
			@Override
			public void done(AVObject object, AVException e) {
				followed[0] = e == null;
			}
		});
		// The wait keeps the doctor's login from replacing the current user before the follow
		// callback reports no error.
		waitFor("follow", () -> followed[0]);
		MainActivity main = logIn(DOCTOR, PW);
		// Page 3 of the main screen is the personal page that holds the doctor's entries.
		View me = page(main, 3).getView();

		assertTrue(me.findViewById(R.id.wdhzlayout).performClick());
		MyHuanzheActivity patients = next(main, MyHuanzheActivity.class);
		click(patients, R.id.addhuanzhe);
		MyHuanzheAddActivity add = next(patients, MyHuanzheAddActivity.class);
		type(add, R.id.phone, patient);
		click(add, R.id.addBtn);
		// Success is known only from the toast, and the add screen then closes itself.
		waitFor("patient added", () -> "患者添加成功".equals(toast()));
		assertTrue(add.isFinishing());

		assertTrue(me.findViewById(R.id.ysyz).performClick());
		YiGuanActivity followers = next(main, YiGuanActivity.class);
		ListView list = (ListView) followers.findViewById(R.id.yiguan_list);
		// The followers list fills asynchronously. The row's name field shows the customer's
		// phone, because that phone is the account's login.
		waitFor("the patient among the followers", () -> row(list, R.id.name, patient) != null);
		assertTrue(row(list, R.id.name, patient).findViewById(R.id.zhu).performClick());
		WhriteActivity write = next(followers, WhriteActivity.class);
		EditText send = (EditText) write.findViewById(R.id.send);
		// Three sends are made. An empty text adds nothing, and after all three the notes list
		// holds exactly one entry: the first non-empty note.
		send.setText("");
		send.onEditorAction(EditorInfo.IME_ACTION_SEND);
		send.setText("术后一周复诊");
		send.onEditorAction(EditorInfo.IME_ACTION_SEND);
		send.setText("第二条");
		send.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView notes = (ListView) write.findViewById(R.id.yizhu);
		assertEquals(1, notes.getAdapter().getCount());
		assertEquals("术后一周复诊", notes.getAdapter().getItem(0));
	}

	@Test
	public void addingAPatientRefusesDoctorsUnknownAndMalformedNumbers() {
		// Each case is tried with the form still open: nothing typed, 7 digits, a doctor's number,
		// then an unregistered number.
		MyHuanzheAddActivity add = start(MyHuanzheAddActivity.class);
		click(add, R.id.addBtn);
		assertEquals("请输入患者手机号", toast());
		type(add, R.id.phone, "1380000");
		click(add, R.id.addBtn);
		assertEquals("请输入正确的手机号码！", toast());
		type(add, R.id.phone, OTHER_DOCTOR);
		click(add, R.id.addBtn);
		waitFor("doctor refused", () -> "该手机号码为医生注册，不能添加为患者".equals(toast()));
		// nanoTime mod 10^8 is zero-padded to 8 digits and put after 136. For example, 12345 gives
		// 13600012345, an 11-digit number unlikely to be registered.
		type(add, R.id.phone, "136" + String.format("%08d", System.nanoTime() % 100000000L));
		click(add, R.id.addBtn);
		waitFor("unknown refused", () -> "该患者不存在，请先注册该患者".equals(toast()));
		// None of the refusals closes the screen.
		assertFalse(add.isFinishing());
	}

	@Test
	public void cardsShowTheUsersNameAndPhoneInTwoStylesAndTheCardPageLoads() {
		MainActivity main = logIn(DOCTOR, PW);
		assertTrue(page(main, 3).getView().findViewById(R.id.mrrd).performClick());
		DoctorCardActivity cards = next(main, DoctorCardActivity.class);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) cards.findViewById(R.id.vpager)).getAdapter();
		assertEquals(2, pages.getCount());
		// The pager adapter builds both card fragments. Both fields show the doctor's login
		// number.
		View plain = pages.getItem(0).getView(), red = pages.getItem(1).getView();
		for (View card : new View[] { plain, red }) {
			assertEquals(DOCTOR, text(card, R.id.card_name));
			assertEquals(DOCTOR, text(card, R.id.card_phone));
		}
		// The test tells the two styles apart only by the name's text colour.
		assertNotEquals(color(plain), color(red));

		assertTrue(main.findViewById(R.id.doc_more).performClick());
		DocListActivity doctors = next(main, DocListActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.doclist_lv);
		waitFor("doctors", () -> list.getAdapter().getCount() > 1);
		// Position 1 is taken and position 0 is left out, as in the other lists here. The wait
		// above ensures there is more than one entry.
		list.performItemClick(null, 1, 1);
		DocActivity doctor = next(doctors, DocActivity.class);
		click(doctor, R.id.doctorysmp);
		CommonWebActivity web = next(doctor, CommonWebActivity.class);
		assertEquals(CommonWebActivity.cardUrl,
				shadowOf((WebView) web.findViewById(R.id.comWebview)).getLastLoadedUrl());
		// Nothing in the app starts the personal card page; started itself it shows the bundled page.
		MingPianActivity mine = start(MingPianActivity.class);
		assertEquals("file:///android_asset/html/page/perCenter.html",
				shadowOf((WebView) mine.findViewById(R.id.web)).getLastLoadedUrl());
		// With no page to go back to, Back closes it.
		mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both the down and the up event are dispatched, so the key reaches the screen as a whole
		// press.
		assertTrue(mine.isFinishing());
	}

	@Test
	public void customerBuysAQuantityAndTheOrderIsCreatedUnpaid() throws Exception {
		// A fresh customer keeps earlier orders from mixing into this one's.
		MainActivity main = logIn(newCustomer(), PW);
		ProductDetailActivity detail = product(main, "韩式双眼皮");
		// The detail shows a full price of 6800 and a deposit of 500, and the buy screen totals
		// the deposit. Tapping add, add, dec moves the quantity 1 to 3 to 2, and 2 × 500 gives
		// 1000.00元.
		assertEquals("￥6800.0", text(detail, R.id.product_price));
		assertEquals("￥500.0", text(detail, R.id.yueyuejin));
		click(detail, R.id.buy);
		ProductBuyActivity buy = next(detail, ProductBuyActivity.class);
		click(buy, R.id.numadd);
		click(buy, R.id.numadd);
		click(buy, R.id.numdec);
		assertEquals("2", text(buy, R.id.numEditText));
		assertEquals("1000.00元", text(buy, R.id.total));
		final String[] sent = new String[1];
		// Keeps the body of the latest CreateOrder request. Any other finished request leaves the
		// previous value as it is.
		VolleyUtil.getInstance(buy).getRequestQueue().addRequestFinishedListener((Request<Object> request) -> {
			try {
				sent[0] = request.getUrl().endsWith("CreateOrder") ? new String(request.getBody(), "UTF-8") : sent[0];
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// A reply that holds no order is reported, and no payment starts.
		whileBackendAnswers(200, () -> {
			click(buy, R.id.order);
			waitFor("the refusal", () -> "下单失败".equals(toast()));
		});
		// getNextStartedActivity consumes the started intent, so the peek below can only see the
		// retry's pay screen.
		assertNull(shadowOf(buy).getNextStartedActivity());
		click(buy, R.id.order);
		waitFor("the pay screen", () -> shadowOf(buy).peekNextStartedActivity() != null);
		// The unit price goes out in cents as a whole number.
		assertTrue(sent[0], Arrays.asList(sent[0].split("&")).contains("price=50000"));
		PingPayActivity pay = next(buy, PingPayActivity.class);
		// The pay screen gets the new order's objectId inside the charge bundle, and that id loads
		// the saved row.
		String orderId = (String) pay.getIntent().getBundleExtra("charge").getSerializable("objectId");
		AVObject order = new AVQuery<AVObject>("Order").get(orderId);
		// The order belongs to the id kept in the app's preferences for the logged-in customer.
		assertEquals(sp("ididididid"), order.getString("userId"));
		assertEquals(2, order.getInt("productNum"));
		// The amount is the total in cents: 2 × 50000 = 100000.
		assertEquals(100000, order.getInt("amount"));
		assertEquals("unpaid", order.getString("payStatus"));
	}

	@Test
	public void buyingCountsTheTotalAndIsRefusedWhenNotLoggedIn() {
		ProductDetailActivity detail = product(home(), "玻尿酸填充");
		click(detail, R.id.buy);
		ProductBuyActivity buy = next(detail, ProductBuyActivity.class);
		// One item totals 300.0. Tapping dec at quantity 1 keeps it at 1, two adds make 3, and 3 ×
		// 300 shows as 900.00元, with two decimals once the count changes.
		assertEquals("300.0元", text(buy, R.id.total));
		click(buy, R.id.numdec);
		assertEquals("1", text(buy, R.id.numEditText));
		click(buy, R.id.numadd);
		click(buy, R.id.numadd);
		assertEquals("900.00元", text(buy, R.id.total));
		click(buy, R.id.order);
		// Ordering while logged out stops at the toast and starts no screen.
		assertEquals("请登录后再购买", toast());
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void myOrdersListTheCustomersOrdersAndOpenTheirProduct() throws Exception {
		MainActivity main = logIn(newCustomer(), PW);
		// Two orders, so the list must show both and tell them apart by quantity.
		order(main, "假体隆鼻", 1);
		String second = order(main, "玻尿酸填充", 2);
		click(main, R.id.main_personal_center);
		assertTrue(page(main, 3).getView().findViewById(R.id.wdyylayout).performClick());
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.orderlist);
		// Scrolling at the list's end while the orders are on their way fetches them only once.
		ToolsJobTest.settle();
		// The scroll listener is a private AbsListView field. It is read by reflection so a scroll
		// gesture that comes to rest can be played directly.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("orders", () -> row(list, R.id.product_name, "假体隆鼻") != null);
		ToolsJobTest.settle();
		// Exactly two rows, headers subtracted, shows the scroll did not add a second copy of the
		// fetched orders.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View newest = row(list, R.id.product_name, "玻尿酸填充");
		assertEquals("x2", text(newest, R.id.product_sellnum));
		// The total price is in cents: 2 × 300 × 100 = 60000.
		assertEquals("60000", text(newest, R.id.totalprice));
		assertEquals("x1", text(row(list, R.id.product_name, "假体隆鼻"), R.id.product_sellnum));

		// The row's own buy button reopens payment for that same order.
		assertTrue(newest.findViewById(R.id.buy).performClick());
		PingPayActivity pay = next(orders, PingPayActivity.class);
		assertEquals(second, pay.getIntent().getBundleExtra("charge").getSerializable("objectId"));

		// Position 1 holds the second order, as the product it opens shows.
		list.performItemClick(null, 1, 1);
		waitFor("the product", () -> shadowOf(orders).peekNextStartedActivity() != null);
		assertEquals("玻尿酸填充", text(next(orders, ProductDetailActivity.class), R.id.product_name));

		// A page the cloud fails to give ends the refresh.
		whileCloudFails(() -> {
			// Pulls to refresh while the cloud fails. The wait ends only when the list leaves its
			// refreshing state.
			pull(list);
			waitFor("the refresh over", () -> !refreshing(list));
		});
	}

	// --- helpers ---

	private static int color(View card) {
		// The name's text colour is what tells the two card styles apart.
		return ((TextView) card.findViewById(R.id.card_name)).getCurrentTextColor();
	}

	/** The row of a list whose view {@code id} shows {@code text}, or null. */
	private static View row(ListView list, int id, String text) {
		// Each position gets a freshly built view from the adapter, so rows not laid out are
		// checked too. A position whose view lacks the id is skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View shown = row.findViewById(id);
			if (shown != null && text.equals(text(row, id))) {
				return row;
			}
		}
		return null;
	}

	/** A new customer account made on the sign-up screen; its phone is its login. */
	private static String newCustomer() {
		// 137 is followed by nanoTime mod 10^8, zero-padded to 8 digits. For example, 42 gives
		// 13700000042.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		ResitActivity signUp = start(ResitActivity.class);
		type(signUp, R.id.login, phone);
		type(signUp, R.id.password, PW);
		((CheckBox) signUp.findViewById(R.id.check_button)).setChecked(true);
		click(signUp, R.id.getverifyBt);
		// Sign-up counts as done once the current user is the new phone. It also leaves that
		// customer logged in, which the follow in the first test relies on.
		waitFor("sign-up", () -> AVUser.getCurrentUser() != null && phone.equals(AVUser.getCurrentUser().getUsername()));
		return phone;
	}

	/** Orders a quantity of a product from the home screen; answers the order's id. */
	private static String order(MainActivity main, String name, int quantity) {
		ProductDetailActivity detail = product(main, name);
		click(detail, R.id.buy);
		ProductBuyActivity buy = next(detail, ProductBuyActivity.class);
		// The quantity starts at 1, so quantity − 1 taps of add reach it. A quantity of 2 needs
		// one tap.
		for (int i = 1; i < quantity; i++) {
			click(buy, R.id.numadd);
		}
		click(buy, R.id.order);
		waitFor("the pay screen", () -> shadowOf(buy).peekNextStartedActivity() != null);
		PingPayActivity pay = next(buy, PingPayActivity.class);
		// Answers the id the pay screen received, which is how tests match a list row to its
		// order.
		return (String) pay.getIntent().getBundleExtra("charge").getSerializable("objectId");
	}

	/** Opens a product from the home screen's shop entry and its list. */
	private static ProductDetailActivity product(MainActivity main, String name) {
		// The home screen's shop entry opens the product list.
		assertTrue(main.findViewById(R.id.linearLayout1).performClick());
		ProductListActivity shop = next(main, ProductListActivity.class);
		ListView list = (ListView) shop.findViewById(R.id.productlist);
		waitFor("products", () -> row(list, R.id.product_name, name) != null);
		// The scan starts at position 1 and has no bound. The wait above has already seen a row
		// with this name, so the loop ends.
		for (int i = 1; ; i++) {
			if (name.equals(((AVObject) list.getAdapter().getItem(i)).getString("produceName"))) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		ProductDetailActivity detail = next(shop, ProductDetailActivity.class);
		// Confirms the detail screen opened for the product that was asked for.
		assertEquals(name, text(detail, R.id.product_name));
		return detail;
	}
}
