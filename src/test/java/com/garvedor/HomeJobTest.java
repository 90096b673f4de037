/*
 * Robolectric tests that drive MainActivity's home screen: the feed header with its banner, news
 * and hot doctors, the shortcut buttons, the city picker and located city, the share board, the
 * past and hot news lists, and the camera and chat entries. Each test opens a screen through the
 * AppTest helpers and uses waitFor to wait until background cloud answers have filled a view. It
 * then clicks views and checks either the text shown or the class of the activity that was started
 * next. Objects written by save reach the cloud before the home screen opens, so the feed's first
 * fetches already include them.
 */
package com.garvedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.garvedor.activity.DocActivity;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.DoctorZhiZiActivity;
import com.garvedor.activity.EveryHotActivity;
import com.garvedor.activity.HomeSearchActivity;
import com.garvedor.activity.HospitalListActivity;
import com.garvedor.activity.LogDetailActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.ProductListActivity;
import com.garvedor.activity.ProjectDicActivity;
import com.garvedor.activity.QuanZiActivity;
import com.garvedor.activity.QuanZiDecAcitvity;
import com.garvedor.activity.WangQiActivity;
import com.garvedor.activity.WebAcivity;
import com.garvedor.activity.YanZhiActivity;
import com.garvedor.activity.YanZhiScoreActivity;
import com.garvedor.androidclient.R;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.TestEvent;
import com.garvedor.view.util.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, home city, share, hot news, camera and chat list. */
public class HomeJobTest extends AppTest {

