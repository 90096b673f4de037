/*
 * Drives the app under Robolectric against the stub cloud to check how doctors and hospitals are
 * listed, searched, paged, opened and followed. Each test seeds the rows it needs through cloud
 * calls or AVObject saves, and uses System.nanoTime in names and numbers so it never collides with
 * rows left by earlier tests. Screens are opened by clicking views of the home page's first
 * fragment through open, and the screen that a click started is then built by next. Lists are read
 * back through views, names and rows, which build every enabled adapter position afresh instead of
 * reading the children on screen. Every wait goes through waitFor, which idles the main looper so
 * that network answers posted there can arrive.
 */
package com.garvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.utils.Constants;
import com.garvedor.activity.CommonWebActivity;
import com.garvedor.activity.DocActivity;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.DoctorZhiZiActivity;
import com.garvedor.activity.HomeSearchActivity;
import com.garvedor.activity.HospitalDetailActivity;
import com.garvedor.activity.HospitalListActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MyFollowActivity;
import com.garvedor.activity.ResitActivity;
import com.garvedor.activity.TheLogActivity;
import com.garvedor.activity.ZiZhiActivity;
import com.garvedor.androidclient.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doctor lists and searches, the doctor page, nearby, hospitals, follows. */
public class DoctorJobTest extends AppTest {

	@Test
	public void doctorListFiltersByProjectAndSearchesByName() {
		// The first load is a single page, so at most 10 doctors can show before any scrolling.
		DocListActivity list = open(home(), R.id.doc_more, DocListActivity.class);
		final ListView doctors = (ListView) list.findViewById(R.id.doclist_lv);
		waitFor("cloud doctors", () -> names(doctors).size() > 0);
		assertTrue(names(doctors).size() <= 10);

		click(list, R.id.quanbu);
		// The project picker lives in a PopupWindow that is read by reflection from the screen's
		// popupWindow field, and the stub serves 6 projects for it.
		final ListView projects = (ListView) popup(list).getContentView().findViewById(R.id.mnb);
		waitFor("projects", () -> rows(projects).size() == 6);
		tap(projects, "玻尿酸");
		waitFor("doctors of the project", () -> names(doctors).contains("王芳"));
		// Every row must mention the chosen project, so a row left over from the unfiltered load
		// fails here.
		for (String row : rows(doctors)) {
			assertTrue(row, row.contains("玻尿酸"));
		}
		assertTrue(rows(doctors).get(names(doctors).indexOf("王芳")).contains("认证医生"));

		// Search results go to a separate list, docxlist, and the hit count is written as text
		// into xs.
		click(list, R.id.suosu);
		type(list, R.id.find1, "张伟");
		click(list, R.id.face1);
		final ListView found = (ListView) list.findViewById(R.id.docxlist);
		waitFor("name search", () -> names(found).size() > 0);
		for (String name : names(found)) {
			assertTrue(name.contains("张伟"));
		}
		// The counter must agree with the rows: 3 rows must give the text "3".
		assertEquals("" + names(found).size(), text(list, R.id.xs));
		// names returns a new list, so this is a snapshot; after the pull the list must hold the
		// same rows, neither doubled nor lost.
		final List<String> shown = names(found);
		pull(found);
		waitFor("search refreshed", () -> !refreshing(found) && names(found).equals(shown));
		tap(found, "张伟");
		// next builds the doctor page from the Intent the tapped row recorded, so the fields
		// checked below come from that row's doctor.
		DocActivity doc = next(list, DocActivity.class);
		assertEquals("张伟", text(doc, R.id.doctorname));
		assertEquals("资质编号：110100003", text(doc, R.id.yszizhibianhao));

		// Leaving the search and filtering again must apply the project alone, without the earlier
		// name, so exactly one seeded doctor matches.
		click(list, R.id.m_back);
		click(list, R.id.quanbu);
		final ListView again = (ListView) popup(list).getContentView().findViewById(R.id.mnb);
		waitFor("projects after a search", () -> rows(again).size() == 6);
		tap(again, "双眼皮");
		waitFor("doctors of the project after a search", () -> names(doctors).equals(Arrays.asList("李明")));
	}

