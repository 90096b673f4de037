/*
 * Robolectric tests of the logs tab and the screens around logs. They cover the tab's paging,
 * refresh and project and city filters, a log's detail with comments, likes and view counts, the
 * write screen, a user's own logs, the circle screens and the user page. saveLog writes test logs
 * straight into the cloud QuanZi class before the screens open, with nanoTime tags so that each
 * test can tell its own rows from earlier ones. rows and header read a ListView's adapter without
 * scrolling, and rows leaves out the header and footer rows that HeaderViewListAdapter adds around
 * the data. waitFor covers the time the cloud answers take to come back.
 */
package com.garvedor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SaveCallback;
import com.garvedor.activity.LogDetailActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.QuanAddActivity;
import com.garvedor.activity.QuanZiActivity;
import com.garvedor.activity.QuanZiDecAcitvity;
import com.garvedor.activity.RestGuKeBJActivity;
import com.garvedor.activity.SeedTieActivity;
import com.garvedor.activity.TheLogActivity;
import com.garvedor.activity.UserActivity;
import com.garvedor.androidclient.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cc.lifelink.cn.City_cnActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logs tab, a log's detail, writing a log, a user's logs, circles, user page. */
public class LogJobTest extends AppTest {

	/**
	 * Seeded accounts: a customer's phone number and object id, and a doctor's phone number. Every
	 * logIn in this class uses the same password for them.
	 */
	private static final String CUSTOMER = "13900000001", CUSTOMER_ID = "5e1000000000000000000004";
	private static final String DOCTOR = "13800000001";
	/** A seeded log of another user (doctor 张伟). */
	private static final String DOCTOR3_LOG = "隆鼻前需要了解的五件事。";

