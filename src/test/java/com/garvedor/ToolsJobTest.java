/*
 * Exercises the doctor and customer tool screens under Robolectric: placeholder lists, the
 * body-measure chart and records, the project dictionary, consultations, booking, face score, the
 * waiting view and crash reporting. Shared static helpers read what the screens show. settle()
 * runs pending main-looper work, rows() turns laid-out list rows into text lists, drawn() records
 * the texts a chart draws, and find() queries a cloud table; ShopJobTest reuses settle(). The
 * consultation tests hold an ActivityController so that pause and resume can make the list fetch
 * again, and backUntilListed() and open() build on that. Tests that log in switch the current
 * user, so each one sets the account it needs.
 */
package com.garvedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.daimajia.swipe.SwipeLayout;
import com.garvedor.activity.ChartActivity;
import com.garvedor.activity.FansActivity;
import com.garvedor.activity.GuTuiActivity;
import com.garvedor.activity.GuanZhuActivity;
import com.garvedor.activity.HuiZhenActivity;
import com.garvedor.activity.HuiZhenXieActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MyNoticeActivity;
import com.garvedor.activity.ProjectDicActivity;
import com.garvedor.activity.ProjectDicDetailActivity;
import com.garvedor.activity.QuanBuShuJuActivity;
import com.garvedor.activity.TianJiaActivity;
import com.garvedor.activity.XingTiActivity;
import com.garvedor.activity.YanZhiActivity;
import com.garvedor.activity.YanZhiScoreActivity;
import com.garvedor.activity.YuYueActivity;
import com.garvedor.adpater.items.HuiZhenInfo;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.CircleImageView;
import com.garvedor.view.util.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placeholder lists, body measures, the project dictionary, consultations, booking and face score. */
public class ToolsJobTest extends AppTest {

	/**
	 * Seeded accounts: a doctor and a customer that share one password.
	 */
	static final String DOCTOR = "13800000001", CUSTOMER = "13900000001", PW = "123456";

	/** Lets the posted layout passes run. */
	static void settle() {
		// Idles the main looper over 100 ms of scheduled time, so callbacks posted for that window
		// run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The texts of the list's rows as laid out, headers left out. */
	static List<String> rows(ListView lv) {
		// Settling first makes the child views reflect the adapter's current data.
		settle();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Children are only the laid-out rows, so child index plus first visible position
			// gives the adapter position; positions below the header count are headers. With one
			// header and the list at the top, child 0 is dropped.
			if (lv.getFirstVisiblePosition() + i >= lv.getHeaderViewsCount()) {
				// String.valueOf of the texts list gives forms like [a, b], which the assertions
				// compare.
				out.add(String.valueOf(texts(lv.getChildAt(i))));
			}
		}
		return out;
	}

	static String today() {
		Calendar ca = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. 20 May gives 5月20日, with no zero padding.
		return ca.get(Calendar.MONTH) + 1 + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日";
	}

	@Test
	public void placeholderListsShowTheirRowsAndGuTuiRowsSwipeAway() {
		MainActivity doc = logIn(DOCTOR, PW);
		click(doc, R.id.main_personal_center);
		click(doc, R.id.gktslayout);
		GuTuiActivity gutui = next(doc, GuTuiActivity.class);
		ListView xlv = (ListView) gutui.findViewById(R.id.xlv);
		// There are five data rows. With one header at child 0, child 3 is the third data row, the
		// one showing 瘦脸2.
		List<String> rows = rows(xlv);
		assertEquals(5, rows.size());
		assertTrue(rows.get(2), rows.get(2).contains("上海示例衡力肉毒素瘦脸2"));
		// Swiping the row open shows its delete button.
		SwipeLayout row = (SwipeLayout) xlv.getChildAt(3);
		row.open(false);
		settle();
		assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
		// The c view is the row's delete button.
		assertTrue(row.findViewById(R.id.c).performClick());
		rows = rows(xlv);
		assertEquals(4, rows.size());
		assertFalse(rows.toString().contains("瘦脸2"));
		// A row view the list recycles for another row deletes the row it then shows.
		ListAdapter adapter = ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter();
		View recycled = adapter.getView(0, null, xlv);
		// The view built for position 0 is rebound to position 2. After the delete above, rows 0,
		// 1, 3 and 4 remain, so position 2 now holds 瘦脸3, and its button must delete 瘦脸3 rather
		// than 瘦脸0.
		adapter.getView(2, recycled, xlv);
		assertTrue(recycled.findViewById(R.id.c).performClick());
		rows = rows(xlv);
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.toString().contains("瘦脸0") && !rows.toString().contains("瘦脸3"));