	/** A gesture at the end of a name search's rows loads that search's next page once. */
	@Test
	public void nameSearchesLoadTheirNextPageOnce() throws Exception {
		// The unique name makes the search match exactly these 25 rows, which are two full pages
		// of 10 followed by a page of 5.
		String name = "翻页医生" + System.nanoTime();
		for (int i = 0; i < 25; i++) {
			doctor(name + "-" + i, "");
		}
		DocListActivity list = open(home(), R.id.doc_more, DocListActivity.class);
		final ListView doctors = (ListView) list.findViewById(R.id.doclist_lv);
		waitFor("cloud doctors", () -> names(doctors).size() > 0);
		click(list, R.id.suosu);
		type(list, R.id.find1, name);
		click(list, R.id.face1);
		ListView found = (ListView) list.findViewById(R.id.docxlist);
		pagesOf(found, name);
		assertEquals("25", text(list, R.id.xs));

		// The qualification screen runs its own name search over the same rows and must page the
		// same way.
		ZiZhiActivity zizhi = start(ZiZhiActivity.class);
		type(zizhi, R.id.find1, name);
		click(zizhi, R.id.face1);
		pagesOf((ListView) zizhi.findViewById(R.id.docxlist), name);
	}

	/** A row the list reuses for a doctor without details shows nothing of the one before. */
	@Test
	public void reusedDoctorRowShowsNothingOfTheDoctorBefore() throws Exception {
		// One doctor with every detail and a photo URL, then one with only a name; the assertions
		// below rely on adapter positions 2 and 1 holding them.
		cloud("POST", "classes/DoctorInfo", new JSONObject().put("DoctorName", "资料全医生")
				.put("zhiChen", "主任医师").put("Company", "仁爱医院").put("certificate", "110100009")
				.put("surgeryType", "瘦脸").put("Gender", "男").put("ISRZ", "1")
				.put("doctorImage", "http://backend.example/img/doctor9.png"));
		doctor("无资料医生", null);
		DocListActivity list = open(home(), R.id.doc_more, DocListActivity.class);
		final ListView doctors = (ListView) list.findViewById(R.id.doclist_lv);
		waitFor("cloud doctors", () -> names(doctors).size() > 1);
		ListAdapter a = doctors.getAdapter();
		// Without a convertView the adapter builds a new row; its seven texts are checked in
		// layout order, and the second one is empty even for the full doctor.
		View row = a.getView(2, null, doctors);
		assertEquals(Arrays.asList("资料全医生", "", "主任医师", "认证医生", "仁爱医院", "110100009", "瘦脸"),
				texts(row));
		final ImageView photo = (ImageView) row.findViewById(R.id.circleImageView1);
		// The photo loads asynchronously, so the test waits for it; the reuse below then has a
		// drawable to clear.
		waitFor("photo", () -> photo.getDrawable() != null);
		// Passing the row back as convertView for position 1 must return that very view, as list
		// recycling does.
		assertEquals(row, a.getView(1, row, doctors));
		// Idling lets any image callback still posted for the earlier doctor run, so a photo
		// arriving late would show up in the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		// A reused row must blank every detail text, clear the background of the sex view and drop
		// the photo.
		assertEquals(Arrays.asList("无资料医生", "", "", "", "", "", ""), texts(row));
		assertNull(row.findViewById(R.id.sex).getBackground());
		assertNull(photo.getDrawable());
	}