	@Test
	public void homeFeedShowsBannerNewsDoctorsAndLogsAndOpensThem() throws Exception {
		// Both strings get a nanoTime suffix so the doctor and log found later are the ones this
		// run saved, not rows left by earlier runs.
		String doctor = "何医生" + System.nanoTime();
		String content = "术后第三天" + System.nanoTime();
		AVObject d = new AVObject("DoctorInfo");
		d.put("DoctorName", doctor);
		d.put("zhiChen", "主治医师");
		save(d);
		Map<String, String> images = new HashMap<String, String>();
		images.put("1", "http://backend.example/img/a.png");
		// The second image entry is left empty, so the row built for this log gets one filled and
		// one blank image.
		images.put("2", "");
		AVObject log = new AVObject("QuanZi");
		log.put("content", content);
		log.put("projectName", "隆鼻");
		log.put("imageList", images);
		save(log);

		// Both objects are saved before this call, so the home screen's first doctor and log
		// fetches already include them.
		final MainActivity main = loggedOutHome();
		final View head = head(main);
		// The expected title and summary are not saved above; they come from the news the backend
		// already holds.
		waitFor("news", () -> "夏季护肤指南".equals(text(head, R.id.title)));
		assertEquals("术后一周拆线，一个月基本自然，三个月定型。", text(head, R.id.nei1));
		final ViewFlow banner = (ViewFlow) head.findViewById(R.id.viewflow);
		waitFor("banner", () -> banner.getAdapter() != null);
		assertEquals(3, banner.getAdapter().getCount());
		// The doctor saved last is expected in the first slot, so the hot doctors list puts the
		// latest one first; the fourth slot only needs some name.
		waitFor("hot doctors", () -> doctor.equals(text(head, R.id.doc1_name)));
		assertFalse(text(head, R.id.doc4_name).isEmpty());
		final ListView list = (ListView) main.findViewById(R.id.xlv);
		// getCount includes the header at position 0, so more than five means the logs have
		// arrived and at most eleven means one page of at most ten logs.
		waitFor("logs", () -> list.getAdapter().getCount() > 5);
		assertTrue(list.getAdapter().getCount() <= 11);

		assertTrue(head.findViewById(R.id.doc1_image).performClick());
		assertEquals(doctor, text(next(main, DocActivity.class), R.id.doctorname));
		// Position 1 is the first log after the header, which is the newest one and so the log
		// saved above.
		list.performItemClick(null, 1, 1);
		LogDetailActivity detail = next(main, LogDetailActivity.class);
		assertEquals(content, ((TextView) detail.findViewById(R.id.context)).getText().toString());

		// Each pair is a header view id and the activity class its click must start.
		// getNextStartedActivity removes the intent it returns, so each check sees only the click
		// just made.
		Object[][] shortcuts = { { R.id.shenhe, DoctorZhiZiActivity.class }, { R.id.doc_more, DocListActivity.class },
				{ R.id.wangqimore, WangQiActivity.class }, { R.id.more_q, QuanZiActivity.class },
				{ R.id.bangzi, QuanZiDecAcitvity.class }, { R.id.poj, ProjectDicActivity.class },
				{ R.id.yanzhi, YanZhiActivity.class }, { R.id.meifen, HospitalListActivity.class },
				{ R.id.ddoc, HomeSearchActivity.class }, { R.id.qz, QuanZiActivity.class },
				{ R.id.linearLayout1, ProductListActivity.class } };
		for (Object[] s : shortcuts) {
			assertTrue(head.findViewById((Integer) s[0]).performClick());
			assertEquals(((Class<?>) s[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The name field in the title bar also opens the search screen.
		click(main, R.id.tv_user_name);
		assertEquals(HomeSearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The log shortcut starts no activity. It turns the pager to page 2, and the home tab's
		// icon must change to home1.
		assertTrue(head.findViewById(R.id.log).performClick());
		assertEquals(2, main.getCustomViewPager().getCurrentItem());
		// The home tab turns to its unselected icon like the others.
		assertEquals(main.getResources().getDrawable(R.drawable.home1).getConstantState(),
				main.getMianHomeTab().getCompoundDrawables()[1].getConstantState());
	}

	@Test
	public void homeWithoutNewsKeepsTheHeaderAndOpensTheBundledPage() {
		// NEWS is a static field. It is pointed at a path expected to return no news, and finally
		// puts it back so later tests get the normal path even when an assertion fails.
		String path = InterfacePath.NEWS;
		InterfacePath.NEWS = "/ActivityInfo/none";
		try {
			MainActivity main = loggedOutHome();
			final View head = head(main);
			final ViewFlow banner = (ViewFlow) head.findViewById(R.id.viewflow);
			waitFor("banner", () -> banner.getAdapter() != null);
			// With no news there is no view change to wait for. The looper is therefore run ten
			// times with 50 ms pauses, about half a second, so a late answer can arrive before the
			// empty title is checked.
			for (int i = 0; i < 10; i++) {
				ShadowLooper.idleMainLooper();
				sleep(50);
			}
			assertEquals("", text(head, R.id.title));
			assertTrue(head.findViewById(R.id.zxc1).performClick());
			// Without news, the first entry falls back to a page bundled in the assets.
			assertEquals("file:///android_asset/index_old.html", loaded(next(main, WebAcivity.class)));
		} finally {
			InterfacePath.NEWS = path;
		}
	}

	@Test
	public void bannerTurnsByItselfAndTheMoreLabelTogglesTheExtraEntries() {
		MainActivity main = loggedOutHome();
		View head = head(main);
		final ViewFlow banner = (ViewFlow) head.findViewById(R.id.viewflow);
		waitFor("banner", () -> banner.getAdapter() != null);
		// indexOfChild of the selected view gives the page shown. It is 0 at first, 1 after 5 s of
		// looper time and 0 again after 10 s more, so with three pages the flow wraps from the
		// last page to the first.
		assertEquals(0, banner.indexOfChild(banner.getSelectedView()));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, banner.indexOfChild(banner.getSelectedView()));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(0, banner.indexOfChild(banner.getSelectedView()));

		// ll1 starts hidden, and each tap on more_more flips its visibility.
		View extra = head.findViewById(R.id.ll1);
		assertEquals(View.GONE, extra.getVisibility());
		assertTrue(head.findViewById(R.id.more_more).performClick());
		assertEquals(View.VISIBLE, extra.getVisibility());
		assertTrue(head.findViewById(R.id.more_more).performClick());
		assertEquals(View.GONE, extra.getVisibility());
	}

	@Test
	public void cityDialogSetsTheCityAndLocationErrorLeavesIt() {
		// The log buffer is cleared first so the AmapError entry found later belongs to this
		// test's location attempt.
		ShadowLog.clear();
		MainActivity main = loggedOutHome();
		click(main, R.id.mm);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Picking city2 closes the dialog and puts that city into the label.
		assertTrue(dialog.findViewById(R.id.city2).performClick());
		assertFalse(dialog.isShowing());
		assertEquals("上海", text(main, R.id.mm));
		// The location error comes back asynchronously. The loop idles the looper one second at a
		// time for at most 40 s of wall time, until the AmapError tag has an entry.
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end && ShadowLog.getLogsForTag("AmapError").isEmpty()) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			sleep(100);
		}
		assertTrue(ShadowLog.getLogsForTag("AmapError").get(0).msg.startsWith("location Error, ErrCode:"));
		// The location error leaves the picked city in place, and a picked city is not stored
		// under city.
		assertEquals("上海", text(main, R.id.mm));
		assertNull(sp("city"));
	}

	@Test
	public void aLocatedCityIsSavedAndShownAgainButAPickedOneIsNot() {
		MainActivity main = loggedOutHome();
		// The asserts right after post expect the label and the stored city to be set already by
		// the event's city.
		TestEvent fix = new TestEvent();
		fix.city = "杭州市";
		EventBus.getDefault().post(fix);
		assertEquals("杭州市", text(main, R.id.mm));
		assertEquals("杭州市", sp("city"));
		click(main, R.id.mm);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.city9).performClick());
		assertEquals("西安", text(main, R.id.mm));
		// A fresh home screen shows the stored, located city, not the one picked from the dialog.
		assertEquals("杭州市", text(home(), R.id.mm));
	}

