/*
 * Robolectric tests of the account flows, driven through the app's screens the way a user would
 * drive them. They cover sign-up with an SMS code for customers and doctors, log-in and log-out,
 * the refusal toasts, the two me-tabs on page 3 of MainActivity, and saving both kinds of profile.
 * Each test clicks and types, then checks the activity that started, the fragment on page 3,
 * stored preference values, toasts and backend rows seeded or read through cloud. Results that
 * arrive later are polled with waitFor instead of being asserted at once.
 */
package com.garvedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.DoctorCardActivity;
import com.garvedor.activity.DoctorRegisterActivity;
import com.garvedor.activity.EveryHotActivity;
import com.garvedor.activity.GuTuiActivity;
import com.garvedor.activity.HomeSearchActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MyFollowActivity;
import com.garvedor.activity.MyHuanzheActivity;
import com.garvedor.activity.MyNoticeActivity;
import com.garvedor.activity.MyOrderActivity;
import com.garvedor.activity.ResitActivity;
import com.garvedor.activity.RestBJActivity;
import com.garvedor.activity.RestGuKeBJActivity;
import com.garvedor.activity.SeedTieActivity;
import com.garvedor.activity.TheLogActivity;
import com.garvedor.activity.XingTiActivity;
import com.garvedor.activity.YiGuanActivity;
import com.garvedor.androidclient.R;
import com.garvedor.fragment.DocFragment;
import com.garvedor.fragment.LoginFragment;
import com.garvedor.fragment.UserFragment;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.MyEditText;

import cc.lifelink.cn.City_cnActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log in and out, the two me-tabs and the two profiles. */
public class AccountJobTest extends AppTest {

	/** A seed doctor to follow. */
	private static final String DOCTOR = "5e1000000000000000000002";

	private static void tap(View root, int id) {
		// performClick returns true only when a click listener ran, so tapping a view that has no
		// handler fails the test here.
		assertTrue(root.findViewById(id).performClick());
	}