	/** Both name searches of the home page: the search box and the qualification check. */
	@Test
	public void doctorSearchListsNameMatchesAndRefusesEmptyText() {
		MainActivity main = home();
		HomeSearchActivity search = open(main, R.id.tv_user_name, HomeSearchActivity.class);
		final ListView list = (ListView) search.findViewById(R.id.docxlist);
		// An empty search box is refused with a toast and leaves the list empty.
		click(search, R.id.search);
		assertEquals("请输入医生名", toast());
		assertEquals(0, names(list).size());
		type(search, R.id.searchtext, "王");
		click(search, R.id.search);
		waitFor("doctors named 王", () -> names(list).contains("王芳"));
		for (String name : names(list)) {
			assertTrue(name.contains("王"));
		}
		tap(list, "王芳");
		assertEquals("王芳", text(next(search, DocActivity.class), R.id.doctorname));

		// The qualification check on the home page is a second search screen with its own list and
		// no-result view.
		DoctorZhiZiActivity zhizi = open(main, R.id.shenhe, DoctorZhiZiActivity.class);
		final ListView rows = (ListView) zhizi.findViewById(R.id.docxlist);
		type(zhizi, R.id.searchtext, "李");
		click(zhizi, R.id.search);
		waitFor("doctors named 李", () -> names(rows).contains("李明"));
		for (String name : names(rows)) {
			assertTrue(name.contains("李"));
		}
		// A name that no row has must show the no-result view and hide the list.
		type(zhizi, R.id.searchtext, "无此医生" + System.nanoTime());
		click(zhizi, R.id.search);
		waitFor("no result", () -> zhizi.findViewById(R.id.searchResult).isShown());
		assertEquals(View.GONE, rows.getVisibility());
	}

	/** Nothing in the app starts this screen, so it is started as it is. */
	@Test
	public void qualificationSearchOpensThatDoctorsPage() throws Exception {
		// With an empty search box, the search lists all doctors.
		ZiZhiActivity zizhi = start(ZiZhiActivity.class);
		final ListView list = (ListView) zizhi.findViewById(R.id.docxlist);
		click(zizhi, R.id.face1);
		waitFor("all doctors", () -> names(list).containsAll(Arrays.asList("李明", "王芳")));
		type(zizhi, R.id.find1, "王芳");
		click(zizhi, R.id.face1);
		waitFor("doctor found", () -> names(list).equals(Arrays.asList("王芳")));
		// A refresh must not duplicate the single result, and waitForLateAnswers checks that no
		// answer still in flight adds rows after the refresh has ended.
		pull(list);
		waitFor("refreshed", () -> !refreshing(list) && names(list).equals(Arrays.asList("王芳")));
		waitForLateAnswers();
		assertEquals(Arrays.asList("王芳"), names(list));
		// While the backend answers 500, a pull must still end the refresh and show the
		// query-error toast; the row stays, as the tap below shows.
		whileBackendAnswers(500, () -> {
			pull(list);
			waitFor("refresh failed", () -> !refreshing(list));
			assertEquals("查询出错", toast());
		});
		tap(list, "王芳");
		DocActivity doc = next(zizhi, DocActivity.class);
		assertEquals("王芳", text(doc, R.id.doctorname));
		assertEquals("坐诊机构：华美医疗美容门诊部", text(doc, R.id.yszuozhenjigou));
		// The logs button passes the doctor's user id on to the log screen.
		click(doc, R.id.doctoryssj);
		assertEquals("5e1000000000000000000002",
				next(doc, TheLogActivity.class).getIntent().getStringExtra("userid"));

		// On this screen a search with no match is refused by toast, not by a no-result view.
		type(zizhi, R.id.find1, "无此医生" + System.nanoTime());
		click(zizhi, R.id.face1);
		waitFor("refusal", () -> ShadowToast.showedToast("没有此医生"));
	}

