package com.garvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvedor.activity.MainActivity;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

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

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String sp(String key) {
		return SPUtil.getDefault(org.robolectric.RuntimeEnvironment.getApplication()).find(key);
	}

	/** The fragment on a page of the home screen. */
	public static Fragment page(MainActivity main, int position) {
		return ((FragmentPagerAdapter) main.getCustomViewPager().getAdapter()).getItem(position);
	}

	/** Marks the guide as seen, as its last page does, so the app opens on the home screen. */
	public static MainActivity home() {
		SPUtil.getDefault(org.robolectric.RuntimeEnvironment.getApplication()).save("is_guide", "ok");
		return start(MainActivity.class);
	}

	// ---- g5 (jobs 28, 29, 32-35) ----

	/**
	 * The home screen as a logged-out user sees it. SPUtil keeps its preferences in a static, so
	 * a login of an earlier test would otherwise still show.
	 */
	public static MainActivity loggedOutHome() {
		SPUtil s = SPUtil.getDefault(org.robolectric.RuntimeEnvironment.getApplication());
		s.remove("login");
		s.remove("docid");
		s.remove("ididididid");
		return home();
	}

	/** Logs in on the LoginFragment page from a logged-out home; the home screen it opens then. */
	public static MainActivity logIn(String phone, String password) {
		final MainActivity main = loggedOutHome();
		click(main, R.id.main_personal_center);
		type(main.getWindow().getDecorView(), R.id.login, phone);
		type(main.getWindow().getDecorView(), R.id.password, password);
		click(main, R.id.loginz);
		waitFor("login of " + phone, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		return next(main, MainActivity.class);
	}

	/** The texts of all TextViews under a view, in layout order. */
	public static java.util.List<String> texts(View root) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		if (root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		} else if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i)));
			}
		}
		return out;
	}
}