	/** Clicks the view and checks which screen it started; the intent. */
	private static Intent opens(Activity host, View root, int id, Class<?> screen) {
		tap(root, id);
		// Only the next started intent is read, so each call must come right after the click it
		// checks. A click that starts nothing leaves a null intent, and the test then fails on
		// getComponent.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The me-tab's avatar shows a loaded picture, not the layout's placeholder. */
	private static boolean avatarLoaded(View me) {
		Drawable avatar = ((ImageView) me.findViewById(R.id.circleImageView1)).getDrawable();
		// The shadow records which resource the drawable came from. Anything other than the
		// layout's ic_launcher placeholder counts as loaded.
		return shadowOf(avatar).getCreatedFromResId() != R.drawable.ic_launcher;
	}

	/** Fills the sign-up form and asks for the code. */
	private static void askCode(Activity signUp, String phone, boolean terms) {
		// The password is always the same. Only the number and the terms box vary, and both are
		// set before the code button is clicked.
		type(signUp, R.id.login, phone);
		type(signUp, R.id.password, "secret1");
		((CheckBox) signUp.findViewById(R.id.check_button)).setChecked(terms);
		click(signUp, R.id.getverifyBt);
	}

	/** Asks for the code, types the one the phone got and finishes; the home screen started then. */
	private static MainActivity signUp(MainActivity main, Activity form, String phone) throws Exception {
		// This serves both sign-up forms because they share the field ids. Success shows as the
		// old home screen finishing together with the form, and the new MainActivity is returned.
		askCode(form, phone, true);
		type(form, R.id.editText1, smsCode(phone));
		click(form, R.id.loginz);
		waitFor("the home screen to restart", () -> main.isFinishing());
		assertTrue(form.isFinishing());
		return next(main, MainActivity.class);
	}

	@Test
	public void customerSignsUpWithSmsCodeAndIsLoggedIn() throws Exception {
		MainActivity main = home();
		click(main, R.id.main_personal_center);
		// Logged out, page 3 is the me-tab with sign-up links; zcc leads to the customer form.
		tap(page(main, 3).getView(), R.id.zcc);
		String phone = newPhone();
		MainActivity again = signUp(main, next(main, ResitActivity.class), phone);
		// A signed-up customer is stored as login value 2, with a non-empty id under ididididid.
		assertEquals("2", sp("login"));
		assertTrue(sp("ididididid").length() > 0);
		click(again, R.id.main_personal_center);
		assertTrue(page(again, 3) instanceof UserFragment);
		// The new customer has no profile name yet, so the tab is expected to show the phone
		// number.
		waitFor("the name", () -> text(page(again, 3).getView(), R.id.textView1).equals(phone));
	}

	@Test
	public void doctorSignsUpWithSmsCodeAndIsLoggedIn() throws Exception {
		MainActivity main = home();
		click(main, R.id.main_personal_center);
		tap(page(main, 3).getView(), R.id.zjzz);
		DoctorRegisterActivity reg = next(main, DoctorRegisterActivity.class);
		// All four doctor fields are filled first, because the doctor form refuses to ask for a
		// code without a name.
		type(reg, R.id.xingming, "赵医生");
		type(reg, R.id.yiyuan, "仁爱医院");
		type(reg, R.id.keshi, "整形外科");
		type(reg, R.id.zhichen, "主治医师");
		String phone = newPhone();
		MainActivity again = signUp(main, reg, phone);
		// A doctor is stored as login value 1, with the id under docid instead of ididididid.
		assertEquals("1", sp("login"));
		assertTrue(sp("docid").length() > 0);
		assertTrue(page(again, 3) instanceof DocFragment);
		// Checked without waiting: right after sign-up the doctor tab already shows the phone
		// number as the name.
		assertEquals(phone, text(page(again, 3).getView(), R.id.docname));
		waitFor("the ask for a profile", () -> "请到个人资料页面完善信息哦".equals(toast()));
	}

	@Test
	public void doctorLogsInAndOut() throws Exception {
		// account("3") serves as the doctor account here and elsewhere, with password 123456.
		JSONObject doctor = account("3");
		MainActivity main = logIn(home(), doctor.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		assertEquals("1", sp("login"));
		assertEquals(doctor.getString("objectId"), sp("docid"));
		assertTrue(page(main, 3) instanceof DocFragment);
		// Logging out clears both keys and restarts the home screen, whose page 3 is then the
		// login form.
		tap(page(main, 3).getView(), R.id.loginout);
		assertNull(sp("login"));
		assertNull(sp("docid"));
		assertTrue(main.isFinishing());
		assertTrue(page(next(main, MainActivity.class), 3) instanceof LoginFragment);
	}

	@Test
	public void loginTypeFollowsTheAccountsUsertype() throws Exception {
		JSONObject customer = account("4");
		// A docid left over from an earlier doctor session must be removed by this customer
		// log-in.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("docid", "an earlier doctor");
		MainActivity main = logIn(home(), customer.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		assertEquals("2", sp("login"));
		assertEquals(customer.getString("objectId"), sp("ididididid"));
		// The customer id comes from the account's objectId, and the stale docid is gone.
		assertNull(sp("docid"));
		assertTrue(page(main, 3) instanceof UserFragment);
		View me = page(main, 3).getView();
		waitFor("the name", () -> text(me, R.id.textView1).equals(customer.getString("username")));
		tap(me, R.id.loginout);
		assertNull(sp("login"));
		assertNull(sp("ididididid"));
		MainActivity out = next(main, MainActivity.class);
		assertTrue(page(out, 3) instanceof LoginFragment);

		// Any other usertype is taken as a customer without an id.
		logIn(out, account("5").getString("username"), "123456");
		// The login type falls back to customer, but no customer id is stored.
		assertEquals("2", sp("login"));
		assertNull(sp("ididididid"));
		assertNull(sp("docid"));

		// So is an account with no usertype at all.
		String phone = newPhone();
		// The user is created on the backend directly, with only a username and password, so no
		// app sign-up runs.
		cloud("POST", "users", new JSONObject().put("username", phone).put("password", "123456"));
		logIn(phone, "123456");
		assertEquals("2", sp("login"));
	}

	@Test
	public void loginRefusesBadNumberAndWrongPassword() throws Exception {
		MainActivity main = home();
		click(main, R.id.main_personal_center);
		View page = page(main, 3).getView();
		// The three checks run in order: empty number, refused number, then wrong password. The
		// first two toasts are asserted without waiting, so they are shown before any reply
		// arrives.
		tap(page, R.id.loginz);
		assertEquals("请输入手机号码！", toast());
		type(page, R.id.login, "12345678901");
		type(page, R.id.password, "123456");
		tap(page, R.id.loginz);
		assertEquals("请输入正确的手机号码！", toast());
		type(page, R.id.login, account("4").getString("username"));
		type(page, R.id.password, "654321");
		tap(page, R.id.loginz);
		// Only the password mismatch comes back later, so it is awaited.
		waitFor("the error", () -> "用户名和密码不匹配".equals(toast()));
		assertNull(sp("login"));
		// After the failures nothing is stored, and the home screen stays up.
		assertFalse(main.isFinishing());
	}

	@Test
	public void signUpNeedsTermsAValidNumberAndTheRightCode() throws Exception {
		ResitActivity resit = start(ResitActivity.class);
		String phone = newPhone();
		askCode(resit, phone, false);
		// With terms unchecked the code button stays enabled, so the user can try again.
		assertEquals("请同意《应用服务条例》和《隐私政策》!", toast());
		assertTrue(resit.findViewById(R.id.getverifyBt).isEnabled());
		// Swapping the first digit for 2 makes the number invalid.
		askCode(resit, "2" + phone.substring(1), true);
		assertEquals("请输入正确的手机号码！", toast());
		// The attempt with terms unchecked used this number, and the null shows that no code was
		// sent to it.
		assertNull(cloud("GET", "sms?phone=" + phone, null));

		askCode(resit, phone, true);
		String code = smsCode(phone);
		// Shifts the first digit of the real code by one, wrapping 9 to 0. Example: 4821 becomes
		// 5821 and 9021 becomes 0021.
		type(resit, R.id.editText1, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
		click(resit, R.id.loginz);
		waitFor("the error", () -> "无效的短信验证码".equals(toast()));
		assertNull(sp("login"));
		// A wrong code stores nothing and leaves the form open for another try.
		assertFalse(resit.isFinishing());

		DoctorRegisterActivity reg = start(DoctorRegisterActivity.class);
		askCode(reg, newPhone(), true);
		// On the doctor form an empty name is refused before the code request, with valid terms
		// and number.
		assertEquals("请输入姓名！", toast());
	}

	@Test
	public void failedSignUpLetsTheUserTryAgain() throws Exception {
		String taken = account("4").getString("username");
		ResitActivity resit = start(ResitActivity.class);
		askCode(resit, taken, true);
		// When the number is already registered, the code button becomes enabled again, and the
		// error names that number.
		waitFor("the button back", () -> resit.findViewById(R.id.getverifyBt).isEnabled());
		assertEquals("用户名 " + taken + " 已被注册", toast());
		String phone = newPhone();
		// A fresh number on the same screen then goes through to a code.
		askCode(resit, phone, true);
		smsCode(phone);

		DoctorRegisterActivity reg = start(DoctorRegisterActivity.class);
		type(reg, R.id.xingming, "赵医生");
		type(reg, R.id.yiyuan, "仁爱医院");
		type(reg, R.id.keshi, "整形外科");
		type(reg, R.id.zhichen, "主治医师");
		askCode(reg, taken, true);
		// The doctor form gives the button back in the same way after a taken number.
		waitFor("the button back", () -> reg.findViewById(R.id.getverifyBt).isEnabled());
	}

	/** A click on an empty field is not taken for a click on its icon. */
	@Test
	public void emptyFieldHasNoIconToHit() {
		MyEditText field = new MyEditText(RuntimeEnvironment.getApplication(), null);
		field.layout(0, 0, 400, 80);
		// A touch at x 390 of 400 and y 40 of 80 lands at the right edge, halfway down. The field
		// is empty, so no toast may follow.
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 390, 40, 0));
		field.performClick();
		assertNull(toast());
	}

	@Test
	public void doctorMeTabShowsProfileCountsAndMenu() throws Exception {
		JSONObject doctor = account("3");
		String id = doctor.getString("objectId");
		// nanoTime makes the name unique, so a row left by an earlier run cannot satisfy the wait.
		String name = "钱医生" + System.nanoTime();
		cloud("POST", "classes/DoctorInfo", new JSONObject().put("userId", id).put("DoctorName", name)
				.put("doctorImage", "http://backend.example/img/doctor9.png"));
		// The same customer follows this doctor twice, and the fans count is expected to read 2.
		for (int i = 0; i < 2; i++) {
			cloud("POST", "follow", new JSONObject().put("sessionToken",
					account("4").getString("sessionToken")).put("target", id));
		}
		// The doctor follows the seed doctor once, which is expected to make the following count
		// 1.
		cloud("POST", "follow", new JSONObject().put("sessionToken", doctor.getString("sessionToken"))
				.put("target", DOCTOR));

		MainActivity main = logIn(home(), doctor.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		View me = page(main, 3).getView();
		waitFor("the name", () -> text(me, R.id.docname).equals(name));
		waitFor("the counts", () -> text(me, R.id.myfensiNumber).equals("2")
				&& text(me, R.id.myguanzhuNumber).equals("1"));
		waitFor("the avatar", () -> avatarLoaded(me));

		// The same screen opens for fans and for following, told apart by my_follow. Each default
		// is the opposite of the expected value, so a missing extra fails the assertion.
		assertTrue(opens(main, me, R.id.wdfslayout, MyFollowActivity.class).getBooleanExtra("my_follow", false));
		assertFalse(opens(main, me, R.id.wdgzlayout, MyFollowActivity.class).getBooleanExtra("my_follow", true));
		// The log screen gets the doctor's own objectId as userid.
		assertEquals(id, opens(main, me, R.id.yssj, TheLogActivity.class).getStringExtra("userid"));
		opens(main, me, R.id.wdhzlayout, MyHuanzheActivity.class);
		// Tapping the avatar opens the doctor profile editor.
		opens(main, me, R.id.circleImageView1, RestBJActivity.class);
		opens(main, me, R.id.ysyz, YiGuanActivity.class);
		opens(main, me, R.id.mrrd, DoctorCardActivity.class);
		opens(main, me, R.id.gktslayout, GuTuiActivity.class);
		opens(main, me, R.id.wdhdlayout, SeedTieActivity.class);
		opens(main, me, R.id.ztszlayout, EveryHotActivity.class);
	}

	@Test
	public void customerMeTabShowsProfileFollowingAndMenu() throws Exception {
		JSONObject customer = account("4");
		String id = customer.getString("objectId");
		// A unique name, seeded into AVUserInfo the same way DoctorInfo is for the doctor.
		String name = "小丽" + System.nanoTime();
		cloud("POST", "classes/AVUserInfo", new JSONObject().put("userId", id).put("userName", name)
				.put("userImage", "http://backend.example/img/user9.png"));
		cloud("POST", "follow", new JSONObject().put("sessionToken", customer.getString("sessionToken"))
				.put("target", DOCTOR));

		MainActivity main = logIn(home(), customer.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		View me = page(main, 3).getView();
		waitFor("the name", () -> text(me, R.id.textView1).equals(name));
		// The label, three spaces and then the count of followed doctors.
		waitFor("the following count", () -> text(me, R.id.ssss).equals("关注   1"));
		waitFor("the avatar", () -> avatarLoaded(me));

		// The default is true, so only an explicit false passes.
		assertFalse(opens(main, me, R.id.ssss, MyFollowActivity.class).getBooleanExtra("my_follow", true));
		assertEquals(id, opens(main, me, R.id.wdrzlayout, TheLogActivity.class).getStringExtra("userid"));
		// The doctor list gets its title through my_doc.
		assertEquals("我的医生", opens(main, me, R.id.wdyslayout, DocListActivity.class).getStringExtra("my_doc"));
		opens(main, me, R.id.xtgllayout, XingTiActivity.class);
		opens(main, me, R.id.wdyylayout, MyOrderActivity.class);
		opens(main, me, R.id.wdxxlayout, MyNoticeActivity.class);
		opens(main, me, R.id.circleImageView1, RestGuKeBJActivity.class);
		tap(me, R.id.wdjflayout);
		assertEquals("该功能还在全力开发中。。。", toast());
	}

	@Test
	public void doctorProfileIsSavedAndListed() throws Exception {
		JSONObject doctor = account("3");
		MainActivity main = logIn(home(), doctor.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		// grzllayout opens the doctor profile editor.
		tap(page(main, 3).getView(), R.id.grzllayout);
		RestBJActivity profile = next(main, RestBJActivity.class);
		String name = "孙医生" + System.nanoTime();
		type(profile, R.id.doc_name, name);
		type(profile, R.id.doc_company, "华美医疗美容门诊部");
		type(profile, R.id.doc_zhichen, "主任医师");
		click(profile, R.id.save);
		// A successful save finishes the editor and shows the success toast.
		waitFor("the save", () -> profile.isFinishing());
		assertEquals("保存成功", toast());

		click(main, R.id.tv_user_name);
		HomeSearchActivity search = next(main, HomeSearchActivity.class);
		type(search, R.id.searchtext, name);
		click(search, R.id.search);
		ListView list = (ListView) search.findViewById(R.id.docxlist);
		// The doctor is expected at adapter position 1 once the count reaches 2.
		waitFor("the doctor in the list", () -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(name, text(row, R.id.doc_name));
		assertEquals("华美医疗美容门诊部", text(row, R.id.company));
	}

	@Test
	public void customerProfileIsPostedSavedAndShown() throws Exception {
		JSONObject customer = account("4");
		MainActivity main = logIn(home(), customer.getString("username"), "123456");
		click(main, R.id.main_personal_center);
		// On the customer tab the avatar opens the customer profile editor.
		tap(page(main, 3).getView(), R.id.circleImageView1);
		RestGuKeBJActivity profile = next(main, RestGuKeBJActivity.class);
		String name = "周小姐" + System.nanoTime();
		type(profile, R.id.name, name);
		type(profile, R.id.qianming, "爱生活");
		((RadioButton) profile.findViewById(R.id.nv)).setChecked(true);
		((Spinner) profile.findViewById(R.id.age)).setSelection(2);
		click(profile, R.id.gdiqu);
		City_cnActivity cities = next(profile, City_cnActivity.class);
		// The city picker's list is the first child of the content frame.
		ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		// Picking position 1 is expected to fill the area field with 上海.
		list.performItemClick(list, 1, 1);
		assertEquals("上海", text(profile, R.id.gdiqu));
		click(profile, R.id.more);
		// Saving finishes the editor and starts a new home screen. The five fields are then read
		// from preferences m1 to m5.
		waitFor("the home screen to restart", () -> profile.isFinishing());
		assertEquals(name, sp("m1"));
		assertEquals("26-30岁", sp("m2"));
		assertEquals("爱生活", sp("m3"));
		assertEquals("女", sp("m4"));
		assertEquals("上海", sp("m5"));

		final List<AVObject> rows = new ArrayList<AVObject>();
		AVQuery<AVObject> query = new AVQuery<AVObject>("AVUserInfo");
		query.whereEqualTo("userId", customer.getString("objectId"));
		// The query answers on a background callback, so the rows list is filled there and polled
		// below.
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> objects, AVException e) {
				rows.addAll(objects);
			}
		});
		waitFor("the profile on the server", () -> !rows.isEmpty());
		assertEquals("上海", rows.get(0).getString("area"));
		assertEquals("爱生活", rows.get(0).getString("userContent"));

		// The home screen started by the editor shows the new name on its me-tab.
		MainActivity again = next(profile, MainActivity.class);
		click(again, R.id.main_personal_center);
		waitFor("the name", () -> text(page(again, 3).getView(), R.id.textView1).equals(name));
	}

	@Test
	public void customerProfileNeedsNameAndSignatureButNoCity() throws Exception {
		// The customer id is saved directly, so the editor runs as that customer without a log-in.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("ididididid", account("4").getString("objectId"));
		home();
		RestGuKeBJActivity profile = start(RestGuKeBJActivity.class);
		type(profile, R.id.name, "吴小姐");
		click(profile, R.id.more);
		// A name without a signature is refused, and m1 stays empty.
		assertEquals("不能为空", toast());
		assertNull(sp("m1"));
		Thread.sleep(600); // the screen drops a second tap within 500 ms
		type(profile, R.id.qianming, "爱生活");
		click(profile, R.id.more);
		// The area is never picked, yet the save goes through.
		waitFor("the save", () -> profile.isFinishing());
		assertEquals("吴小姐", sp("m1"));
	}
}