	/** The doctor page, as a customer. */
	@Test
	public void doctorPageFollowsAndUnfollowsShowsLogsChatAndCard() throws Exception {
		// A newly signed-up customer, so the doctor starts out unfollowed.
		MainActivity main = signUpCustomer();
		final DocActivity doc = doctorPage(main, "张伟");
		assertEquals("姓名：张伟", text(doc, R.id.ysxingming));
		assertEquals("坐诊机构：仁爱医院", text(doc, R.id.yszuozhenjigou));
		waitFor("not followed", () -> "关注".equals(text(doc, R.id.doctor_gz)));
		click(doc, R.id.doctor_gz);
		waitFor("followed", () -> "已关注".equals(text(doc, R.id.doctor_gz)));
		assertEquals("关注成功", toast());
		// A new page of the same doctor reads the follow back from the cloud.
		final DocActivity again = start(DocActivity.class, doc.getIntent());
		waitFor("still followed", () -> "已关注".equals(text(again, R.id.doctor_gz)));
		click(again, R.id.doctor_gz);
		waitFor("unfollowed", () -> "关注".equals(text(again, R.id.doctor_gz)));
		assertEquals("取消关注成功", toast());

		// The first page still works after a second page of the same doctor was built from its
		// Intent.
		click(doc, R.id.doctoryssj);
		TheLogActivity logs = next(doc, TheLogActivity.class);
		assertEquals("医生手记", text(logs, R.id.title));
		final ListView logList = (ListView) logs.findViewById(R.id.doclist_lv);
		waitFor("the doctor's logs", () -> rows(logList).toString().contains("隆鼻前需要了解的五件事。"));

		click(doc, R.id.doctoryszx);
		// The chat starts only after an answer arrives, so the test waits for the start before
		// reading its name and member id.
		waitFor("chat opened", () -> shadowOf(doc).peekNextStartedActivity() != null);
		AVChatActivity chat = next(doc, AVChatActivity.class);
		assertEquals("张伟", chat.getIntent().getStringExtra("other_person"));
		assertEquals("5e1000000000000000000003", chat.getIntent().getStringExtra(Constants.MEMBER_ID));

		// The card button opens the web screen; only which screen it opens is checked.
		click(doc, R.id.doctorysmp);
		next(doc, CommonWebActivity.class);
	}

	@Test
	public void doctorOnItsOwnPageCanNeitherFollowNorConsult() {
		// Logged in as the doctor whose page is shown. The follow button gets its listener only
		// once its state has been answered, hence the wait.
		final DocActivity doc = doctorPage(logIn(home(), "13800000001", "123456"), "李明");
		waitFor("follow answered", () -> doc.findViewById(R.id.doctor_gz).hasOnClickListeners());
		click(doc, R.id.doctor_gz);
		assertEquals("该用户暂不能被关注", toast());
		click(doc, R.id.doctoryszx);
		assertEquals("请用顾客身份登录后才能咨询", toast());
		// Neither refusal starts a screen.
		assertNull(shadowOf(doc).getNextStartedActivity());
	}

	@Test
	public void nearbyListsDoctorsFiltersByProjectAndOpensInstitutions() throws Exception {
		// The loop tops DoctorInfo up to at least 13 rows so that a second page of 10 exists: with
		// 9 rows, 4 are added.
		String name = hospital("附近诊所" + System.nanoTime(), "01088889999");
		for (int n = count("DoctorInfo"); n < 13; n++) {
			doctor("附近医生" + System.nanoTime(), null);
		}
		MainActivity main = home();
		click(main, R.id.main_near);
		View near = page(main, 1).getView();
		final ListView doctors = (ListView) near.findViewById(R.id.doclist_lv);
		waitFor("cloud doctors", () -> names(doctors).size() > 0);
		assertTrue(names(doctors).size() <= 10);

		// The nearby page is a fragment, so its popup field is read from the fragment, not from
		// the activity.
		assertTrue(near.findViewById(R.id.quanbu).performClick());
		final ListView projects = (ListView) popup(page(main, 1)).getContentView()
				.findViewById(R.id.mnb);
		waitFor("projects from the server", () -> rows(projects).toString().contains("隆鼻"));
		tap(projects, "隆鼻");
		waitFor("doctors of the project", () -> names(doctors).contains("张伟"));
		// Scrolling loads further pages of the filter, and waiting for late answers lets any page
		// that ignored the filter arrive before each row is checked.
		scrollToEnd(doctors);
		waitForLateAnswers();
		for (String row : rows(doctors)) {
			assertTrue(row, row.contains("隆鼻"));
		}

		// The institutions button shows the hospital list in place of the doctors, and it loads
		// from the cloud.
		assertTrue(near.findViewById(R.id.jigou_choose).performClick());
		final ListView hospitals = (ListView) near.findViewById(R.id.hoslist_lv);
		assertTrue(hospitals.isShown());
		waitFor("institutions", () -> rows(hospitals).size() > 0);
		tap(hospitals, name);
		HospitalDetailActivity detail = next(main, HospitalDetailActivity.class);
		assertEquals(name, text(detail, R.id.hospital_Name));
		assertEquals("01088889999", text(detail, R.id.hospital_tel));
	}