	@Test
	public void shareBoardListsThePlatformsAndThePickReportsBack() throws Exception {
		MainActivity main = loggedOutHome();
		// The share board is an AlertDialog list of five platforms. Picking QQ is expected to end
		// in the failure toast that names it.
		click(main, R.id.mshare);
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		CharSequence[] items = shadowOf(board).getItems();
		assertEquals("新浪微博,QQ,QQ空间,微信,微信朋友圈", String.join(",", items));
		shadowOf(board).clickOnItem(1);
		assertEquals("QQ 分享失败啦", toast());

		assertTrue(head(main).findViewById(R.id.yanzhi).performClick());
		YanZhiActivity pick = next(main, YanZhiActivity.class);
		click(pick, R.id.pick);
		// A 4×4 PNG is written to a temp file and returned to the pick screen as a RESULT_OK
		// result with the file's Uri. That result makes the pick screen start the score screen.
		File photo = File.createTempFile("face", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		YanZhiScoreActivity score = next(pick, YanZhiScoreActivity.class);
		click(score, R.id.share);
		board = (AlertDialog) ShadowDialog.getLatestDialog();
		// The score screen's board has the same five entries, and item 3 reports WEIXIN in its
		// failure toast.
		assertEquals(5, shadowOf(board).getItems().length);
		shadowOf(board).clickOnItem(3);
		assertEquals("WEIXIN 分享失败啦", toast());
	}

	@Test
	public void hotNewsListsTheServerNewsAndATapOpensThatItemsPage() {
		MainActivity main = loggedOutHome();
		final View head = head(main);
		waitFor("news", () -> "夏季护肤指南".equals(text(head, R.id.title)));
		// zxc1 opens the shown news item's page in WebAcivity. loaded reads the last URL its
		// WebView was given.
		assertTrue(head.findViewById(R.id.zxc1).performClick());
		assertEquals("http://backend.example/news/2.html", loaded(next(main, WebAcivity.class)));

		assertTrue(head.findViewById(R.id.wangqimore).performClick());
		WangQiActivity past = next(main, WangQiActivity.class);
		final ListView list = (ListView) past.findViewById(R.id.wangqi_list);
		// The past-news list has no header row, so position 3 is the fourth item and opens the
		// fourth page.
		waitFor("past news", () -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 3, 3);
		assertEquals("http://backend.example/news/4.html", loaded(next(past, WebAcivity.class)));

		// The hot-news screen is reached from the personal center, so this part logs in first.
		MainActivity doc = logIn("13800000001", "123456");
		click(doc, R.id.main_personal_center);
		click(doc, R.id.ztszlayout);
		final EveryHotActivity hot = next(doc, EveryHotActivity.class);
		waitFor("hot news", () -> "双眼皮术后恢复时间表".equals(text(hot, R.id.title1)));
		assertEquals("高温天气注意防晒补水，术后皮肤更要避免暴晒。", text(hot, R.id.nei));
		click(hot, R.id.zxc);
		assertEquals("http://backend.example/news/1.html", loaded(next(hot, WebAcivity.class)));
	}

	@Test
	public void cameraAndChatListOpenTheirScreens() {
		MainActivity main = loggedOutHome();
		// The camera shortcut starts the photo SDK's demo entry activity.
		assertTrue(head(main).findViewById(R.id.xiangji).performClick());
		next(main, org.lasque.tusdkdemo.DemoEntryActivity.class);

		MainActivity doc = logIn("13800000001", "123456");
		click(doc, R.id.main_personal_center);
		click(doc, R.id.ysqz);
		// The chat list is started asynchronously. peekNextStartedActivity waits for the intent
		// without taking it, so next can still read it.
		waitFor("chat list", () -> shadowOf(doc).peekNextStartedActivity() != null);
		next(doc, com.avoscloud.leanchatlib_demo.MainActivity.class);
	}

	// ---- helpers of this class ----

	/** The home feed's list header (banner, shortcuts, doctors, news). */
	private static View head(MainActivity main) {
		// Once headers exist, a ListView wraps its adapter so that position 0 returns the header
		// view itself. Views found in it are therefore the ones on screen.
		ListView list = (ListView) main.findViewById(R.id.xlv);
		return list.getAdapter().getView(0, null, list);
	}

	private static String loaded(WebAcivity web) {
		// The WebView shadow records the last URL it was asked to load.
		return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
	}

	private static void save(AVObject o) {
		// One-element arrays let the anonymous callback hand its result to the test thread.
		final AVException[] done = new AVException[1];
		final boolean[] saved = new boolean[1];
		o.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				done[0] = e;
				saved[0] = true;
			}
		});
		// waitFor polls the flag set in done. A non-null exception then fails the test, so a
		// failed save does not pass as a finished one.
		waitFor("save of " + o, () -> saved[0]);
		assertNull(done[0]);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so the callers, including lambdas, need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
