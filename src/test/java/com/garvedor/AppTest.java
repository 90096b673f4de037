package com.garvedor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvedor.activity.MainActivity;
import com.garvedor.androidclient.R;
import com.garvedor.config.Config;
import com.garvedor.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stub server is up, and the app is driven the way a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws IOException {
		StubServer.start();
	}

	/** Runs the main looper until the condition holds (the app answers on it), or fails. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				// not there yet
			}
		}
		assertTrue("timed out waiting for " + what, false);
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that {@code from} started last, started as the system would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, intent != null);
		assertTrue("started " + intent.getComponent() + ", not " + screen.getName(),
				screen.getName().equals(intent.getComponent().getClassName()));
		return start(screen, intent);
	}

	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String sp(String key) {
		return SPUtil.getDefault(RuntimeEnvironment.getApplication()).find(key);
	}

	/** The fragment on a page of the home screen. */
	public static Fragment page(MainActivity main, int position) {
		return ((FragmentPagerAdapter) main.getCustomViewPager().getAdapter()).getItem(position);
	}

	/** Marks the guide as seen, as its last page does, so the app opens on the home screen. */
	public static MainActivity home() {
		SPUtil.getDefault(RuntimeEnvironment.getApplication()).save("is_guide", "ok");
		return start(MainActivity.class);
	}

	/**
	 * Each test starts the app as a new process would. Robolectric keeps class statics from test
	 * to test and never destroys finished screens, so the preferences SPUtil holds open (login,
	 * is_guide ...) and the EventBus with the screens of earlier tests still subscribed are dropped
	 * here. AMap's location service is not declared, so, as on a device, it cannot be bound and
	 * the SDK reports its error (Robolectric would hand it an empty binder that never answers).
	 */
	@Before
	public void freshProcess() throws Exception {
		for (Field f : new Field[] { SPUtil.class.getDeclaredField("sp"),
				EventBus.class.getDeclaredField("defaultInstance") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).declareComponentUnbindable(
				new ComponentName(app, "com.amap.api.location.APSService"));
	}

	/** A phone number no seed row or earlier test has. */
	public static String newPhone() {
		return String.format("15%09d", System.nanoTime() % 1000000000L);
	}

	/** Calls the stub cloud (/1.1/...) as another device would; its answer, or null on an error. */
	public static JSONObject cloud(String method, String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Config.BASE_URL + "/1.1/" + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** An account made earlier (password 123456): its row, with objectId and sessionToken. */
	public static JSONObject account(String usertype) throws Exception {
		String phone = newPhone();
		return cloud("POST", "users", new JSONObject().put("username", phone).put("password", "123456")
				.put("mobilePhoneNumber", phone).put("usertype", usertype));
	}

	/** The latest SMS code sent to the phone, read from its inbox as its owner would. */
	public static String smsCode(final String phone) throws Exception {
		final JSONObject[] sms = new JSONObject[1];
		waitFor("an SMS to " + phone, () -> (sms[0] = cloud("GET", "sms?phone=" + phone, null)) != null);
		return sms[0].getString("code");
	}

	/** The home screen as a logged-out user sees it. */
	public static MainActivity loggedOutHome() {
		SPUtil s = SPUtil.getDefault(RuntimeEnvironment.getApplication());
		s.remove("login");
		s.remove("docid");
		s.remove("ididididid");
		return home();
	}

	/** Logs in on the LoginFragment page of a logged-out home; the home screen it opens then. */
	public static MainActivity logIn(String phone, String password) {
		return logIn(loggedOutHome(), phone, password);
	}

	/**
	 * Logs in on page 4 of the home screen (LoginFragment) and returns the home screen the app then
	 * starts in its place. Home screens opened earlier in the test answer the login too: their
	 * starts are dropped.
	 */
	public static MainActivity logIn(final MainActivity main, String phone, String password) {
		click(main, R.id.main_personal_center);
		View page = page(main, 3).getView();
		type(page, R.id.login, phone);
		type(page, R.id.password, password);
		assertTrue(page.findViewById(R.id.loginz).performClick());
		waitFor("the home screen to restart", () -> main.isFinishing());
		MainActivity again = next(main, MainActivity.class);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// dropped
		}
		return again;
	}

	/** The texts of all TextViews under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i)));
			}
		}
		return out;
	}

	/** A finger pulls the list (an XListView) down from its top and lets go. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 50; y <= 600; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Scrolls to the last row, where the list comes to rest: touch, fling and idle there. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Lets answers still on their way arrive. */
	public static void waitForLateAnswers() {
		final long end = System.currentTimeMillis() + 1500;
		waitFor("a while", () -> System.currentTimeMillis() > end);
	}

	/** Whether the XListView shows its refreshing header. */
	public static boolean refreshing(ListView list) {
		return ReflectionHelpers.getField(list, "mRefreshing");
	}

	/**
	 * A server that counts 100 rows of anything and answers every other request with an error
	 * message under the status given (500: it fails; 200: a reply without what was asked).
	 */
	private static HttpServer brokenServer(final int status) throws IOException {
		HttpServer down = HttpServer.create(
				new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), 0), 0);
		down.createContext("/", ex -> {
			boolean count = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					.contains("\"count\":true");
			byte[] answer = (count ? "{\"count\":100}" : "{\"code\":1,\"error\":\"down\"}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(count ? 200 : status, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		down.start();
		return down;
	}

	/** The address the app reaches a server of this test by: the app's server name, its port. */
	private static String address(HttpServer server) {
		return "http://backend.example:" + server.getAddress().getPort();
	}

	/** Runs the steps while the cloud counts 100 rows of anything and fails every other request. */
	public static void whileCloudFails(Runnable steps) throws IOException {
		HttpServer down = brokenServer(500);
		System.setProperty("avoscloud.server", address(down));
		try {
			steps.run();
		} finally {
			System.clearProperty("avoscloud.server");
			down.stop(0);
		}
	}

	/** Runs the steps while the backend (Config.BASE_URL) answers every request with an error message. */
	public static void whileBackendAnswers(int status, Runnable steps) throws IOException {
		HttpServer down = brokenServer(status);
		String server = Config.BASE_URL;
		Config.BASE_URL = address(down);
		try {
			steps.run();
		} finally {
			Config.BASE_URL = server;
			down.stop(0);
		}
	}
}