	@Test
	public void nearbyListsLoadTenAPageAndStopAtTheTotal() throws Exception {
		// Both classes are topped up to at least 13 rows, and the totals are read again afterwards
		// because other tests may have added rows.
		for (int n = count("HospitalInfo"); n < 13; n++) {
			hospital("分页诊所" + System.nanoTime(), "0101234" + n);
		}
		for (int n = count("DoctorInfo"); n < 13; n++) {
			doctor("分页医生" + System.nanoTime(), null);
		}
		MainActivity main = home();
		click(main, R.id.main_near);
		View near = page(main, 1).getView();
		pagesToTheEnd((ListView) near.findViewById(R.id.doclist_lv), count("DoctorInfo"));
		assertTrue(near.findViewById(R.id.jigou_choose).performClick());
		pagesToTheEnd((ListView) near.findViewById(R.id.hoslist_lv), count("HospitalInfo"));
	}

	/** A page the cloud fails to give ends the refresh, and paging goes on afterwards. */
	@Test
	public void nearbyListsEndTheRefreshWhenAPageFails() throws Exception {
		MainActivity main = home();
		click(main, R.id.main_near);
		View near = page(main, 1).getView();
		final ListView doctors = (ListView) near.findViewById(R.id.doclist_lv);
		final ListView hospitals = (ListView) near.findViewById(R.id.hoslist_lv);
		// Both lists must have loaded once before the cloud is swapped for a server that counts
		// 100 rows but fails every query.
		waitFor("both lists", () -> rows(doctors).size() > 0 && rows(hospitals).size() > 0);
		whileCloudFails(() -> {
			pull(doctors);
			waitFor("doctors' refresh over", () -> !refreshing(doctors));
			assertTrue(near.findViewById(R.id.jigou_choose).performClick());
			pull(hospitals);
			waitFor("institutions' refresh over", () -> !refreshing(hospitals));
		});
		// With the cloud back, scrolling to the end must load pages again, so the failed refresh
		// left paging working.
		scrollToEnd(hospitals);
		waitFor("institutions again", () -> rows(hospitals).size() > 0);
		assertTrue(near.findViewById(R.id.yisheng_choose).performClick());
		scrollToEnd(doctors);
		waitFor("doctors again", () -> rows(doctors).size() > 0);
	}

	@Test
	public void hospitalListOpensTheDetailThatDials() {
		String name = hospital("测试医院" + System.nanoTime(), "02011112222");
		HospitalListActivity list = open(home(), R.id.meifen, HospitalListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.hoslist_lv);
		waitFor("hospitals", () -> rows(rows).size() > 0);
		// The newly saved hospital must come first, and a single page holds at most 10 rows.
		assertTrue(rows(rows).get(0).contains(name));
		assertTrue(rows(rows).size() <= 10);
		tap(rows, name);
		HospitalDetailActivity detail = next(list, HospitalDetailActivity.class);
		assertEquals(name, text(detail, R.id.hospital_Name));
		// Tapping the phone number must start a dial Intent with a tel: URI, not a call.
		click(detail, R.id.hospital_tel);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02011112222", dial.getDataString());
	}

	/** A customer's following list; a doctor in it opens its page. */
	@Test
	public void followingListOpensTheDoctorsPage() throws Exception {
		// The customer follows a seeded doctor, so the following count on the personal page must
		// read 1.
		followOnItsPage(signUpCustomer(), "李明");
		MainActivity main = home();
		click(main, R.id.main_personal_center);
		final View me = page(main, 3).getView();
		waitFor("following count", () -> "关注   1".equals(text(me, R.id.ssss)));
		assertTrue(me.findViewById(R.id.ssss).performClick());
		MyFollowActivity follows = next(main, MyFollowActivity.class);
		assertEquals("我的关注", text(follows, R.id.title));
		final ListView list = (ListView) follows.findViewById(R.id.docxlist);
		// The following list shows the doctor's user name, a phone number, rather than the
		// doctor's name.
		waitFor("followed doctor", () -> names(list).equals(Arrays.asList("13800000001")));
		// While the cloud fails, tapping the row shows the query-error toast and starts no screen.
		whileCloudFails(() -> {
			tap(list, "13800000001");
			waitFor("the failure", () -> "查询出错".equals(toast()));
		});
		assertNull(shadowOf(follows).getNextStartedActivity());
		tap(list, "13800000001");
		// Once the cloud works again, the lookup is asynchronous, so the test waits for the doctor
		// page to be started.
		waitFor("doctor page", () -> shadowOf(follows).peekNextStartedActivity() != null);
		assertEquals("李明", text(next(follows, DocActivity.class), R.id.doctorname));
	}