	@Test
	public void logsTabPagesFiltersPicksCityAndOpensDetail() {
		String tag = "翻页" + System.nanoTime();
		// Eleven logs are one more than a page of ten, so a second page has to load. Only the
		// first, oldest log is in the 双眼皮 project.
		for (int i = 0; i < 11; i++) {
			saveLog(CUSTOMER_ID, tag + "-" + i, i == 0 ? "双眼皮" : "皮肤");
		}
		MainActivity main = home();
		// The nearby tab's project list, fetched before this tab is set up, stays out of its list.
		click(main, R.id.main_near);
		assertTrue(page(main, 1).getView().findViewById(R.id.quanbu).performClick());
		ListView nearby = projects();
		// projects() reads the latest popup window, and more than one row means the nearby tab's
		// fetched projects have arrived.
		waitFor("nearby projects", () -> nearby.getAdapter().getCount() > 1);
		click(main, R.id.main_log);
		View tab = page(main, 2).getView();
		ListView list = (ListView) tab.findViewById(R.id.doclist_lv);
		// A full first page holds ten rows, newest first, so tag-10 heads it.
		waitFor("first page", () -> rows(list, R.id.textView1).size() == 10);
		assertEquals(tag + "-10", rows(list, R.id.textView1).get(0));
		// Pulled down, the list loads again from the top, with a log written meanwhile.
		saveLog(CUSTOMER_ID, tag + "-new", "皮肤");
		pull(list);
		// Ten rows with the new log on top show the refresh replaced the list rather than
		// appending to it.
		waitFor("refreshed", () -> (tag + "-new").equals(rows(list, R.id.textView1).get(0))
				&& rows(list, R.id.textView1).size() == 10);
		// Coming back to the tab sets it up no second time (the project list is checked below).
		click(main, R.id.main_home);
		click(main, R.id.main_log);

		// Scrolled to the end, the list asks for the next page, once.
		scrollToEnd(list);
		waitFor("second page", () -> rows(list, R.id.textView1).size() > 10);
		// After the refresh the first page ends at tag-2, so row 10, the first row of page two, is
		// tag-1. waitForLateAnswers leaves time for a second page request to land, and tag-1 must
		// still appear only once.
		assertEquals(tag + "-1", rows(list, R.id.textView1).get(10));
		waitForLateAnswers();
		assertEquals(1, Collections.frequency(rows(list, R.id.textView1), tag + "-1"));

		// Position 4 of the popup is 双眼皮. The popup has five entries with 全部项目 first, so the
		// nearby tab's longer list did not get into it.
		pickProject(tab, 4);
		assertEquals(5, projects().getAdapter().getCount());
		assertEquals("全部项目", texts(projects().getAdapter().getView(0, null, projects())).get(0));
		assertEquals("双眼皮", text(tab, R.id.projectName));
		// The filter must bring in tag-0, the only 双眼皮 log from this test, and the project column
		// of every row must match.
		waitFor("filtered", () -> rows(list, R.id.textView1).contains(tag + "-0"));
		for (String project : rows(list, R.id.xm)) {
			assertEquals("双眼皮", project);
		}

		assertTrue(tab.findViewById(R.id.diqu).performClick());
		// The city screen's content holds a ListView as its first child. Its position 1 sets the
		// tab's area label to 上海.
		City_cnActivity cities = next(main, City_cnActivity.class);
		((ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, 1, 1);
		assertEquals("上海", text(tab, R.id.diqu));

		// Position 1 is the first data row after the header, so the detail must show the first
		// log's text.
		list.performItemClick(null, 1, 1);
		LogDetailActivity detail = next(main, LogDetailActivity.class);
		assertEquals(rows(list, R.id.textView1).get(0), text(detail, R.id.context));
	}

	@Test
	public void aFailedFetchOfTheLogsTabStopsTheRefreshAndAPullThenLoadsAgain() throws Exception {
		MainActivity main = home();
		click(main, R.id.main_log);
		ListView list = (ListView) page(main, 2).getView().findViewById(R.id.doclist_lv);
		waitFor("first page", () -> !rows(list, R.id.textView1).isEmpty());
		List<String> shown = rows(list, R.id.textView1);
		// A cloud that counts the logs but fails to list them.
		whileCloudFails(() -> {
			pull(list);
			// A failed list fetch must still end the refresh and put the header back to its idle
			// 下拉刷新 label.
			waitFor("the refresh to stop", () -> !refreshing(list) && "下拉刷新".equals(header(list)));
		});
		// With the cloud working again, one pull brings back exactly the rows shown before.
		pull(list);
		waitFor("logs again", () -> rows(list, R.id.textView1).equals(shown));
	}

	@Test
	public void logDetailAddsAndListsCommentsAndSavesLikesAndViews() {
		String content = "详情" + System.nanoTime();
		// saveLog returns the object id that cloudLog uses to read the counts back from the cloud.
		String id = saveLog(CUSTOMER_ID, content, "皮肤");
		MainActivity main = logIn(CUSTOMER, "123456");
		LogDetailActivity detail = openLog(main, content);
		ListView comments = (ListView) detail.findViewById(R.id.pinglunListview);
		type(detail, R.id.pinglun, "很有帮助");
		click(detail, R.id.commit);
		waitFor("comment", () -> rows(comments, R.id.content).contains("很有帮助"));
		assertEquals("评论成功", toast());
		// The comment field is cleared after sending, and the comment list shows the logged-in
		// customer as its author.
		assertEquals("", text(detail, R.id.pinglun));
		assertEquals(CUSTOMER, rows(comments, R.id.username).get(0));

		// Each tap on the heart counts one like; each opening counts one view.
		click(detail, R.id.heart);
		// cloudLog reads the stored log again on each poll, so these are the counts in the cloud,
		// not the ones on screen.
		waitFor("one like", () -> "点赞+1".equals(toast()) && cloudLog(id).getInt("likeCount") == 1);
		click(detail, R.id.heart);
		waitFor("two likes", () -> cloudLog(id).getInt("likeCount") == 2);
		waitFor("one view", () -> cloudLog(id).getInt("lookCount") == 1);

		MainActivity later = home();
		LogDetailActivity again = openLog(later, content);
		ListView logs = (ListView) page(later, 2).getView().findViewById(R.id.doclist_lv);
		// The logs tab row was fetched before this second opening, so it shows the two likes and
		// only one view.
		int row = rows(logs, R.id.textView1).indexOf(content);
		assertEquals("2", rows(logs, R.id.shoucang).get(row));
		assertEquals("1", rows(logs, R.id.read).get(row));
		ListView listed = (ListView) again.findViewById(R.id.pinglunListview);
		waitFor("comment listed", () -> rows(listed, R.id.content).equals(Arrays.asList("很有帮助")));
	}

	@Test
	public void commentAndLikeNeedLoginAndCommentNeedsText() throws AVException {
		String content = "未登录" + System.nanoTime();
		String id = saveLog(CUSTOMER_ID, content, "皮肤");
		LogDetailActivity detail = openLog(home(), content);
		type(detail, R.id.pinglun, "路过");
		click(detail, R.id.commit);
		assertEquals("请先登录", toast());
		click(detail, R.id.heart);
		assertEquals("请先登录", toast());

		detail = openLog(logIn(CUSTOMER, "123456"), content);
		type(detail, R.id.pinglun, "");
		click(detail, R.id.commit);
		assertEquals("请输入评论内容", toast());
		// After a second of looper time the refused actions have changed nothing: no like is
		// stored and no comment is listed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, cloudLog(id).getInt("likeCount"));
		assertEquals(0, rows((ListView) detail.findViewById(R.id.pinglunListview), R.id.content).size());
	}

	@Test
	public void writtenLogShowsInLogsTabHomeFeedAndMyLogs() {
		String content = "新日志" + System.nanoTime();
		MainActivity main = logIn(CUSTOMER, "123456");
		// add_rizhi opens the write screen for a logged-in user, and write publishes with project
		// 皮肤.
		click(main, R.id.add_rizhi);
		write(next(main, SeedTieActivity.class), content);

		click(main, R.id.main_log);
		ListView logs = (ListView) page(main, 2).getView().findViewById(R.id.doclist_lv);
		waitFor("logs tab", () -> rows(logs, R.id.textView1).get(0).equals(content));
		assertEquals("皮肤", rows(logs, R.id.xm).get(0));

		// A fresh home screen fetches again, so its feed also lists the new log first.
		MainActivity again = home();
		ListView feed = (ListView) page(again, 0).getView().findViewById(R.id.xlv);
		waitFor("home feed", () -> rows(feed, R.id.textView1).get(0).equals(content));

		click(again, R.id.main_personal_center);
		assertTrue(page(again, 3).getView().findViewById(R.id.wdrzlayout).performClick());
		TheLogActivity mine = next(again, TheLogActivity.class);
		assertEquals("我的日志", text(mine, R.id.title));
		ListView list = (ListView) mine.findViewById(R.id.doclist_lv);
		waitFor("my logs", () -> rows(list, R.id.textView1).contains(content));
		// My logs lists only this user's logs, so another user's seeded log must be absent.
		assertFalse(rows(list, R.id.textView1).contains(DOCTOR3_LOG));
	}

	@Test
	public void emptyLogAndWritingLoggedOutAreRefused() {
		MainActivity main = home();
		click(main, R.id.main_log);
		// Logged out, the tab's seedlog button refuses just as add_rizhi does.
		assertTrue(page(main, 2).getView().findViewById(R.id.seedlog).performClick());
		assertEquals("请登录", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = logIn(CUSTOMER, "123456");
		click(main, R.id.add_rizhi);
		SeedTieActivity write = next(main, SeedTieActivity.class);
		click(write, R.id.publish);
		// After a second of looper time the empty publish has not closed the write screen.
		assertEquals("请输入日志内容", toast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(write.isFinishing());
	}

	@Test
	public void doctorsLogsAreTitledDoctorNotes() {
		String content = "医生手记" + System.nanoTime();
		MainActivity main = logIn(DOCTOR, "123456");
		View me = page(main, 3).getView();
		// On the doctor's personal page, wdhdlayout opens the same write screen.
		assertTrue(me.findViewById(R.id.wdhdlayout).performClick());
		write(next(main, SeedTieActivity.class), content);

		// yssj lists this doctor's logs, both the new one and a seeded one, and leaves out another
		// user's log.
		assertTrue(me.findViewById(R.id.yssj).performClick());
		TheLogActivity notes = next(main, TheLogActivity.class);
		assertEquals("医生手记", text(notes, R.id.title));
		ListView list = (ListView) notes.findViewById(R.id.doclist_lv);
		waitFor("doctor's logs", () -> rows(list, R.id.textView1).containsAll(
				Arrays.asList(content, "眼部整形术后护理要点：冷敷、少用眼。")));
		assertFalse(rows(list, R.id.textView1).contains(DOCTOR3_LOG));
	}

	@Test
	public void aUsersLogsAskForTheNextPageOnce() {
		// A fresh user id means only these twelve logs belong to it. Ten fill the first page and
		// the second holds the oldest two, tag-1 then tag-0.
		String user = "5e19" + System.nanoTime(), tag = "我的" + System.nanoTime();
		for (int i = 0; i < 12; i++) {
			saveLog(user, tag + "-" + i, "皮肤");
		}
		// TheLogActivity takes the user whose logs it lists from the userid extra.
		TheLogActivity mine = start(TheLogActivity.class, new Intent().putExtra("userid", user));
		ListView list = (ListView) mine.findViewById(R.id.doclist_lv);
		waitFor("first page", () -> rows(list, R.id.textView1).size() == 10);
		scrollToEnd(list);
		waitFor("second page", () -> rows(list, R.id.textView1).size() > 10);
		waitForLateAnswers();
		// The rows from index 10 on are the second page. Exactly these two rows show the next page
		// was requested once.
		assertEquals(Arrays.asList(tag + "-1", tag + "-0"), rows(list, R.id.textView1).subList(10, rows(list, R.id.textView1).size()));
	}

	@Test
	public void circlesListPostsCategoriesAndJoinToggles() {
		String content = "圈子" + System.nanoTime();
		// Saved under a seeded user's id, this log heads the circle posts and shows that user's
		// name.
		saveLog("5e1000000000000000000003", content, "隆鼻");
		MainActivity main = home();
		View feed = page(main, 0).getView();
		assertTrue(feed.findViewById(R.id.more_q).performClick());
		QuanZiActivity circles = next(main, QuanZiActivity.class);
		ListView posts = (ListView) circles.findViewById(R.id.q_lv);
		waitFor("circle posts", () -> content.equals(rows(posts, R.id.textView3).get(0)));
		assertEquals("张伟", rows(posts, R.id.name).get(0));
		// While logged out, seedtie only shows the login toast.
		click(circles, R.id.seedtie);
		assertEquals("请登录", toast());

		assertTrue(feed.findViewById(R.id.bangzi).performClick());
		QuanZiDecAcitvity circle = next(main, QuanZiDecAcitvity.class);
		ListView inCircle = (ListView) circle.findViewById(R.id.quan_lv);
		waitFor("posts in circle", () -> rows(inCircle, R.id.textView3).contains(content));
		TextView join = (TextView) circle.findViewById(R.id.jiaru);
		assertEquals("未加入", join.getText().toString());
		// The join label flips on each tap, even while logged out.
		assertTrue(join.performClick());
		assertEquals("已加入", join.getText().toString());
		assertTrue(join.performClick());
		assertEquals("未加入", join.getText().toString());

		// Nothing in the app starts the category screen; it is started here as the system would.
		QuanAddActivity add = start(QuanAddActivity.class);
		ListView categories = (ListView) add.findViewById(R.id.qqlv);
		assertEquals(Arrays.asList("韩国整形", "嫩肤美白", "国内整形", "同城整形", "双眼皮", "隆鼻", "吸脂减肥", "注射整形"),
				rows(categories, R.id.name));
		// anxingming1 hides the category list and shows qqlv1 instead; anxiangmu1 switches back.
		click(add, R.id.anxingming1);
		assertEquals(View.GONE, categories.getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.qqlv1).getVisibility());
		click(add, R.id.anxiangmu1);
		assertEquals(View.VISIBLE, categories.getVisibility());
		// Tapping a category opens that circle's screen.
		categories.performItemClick(null, 2, 2);
		next(add, QuanZiDecAcitvity.class);
		// Pulled down, the categories list ends its refresh at once (it fetches nothing).
		pull(categories);
		assertEquals("下拉刷新", header(categories));
	}

	@Test
	public void userPageShowsProfileFromSettingsAndOwnLogs() {
		String content = "主页" + System.nanoTime();
		saveLog(CUSTOMER_ID, content, "皮肤");
		MainActivity main = logIn(CUSTOMER, "123456");
		click(main, R.id.main_personal_center);
		// The avatar on the personal page opens the profile editor.
		assertTrue(page(main, 3).getView().findViewById(R.id.circleImageView1).performClick());
		RestGuKeBJActivity edit = next(main, RestGuKeBJActivity.class);
		// The seed customer's own values, so other tests reading this profile see no change.
		type(edit, R.id.name, "小美");
		type(edit, R.id.qianming, "爱美丽");
		((RadioButton) edit.findViewById(R.id.nv)).setChecked(true);
		click(edit, R.id.gdiqu);
		City_cnActivity cities = next(edit, City_cnActivity.class);
		((ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, 2, 2);
		click(edit, R.id.more);
		// The editor finishes once the save has completed, so the user page below reads the saved
		// values.
		waitFor("profile saved", edit::isFinishing);

		// Nothing in the app starts the user page; it is started here as the system would.
		UserActivity user = start(UserActivity.class);
		View head = user.getWindow().getDecorView();
		assertEquals("小美", text(head, R.id.textView1));
		assertEquals("爱美丽", text(head, R.id.qianming));
		assertEquals("女", text(head, R.id.sex));
		// The age is not edited here, so the age shown is the one stored in the profile.
		assertEquals("18岁以下", text(head, R.id.age));
		assertEquals("广州", text(head, R.id.dizhizhi));
		ListView list = (ListView) user.findViewById(R.id.xlv);
		waitFor("user's logs", () -> rows(list, R.id.textView1).contains(content));
		assertFalse(rows(list, R.id.textView1).contains(DOCTOR3_LOG));
		// The id column of the log rows shows the user's name, not the id.
		assertEquals("小美", rows(list, R.id.id).get(0));
	}

	// ---------------------------------------------------------------- helpers

	/** Writes a log on the write screen (project 皮肤) and waits until it is published. */
	private static void write(SeedTieActivity write, String content) {
		type(write, R.id.content, content);
		((Spinner) write.findViewById(R.id.project)).setSelection(1);
		click(write, R.id.publish);
		// Waiting for isFinishing covers the cloud save before the toast is checked.
		waitFor("published", write::isFinishing);
		assertEquals("发布成功", toast());
	}

	/** Opens the log from the logs tab of the home screen. */
	private static LogDetailActivity openLog(MainActivity main, String content) {
		click(main, R.id.main_log);
		ListView logs = (ListView) page(main, 2).getView().findViewById(R.id.doclist_lv);
		waitFor("log listed", () -> rows(logs, R.id.textView1).contains(content));
		// The row index gets one added because position 0 of the ListView is its header, which
		// rows leaves out.
		logs.performItemClick(null, rows(logs, R.id.textView1).indexOf(content) + 1, 0);
		return next(main, LogDetailActivity.class);
	}

	/** A log made straight in the cloud, with the keys SeedTieActivity stores, as test data. */
	private static String saveLog(String userid, String content, String project) {
		Map<String, Object> images = new HashMap<String, Object>();
		// Empty image entries and zero counts give the screens an ordinary log, and the like and
		// view tests a known start.
		images.put("1", "");
		images.put("2", "");
		AVObject log = new AVObject("QuanZi");
		log.put("content", content);
		log.put("projectName", project);
		log.put("userid", userid);
		log.put("likeCount", 0);
		log.put("lookCount", 0);
		log.put("commitCount", 0);
		log.put("imageList", images);
		boolean[] saved = new boolean[1];
		log.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				// The flag becomes true only on success, so a failed save leaves waitFor waiting
				// instead of returning an id.
				saved[0] = e == null;
			}
		});
		waitFor("log saved", () -> saved[0]);
		return log.getObjectId();
	}