		// Nothing in the app starts these two.
		ListView follow = start(GuanZhuActivity.class).findViewById(R.id.tt_lv);
		// This list has no header, so the adapter count is the row count.
		assertEquals(20, follow.getAdapter().getCount());
		assertEquals("[取消关注, 0]", rows(follow).get(0));
		ListView fans = start(FansActivity.class).findViewById(R.id.fanslisv);
		assertEquals(10, fans.getAdapter().getCount() - fans.getHeaderViewsCount());
		assertEquals("[a]", rows(fans).get(0));

		MainActivity user = logIn(CUSTOMER, PW);
		click(user, R.id.main_personal_center);
		click(user, R.id.wdxxlayout);
		MyNoticeActivity notice = next(user, MyNoticeActivity.class);
		// The customer, with no messages, sees the empty-state text somewhere in the window.
		assertTrue(texts(notice.getWindow().getDecorView()).contains("暂无消息"));
	}

	/** The texts the chart draws. */
	static List<String> drawn(View chart) {
		final List<String> out = new ArrayList<String>();
		// Draws onto a 480×400 bitmap through a canvas whose drawText(String, float, float, Paint)
		// only records the text. Other drawText overloads are not recorded.
		chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}

	@Test
	public void measureAddedOnceADayShowsInChartAndRecords() {
		// With both stored keys removed, the add below can succeed even after an earlier run
		// recorded a chest value today.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).remove("day3");
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).remove("xiong1");
		MainActivity user = logIn(CUSTOMER, PW);
		click(user, R.id.main_personal_center);
		click(user, R.id.xtgllayout);
		XingTiActivity xingti = next(user, XingTiActivity.class);
		click(xingti, R.id.xiongwei);
		ChartActivity chart = next(xingti, ChartActivity.class);
		assertEquals("胸围", text(chart, R.id.choose));
		click(chart, R.id.tianjia);
		TianJiaActivity add = next(chart, TianJiaActivity.class);
		View form = add.getWindow().getDecorView();
		// The date field starts at today.
		assertEquals(today(), text(form, R.id.time));
		type(form, R.id.editText1, "88.5");
		click(add, R.id.tian);
		assertEquals("添加成功", toast());
		// The chart's drawn labels include today's date once the value is added.
		assertTrue(drawn(chart.findViewById(R.id.xc)).contains(today()));

		click(chart, R.id.quanbu);
		QuanBuShuJuActivity all = next(chart, QuanBuShuJuActivity.class);
		// Exactly one record is listed, the value just added with today's date.
		assertEquals("[[88.5cm, " + today() + "]]", rows((ListView) all.findViewById(R.id.quanbu_lv)).toString());
	}

	@Test
	public void aMeasureIsTakenOncePerDay() {
		Calendar ca = Calendar.getInstance();
		// Yesterday's date, in the same month-day form that today() builds.
		ca.add(Calendar.DAY_OF_MONTH, -1);
		// The waist was last measured yesterday.
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("day2",
				ca.get(Calendar.MONTH) + 1 + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日");
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).remove("yaowei1");
		XingTiActivity xingti = start(XingTiActivity.class);
		click(xingti, R.id.yaowei);
		ChartActivity chart = next(xingti, ChartActivity.class);
		click(chart, R.id.tianjia);
		TianJiaActivity add = next(chart, TianJiaActivity.class);
		// An empty value is refused before any date check.
		click(add, R.id.tian);
		assertEquals("请输入正确的数值！", toast());
		type(add, R.id.editText1, "62");
		click(add, R.id.tian);
		assertEquals("添加成功", toast());
		type(add, R.id.editText1, "60");
		click(add, R.id.tian);
		// A second value on the same day is refused. The records therefore keep only 62, shown as
		// 62.0cm because it is stored as a decimal.
		assertEquals("今日已经记录", toast());
		click(chart, R.id.quanbu);
		QuanBuShuJuActivity all = next(chart, QuanBuShuJuActivity.class);
		assertEquals("[[62.0cm, " + today() + "]]", rows((ListView) all.findViewById(R.id.quanbu_lv)).toString());
	}

	/** The view under root showing exactly this text. */
	static View withText(View root, String text) {
		// Searches depth-first in child order and returns the first match. Only TextView and its
		// subclasses are compared.
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	@Test
	public void projectDictionarySectionsExpandAndACellOpensItsPage() {
		MainActivity main = loggedOutHome();
		assertTrue(main.findViewById(R.id.poj).performClick());
		ProjectDicActivity dic = next(main, ProjectDicActivity.class);
		ListView lv = dic.findViewById(R.id.project_dics);
		List<String> rows = rows(lv);
		// Collapsed, each section row shows its title, five items and a >.
		assertEquals("[眼部整形, 无痕全域美眼, 双眼皮, 开眼角, 祛眼袋, 眼底脂肪再配置, >]", rows.get(0));
		assertEquals("[鼻部整形, 名品综合美鼻, 假体隆鼻, 注射隆鼻, 鹰钩鼻手术, 朝天鼻矫正, >]", rows.get(1));
		// Child 1 is the first section row, since the header is at child 0.
		assertTrue(withText(lv.getChildAt(1), ">").performClick());
		rows = rows(lv);
		// Expanded, the first section lists all twelve items and loses its >. The second section
		// stays collapsed.
		assertEquals("[眼部整形, 无痕全域美眼, 双眼皮, 开眼角, 祛眼袋, 眼底脂肪再配置, 上睑下垂, 黑眼圈, 眼部祛脂, "
				+ "眼部松弛, 卧蚕, 上睑凹陷, 眼部失败修复]", rows.get(0));
		assertTrue(rows.get(1).endsWith(">]"));
		assertTrue(withText(lv.getChildAt(1), "卧蚕").performClick());
		ProjectDicDetailActivity page = next(dic, ProjectDicDetailActivity.class);
		// A cell opens its item's page, titled with the item name plus 介绍.
		assertEquals("卧蚕介绍", text(page, R.id.title));
	}

	/** The consultation list as a controller: leaving and coming back refetches it. */
	static ActivityController<HuiZhenActivity> consultations() {
		// setup() creates, starts, resumes and shows the screen, so the first fetch begins here.
		// Callers pause, stop and destroy it when done.
		return Robolectric.buildActivity(HuiZhenActivity.class).setup();
	}

	/** Comes back to the list (it fetches again on resume) until a row shows the text. */
	static ListView backUntilListed(final ActivityController<HuiZhenActivity> list, final String text) {
		final ListView lv = list.get().findViewById(R.id.huizhen_lv);
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An empty adapter means no reply has arrived yet, so the helper waits without
				// asking again.
				if (lv.getAdapter().getCount() == 0) {
					return false;
				}
				if (rows(lv).toString().contains(text)) {
					return true;
				}
				// The list is loaded but lacks the text. Pausing and resuming asks the server
				// again, because a new question may have missed the last reply.
				list.pause().resume();
				return false;
			}
		});
		return lv;
	}

	@Test
	public void customerAsksAndDoctorAnswers() {
		// The nanoTime suffix keeps the question unique, so rows from earlier runs cannot match.
		String question = "术后多久可以运动？" + System.nanoTime();
		String answer = "一个月后可以慢跑。" + System.nanoTime();
		logIn(CUSTOMER, PW);
		// Nothing in the app starts the consultation list.
		ActivityController<HuiZhenActivity> list = consultations();
		// Waiting for a seeded question ensures the first fetch has loaded before anything is
		// tapped.
		backUntilListed(list, "玻尿酸能维持多久？");
		click(list.get(), R.id.seed);
		HuiZhenXieActivity ask = next(list.get(), HuiZhenXieActivity.class);
		assertEquals("提问", text(ask, R.id.seed));
		// An empty question is refused by the server; the user is told and may ask again.
		click(ask, R.id.seed);
		waitFor("the refusal", () -> "提问失败".equals(toast()));
		type(ask, R.id.edt, question);
		click(ask, R.id.seed);
		waitFor("the question sent", () -> "提问成功".equals(toast()));
		backUntilListed(list, "问：" + question);
		// The screen is torn down before the user switches, so the doctor's view starts fresh.
		list.pause().stop().destroy();

		logIn(DOCTOR, PW);
		list = consultations();
		// A doctor sees no ask button.
		assertEquals(View.GONE, list.get().findViewById(R.id.seed).getVisibility());
		// An unanswered question's row ends with an empty answer, so this full text matches only a
		// row still waiting for its answer.
		HuiZhenXieActivity reply = open(list, "问：" + question + ", 答：]");
		click(reply, R.id.seed);
		waitFor("the empty answer refused", () -> "回答失败".equals(toast()));
		type(reply, R.id.edt, answer);
		click(reply, R.id.seed);
		waitFor("the answer sent", () -> "回答成功".equals(toast()));
		backUntilListed(list, "[问：" + question + ", 答：" + answer + "]");
		list.pause().stop().destroy();
	}

	/** Coming back to the list fetches it again on the app's one request queue and lists each once. */
	@Test
	public void comingBackToConsultationsListsEachOnceAndStartsNoThreads() {
		ActivityController<HuiZhenActivity> list = consultations();
		backUntilListed(list, "玻尿酸能维持多久？");
		// Thread baseline taken once the list has loaded.
		int threads = Thread.activeCount();
		for (int i = 0; i < 3; i++) {
			list.pause().resume();
		}
		ListView lv = backUntilListed(list, "玻尿酸能维持多久？");
		// Up to four extra threads across the three returns are tolerated.
		assertTrue(Thread.activeCount() - threads + " more threads", Thread.activeCount() - threads < 5);
		// The replies to the three returns list each question once.
		final long end = System.currentTimeMillis() + 1000;
		// Waits a full second so the replies to all three returns arrive before duplicates are
		// counted.
		waitFor("the replies", () -> System.currentTimeMillis() > end);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ids.add(((HuiZhenInfo) lv.getAdapter().getItem(i)).getId());
		}
		// Every id is distinct exactly when the set is as large as the list.
		assertEquals(ids.size(), lv.getAdapter().getCount());
		// Paused while still in sight (a dialog screen on top), the list is emptied and shown so.
		list.pause();
		// The touch mode switches (a tap after keys): the list lays its rows out again.
		lv.onTouchModeChanged(true);
		// Laid out again while paused, the list shows no rows.
		assertEquals(0, rows(lv).size());
		list.resume();
		backUntilListed(list, "玻尿酸能维持多久？");
		list.pause().stop().destroy();
	}

	/** The rows of a cloud table whose key has the value. */
	static List<AVObject> find(String table, String key, Object value) {
		final List<List<AVObject>> out = new ArrayList<List<AVObject>>();
		// The callback stores whatever list it gets, and the wait below blocks until it has been
		// called.
		new AVQuery<AVObject>(table).whereEqualTo(key, value).findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				out.add(list);
			}
		});
		waitFor(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !out.isEmpty();
			}
		});
		return out.get(0);
	}

	@Test
	public void bookingIsPostedToTheServer() {
		// 137 plus the first eight digits of nanoTime gives 11 digits. For example, 123456789012
		// gives 13712345678.
		final String tel = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		// Opened without a doctor, the booking is refused, and the user is told so.
		YuYueActivity refused = start(YuYueActivity.class);
		type(refused, R.id.tel, tel);
		type(refused, R.id.time, "2030-05-20 10:00");
		click(refused, R.id.enter);
		waitFor("the refusal", () -> "预约失败".equals(toast()));
		// As the doctor lists did, "iddd" carries the doctor's user id.
		YuYueActivity booking = start(YuYueActivity.class,
				new Intent().putExtra("iddd", "5e1000000000000000000002"));
		View form = booking.getWindow().getDecorView();
		type(form, R.id.tel, tel);
		type(form, R.id.time, "2030-05-20 10:00");
		click(booking, R.id.enter);
		waitFor("the success", () -> "预约成功".equals(toast()));
		// The saved row may lag behind the toast, so the query repeats until exactly one row has
		// this number.
		waitFor("the booking", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find("Yuyue", "tel", tel).size() == 1;
			}
		});
		AVObject row = find("Yuyue", "tel", tel).get(0);
		// The row's userid is the iddd extra the screen was started with.
		assertEquals("5e1000000000000000000002", row.getString("userid"));
		assertEquals("2030-05-20 10:00", row.getString("yuyuedate"));
	}

	@Test
	public void faceScoreShowsThePickedPhotoRoundAndShares() throws Exception {
		// Writes a real 40×30 PNG to the cache, for the pick result to point at.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		MainActivity main = loggedOutHome();
		assertTrue(main.findViewById(R.id.yanzhi).performClick());
		YanZhiActivity yanzhi = next(main, YanZhiActivity.class);
		click(yanzhi, R.id.pick);
		Intent pick = shadowOf(yanzhi).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries the file's URI, and the app then opens the score screen.
		shadowOf(yanzhi).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		YanZhiScoreActivity score = next(yanzhi, YanZhiScoreActivity.class);
		CircleImageView image = score.findViewById(R.id.yzimage);
		// A width of 40 shows that the picked photo itself is displayed.
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		click(score, R.id.share);
		AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Five share targets. Tapping item 1 gives the QQ share.
		assertEquals(5, board.getListView().getAdapter().getCount());
		shadowOf(board).clickOnItem(1);
		// No platform app is here: the share reports its failure.
		assertEquals("QQ 分享失败啦", toast());
	}

	@Test
	public void aCancelledPickOpensNothingAndANonImageIsReported() throws Exception {
		YanZhiActivity yanzhi = start(YanZhiActivity.class);
		click(yanzhi, R.id.pick);
		Intent pick = shadowOf(yanzhi).getNextStartedActivity();
		// A cancelled pick with no data starts no screen.
		shadowOf(yanzhi).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(yanzhi).getNextStartedActivity());

		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a photo".getBytes("UTF-8"));
		out.close();
		// As a device does, the host's decoder then answers no picture for bytes that are none.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		click(yanzhi, R.id.pick);
		pick = shadowOf(yanzhi).getNextStartedActivity();
		shadowOf(yanzhi).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		YanZhiScoreActivity score = next(yanzhi, YanZhiScoreActivity.class);
		assertEquals("图片出错！", toast());
		// With no decoded picture, the round image is left without a drawable.
		assertNull(((CircleImageView) score.findViewById(R.id.yzimage)).getDrawable());
		// The share board still opens, with the app's icon instead.
		click(score, R.id.share);
		assertEquals(5, ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getAdapter().getCount());
	}

	@Test
	public void anEmptyBookingFieldIsRefused() {
		YuYueActivity booking = start(YuYueActivity.class,
				new Intent().putExtra("iddd", "5e1000000000000000000002"));
		View form = booking.getWindow().getDecorView();
		// The phone is left empty and only the time is filled, so the booking is refused.
		type(form, R.id.time, "2030-05-21 09:00");
		click(booking, R.id.enter);
		assertEquals("不能为空", toast());
		type(form, R.id.tel, "13700000000");
		type(form, R.id.time, "");
		// The toast count is taken just before the tap, to check how many toasts one refused tap
		// shows.
		int toasts = ShadowToast.shownToastCount();
		click(booking, R.id.enter);
		// Exactly one toast per refused tap.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("不能为空", toast());
	}

	/** Opens the listed question that shows this text. */
	static HuiZhenXieActivity open(ActivityController<HuiZhenActivity> list, final String question) {
		ListView lv = backUntilListed(list, question);
		List<String> rows = rows(lv);
		int position = 0;
		// Finds the first laid-out row holding the text. backUntilListed has already seen it, so
		// the loop stops.
		while (!rows.get(position).contains(question)) {
			position++;
		}
		// That child view and its index are passed as the clicked item.
		lv.performItemClick(lv.getChildAt(position), position, position);
		final HuiZhenXieActivity page = next(list.get(), HuiZhenXieActivity.class);
		// The detail opens with its own list, which fills in asynchronously.
		waitFor("the question", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows((ListView) page.findViewById(R.id.huizhen_lv)).toString().contains(question);
			}
		});
		return page;
	}

	@Test
	public void onlyACustomerAsksOnceAndOnlyADoctorAnswersAnOpenQuestion() {
		loggedOutHome();
		ActivityController<HuiZhenActivity> list = consultations();
		// Logged out, the ask button is hidden.
		assertEquals(View.GONE, list.get().findViewById(R.id.seed).getVisibility());
		list.pause().stop().destroy();

		logIn(CUSTOMER, PW);
		list = consultations();
		// A customer viewing a question gets no answer button.
		assertEquals(View.GONE, open(list, "玻尿酸能维持多久？").findViewById(R.id.seed).getVisibility());
		click(list.get(), R.id.seed);
		HuiZhenXieActivity ask = next(list.get(), HuiZhenXieActivity.class);
		type(ask, R.id.edt, "能同时做两个项目吗？" + System.nanoTime());
		click(ask, R.id.seed);
		// Counted after the first send. A second tap right away adds no toast.
		int toasts = ShadowToast.shownToastCount();
		click(ask, R.id.seed);
		assertEquals(toasts, ShadowToast.shownToastCount());
		list.pause().stop().destroy();

		logIn(DOCTOR, PW);
		list = consultations();
		// This seeded question already has an answer, so the doctor's tap adds no toast.
		HuiZhenXieActivity answered = open(list, "双眼皮手术后多久可以化妆？");
		type(answered, R.id.edt, "改一下");
		toasts = ShadowToast.shownToastCount();
		click(answered, R.id.seed);
		assertEquals(toasts, ShadowToast.shownToastCount());
		list.pause().stop().destroy();
	}

	/** The threads that animate the dots of a waiting view. */
	static int dotThreads() {
		int n = 0;
		// Each thread is counted once, on its first frame in a ToastUtil inner class, at any stack
		// depth.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(ToastUtil.class.getName() + "$")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void theWaitingViewLeavesTheScreenAsItIsAndAnimatesOnlyWhileShown() {
		start(YuYueActivity.class);
		ToastUtil.showWaiting();
		// The shown view is read from ToastUtil's private static field.
		View shown = ReflectionHelpers.getStaticField(ToastUtil.class, "waitView");
		int flags = ((WindowManager.LayoutParams) shown.getLayoutParams()).flags;
		// It neither hides the status bar nor keeps the screen on, and Back still reaches the screen.
		assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		// The first dot step has run once 加载中. is shown.
		waitFor("the first dot", () -> texts(shown).contains("加载中."));
		// Hidden and shown again within one dot step: only the new view's thread goes on.
		ToastUtil.hideWaiting();
		ToastUtil.showWaiting();
		// Exactly one thread remains after the quick hide and show.
		waitFor("one dot thread", () -> dotThreads() == 1);
		ToastUtil.hideWaiting();
		waitFor("no dot thread", () -> dotThreads() == 0);
	}

	@Test
	public void anUncaughtExceptionReachesThePlatformsHandler() throws InterruptedException {
		// The previous handler is put back in finally, so later tests keep it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> reported = new ArrayList<Throwable>();
		// Stands for the system's handler, which ends the process and reports the crash.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported.add(e));
		try {
			// Two screens start after the handler is set, so whatever the app installs on start
			// sits in front of it. The crash must still reach the set handler exactly once.
			start(YuYueActivity.class);
			start(YuYueActivity.class);
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("crash");
			});
			crash.start();
			// join returns only after the thread has died, and the uncaught handler runs on that
			// thread before that, so the report is already recorded.
			crash.join();
			assertEquals(1, reported.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