	@Test
	public void fansListRefusesToOpenACustomer() throws Exception {
		MainActivity main = signUpCustomer();
		followOnItsPage(main, "李明");
		// The fan list shows this user name; it is read now, before the logout below.
		final String customer = AVUser.getCurrentUser().getUsername();
		click(main, R.id.main_personal_center);
		// Logging out restarts the home screen, and that new home screen is used to log in as the
		// followed doctor.
		assertTrue(page(main, 3).getView().findViewById(R.id.loginout).performClick());
		main = logIn(next(main, MainActivity.class), "13800000001", "123456");
		click(main, R.id.main_personal_center);
		assertTrue(page(main, 3).getView().findViewById(R.id.wdfslayout).performClick());
		MyFollowActivity fans = next(main, MyFollowActivity.class);
		assertEquals("我的粉丝", text(fans, R.id.title));
		final ListView list = (ListView) fans.findViewById(R.id.docxlist);
		waitFor("the new fan", () -> names(list).contains(customer));
		tap(list, customer);
		// A customer fan is refused with a toast.
		assertEquals("该粉丝为顾客身份，不能查看其详情", toast());
		// After idling, every screen started is checked, so a doctor page opened late still fails
		// the test.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		while ((started = shadowOf(fans).getNextStartedActivity()) != null) {
			assertNotEquals(DocActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	// ---- helpers

	/** Signs a new customer up through the app (SMS code read from the stub's inbox). */
	private static MainActivity signUpCustomer() throws Exception {
		// Eight digits taken from the clock in microseconds: a nanoTime of 1234567890123456 gives
		// 1234567890123, then 67890123, then the number 13967890123.
		final String phone = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
		MainActivity main = home();
		click(main, R.id.main_personal_center);
		assertTrue(page(main, 3).getView().findViewById(R.id.zcc).performClick());
		ResitActivity sign = next(main, ResitActivity.class);
		type(sign, R.id.login, phone);
		type(sign, R.id.password, "123456");
		((CheckBox) sign.findViewById(R.id.check_button)).setChecked(true);
		click(sign, R.id.getverifyBt);
		// smsCode waits until the stub's inbox holds an SMS for the phone and returns its code.
		type(sign, R.id.editText1, smsCode(phone));
		click(sign, R.id.loginz);
		// The sign-up counts as done once the login preference reads 2; the home screen the app
		// started then is returned by next.
		waitFor("signed up", () -> "2".equals(sp("login")));
		return next(main, MainActivity.class);
	}

	/** The doctor's page, reached through the home search. */
	private static DocActivity doctorPage(MainActivity main, String name) {
		HomeSearchActivity search = open(main, R.id.tv_user_name, HomeSearchActivity.class);
		type(search, R.id.searchtext, name);
		click(search, R.id.search);
		final ListView list = (ListView) search.findViewById(R.id.docxlist);
		waitFor(name, () -> names(list).contains(name));
		tap(list, name);
		return next(search, DocActivity.class);
	}

	/** The logged-in customer follows the doctor on its page. */
	private static void followOnItsPage(MainActivity main, String name) {
		final DocActivity doc = doctorPage(main, name);
		// The button reads as unfollowed only once the page has read the follow state, so the
		// click waits for that.
		waitFor("follow offered", () -> "关注".equals(text(doc, R.id.doctor_gz)));
		click(doc, R.id.doctor_gz);
		waitFor("followed", () -> "已关注".equals(text(doc, R.id.doctor_gz)));
	}

	/** Saves a HospitalInfo row in the cloud; gives back its name. */
	private static String hospital(String name, String tel) {
		final AVObject o = new AVObject("HospitalInfo");
		o.put("hospitalName", name);
		o.put("tel", tel);
		o.put("address", "北京市");
		o.put("City", "北京");
		// The objectId is set only when the background save returns, so waiting for it makes the
		// row visible to the lists opened next.
		o.saveInBackground();
		waitFor("hospital saved", () -> o.getObjectId() != null);
		return name;
	}

	/** Saves a DoctorInfo row with only a name and, unless null, a project. */
	private static void doctor(String name, String project) throws Exception {
		JSONObject row = new JSONObject().put("DoctorName", name);
		// A null project leaves surgeryType out of the posted row entirely.
		cloud("POST", "classes/DoctorInfo", project == null ? row : row.put("surgeryType", project));
	}

	/** The 25 doctors named so come 10 a page, each once, a page at each scroll to the end. */
	private static void pagesOf(ListView list, String name) {
		pagesToTheEnd(list, 25);
		for (String each : names(list)) {
			assertTrue(each, each.startsWith(name));
		}
	}

	/** Scrolls a list that shows 10 rows a page to its end: each row once, total in all. */
	private static void pagesToTheEnd(final ListView list, int total) {
		// The first page must hold exactly 10 rows, and each scroll to the end must add 10 or
		// reach the total: for 25 that is 10, 20, 25.
		waitFor("first page", () -> rows(list).size() == 10);
		for (int shown = 10; shown < total; shown += 10) {
			final int expected = Math.min(shown + 10, total);
			scrollToEnd(list);
			waitFor("next page", () -> rows(list).size() == expected);
		}
		// One more scroll after the total plus late answers must add nothing, and the set check
		// proves that no row came twice.
		scrollToEnd(list);
		waitForLateAnswers();
		assertEquals(total, rows(list).size());
		assertEquals(total, new HashSet<String>(rows(list)).size());
	}

	private static int count(String className) {
		// The value -1 marks that no answer has come yet; the callback runs on the main looper
		// that waitFor idles.
		final int[] n = { -1 };
		new AVQuery<AVObject>(className).countInBackground(new CountCallback() {
			@Override
			public void done(int count, AVException e) {
				n[0] = count;
			}
		});
		waitFor("count", () -> n[0] >= 0);
		return n[0];
	}

	/** Clicks a view of the home page and builds the screen it starts. */
	private static <T extends Activity> T open(MainActivity main, int id, Class<T> screen) {
		// Idling first lets pending posts run before the home fragment's view is looked up and
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(main, 0).getView().findViewById(id).performClick());
		return next(main, screen);
	}

	private static PopupWindow popup(Object screen) {
		// Works on an activity or a fragment, whichever declares the popupWindow field.
		return ReflectionHelpers.getField(screen, "popupWindow");
	}

	/** The doctor names the rows of a doctor list show. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : views(list)) {
			// Every row must have a doc_name TextView, so this is only for doctor lists.
			out.add(((TextView) row.findViewById(R.id.doc_name)).getText().toString());
		}
		return out;
	}

	/** The texts of each row as the user sees them. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : views(list)) {
			out.add(String.valueOf(texts(row)));
		}
		return out;
	}

	/** The list's rows, headers left out. */
	private static List<View> views(ListView list) {
		ListAdapter a = list.getAdapter();
		List<View> out = new ArrayList<View>();
		// Disabled positions, such as the list's headers, are skipped, and a missing adapter gives
		// an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.isEnabled(i)) {
				// With a null convertView each row is built anew, so reading leaves the views on
				// screen alone.
				out.add(a.getView(i, null, list));
			}
		}
		return out;
	}

	/** Taps the first row that shows the text. */
	private static void tap(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.isEnabled(i) ? a.getView(i, null, list) : null;
			// A row matches when any part of its joined texts contains the text, so the first of
			// several matching rows wins.
			if (row != null && String.valueOf(texts(row)).contains(text)) {
				// performItemClick passes the adapter position and item id to the list's item
				// listener, just as a real tap does.
				list.performItemClick(row, i, a.getItemId(i));
				return;
			}
		}
		// Fails the test when no row matches.
		assertTrue("no row shows " + text, false);
	}
}
