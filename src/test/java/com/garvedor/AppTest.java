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
import com.garvedor.util.SPUtil;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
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

	// ---------------------------------------------------------------- g3 (logs)

	/**
	 * Each test starts as a fresh process would: SPUtil keeps the preferences of the first test's
	 * application, and EventBus the screens of earlier tests as subscribers, in statics.
	 */
	@Before
	public void freshProcess() throws Exception {
		Field prefs = SPUtil.class.getDeclaredField("sp");
		prefs.setAccessible(true);
		prefs.set(null, null);
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}
}