	/** The text of the list's pull-to-refresh header. */
	private static String header(ListView list) {
		// Position 0 of the adapter is the pull-to-refresh header, and its first text view is the
		// state label.
		return texts(list.getAdapter().getView(0, null, list)).get(0);
	}

	/** The log as the cloud holds it now. */
	private static AVObject cloudLog(String id) throws AVException {
		// A blocking fetch by id, so callers poll it inside waitFor to watch the stored counts
		// change.
		return new AVQuery<AVObject>("QuanZi").get(id);
	}

	private static void pickProject(View tab, int position) {
		// quanbu opens the project popup, and the item click picks the given position in it.
		assertTrue(tab.findViewById(R.id.quanbu).performClick());
		projects().performItemClick(null, position, position);
	}

	private static ListView projects() {
		// The project list sits in the application's latest PopupWindow, under id mnb.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.mnb);
	}

	/** The text of view id in each data row of the list (header and footer rows left out). */
	private static List<String> rows(ListView list, int id) {
		Adapter adapter = list.getAdapter();
		// ListView wraps its adapter in HeaderViewListAdapter once headers or footers exist. The
		// wrapped adapter holds only the data rows, so index 0 is the first log.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list).findViewById(id);
			// A row without a view of that id adds null, which keeps the list indexes in line with
			// the adapter positions.
			out.add(row == null ? null : ((TextView) row).getText().toString());
		}
		return out;
	}
}
