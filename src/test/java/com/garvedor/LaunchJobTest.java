/*
 * Robolectric tests of the launch path and the four home tabs. The first test runs
 * SplashScreenActivity with the looper clock advanced in one-second steps and walks through
 * GuideScreenActivity's three pages. It then checks that the stored is_guide flag sends a second
 * launch straight to MainActivity; the steps must stay in this order because the flag written by
 * the guide changes what the later splash starts. The second test checks the pager's pages, the
 * tab clicks that select them, and that writing a log while logged out is refused with a toast.
 */
package com.garvedor;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvedor.activity.MainActivity;
import com.garvedor.alvin.GuideScreenActivity;
import com.garvedor.alvin.SplashScreenActivity;
import com.garvedor.androidclient.R;
import com.garvedor.fragment.LoginFragment;
import com.garvedor.fragment.MainFragment;
import com.garvedor.fragment.NearFragment;
import com.garvedor.fragment.TheLogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and the home tabs. */
public class LaunchJobTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenHomeLaterRunsGoHome() {
		SplashScreenActivity splash = start(SplashScreenActivity.class);
		// Nothing has started after one second but something has after two, so the splash waits
		// between one and two seconds before moving on.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		GuideScreenActivity guide = next(splash, GuideScreenActivity.class);
		assertTrue(splash.isFinishing());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.vpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The guide page is set without animation, and the looper is idled so the pager lays out
		// the pages near the last one.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		// Only the last page reacts to a tap.
		int tapped = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.hasOnClickListeners()) {
				assertTrue(child.performClick());
				tapped++;
			}
		}
		assertEquals(1, tapped);
		assertEquals("ok", sp("is_guide"));
		next(guide, MainActivity.class);

		// is_guide is now set, so this splash goes to MainActivity and skips the guide.
		SplashScreenActivity again = start(SplashScreenActivity.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		next(again, MainActivity.class);
	}

	@Test
	public void tabsSwitchTheFourPages() {
		MainActivity main = home();
		ViewPager pager = main.getCustomViewPager();
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(page(main, 0) instanceof MainFragment);
		assertTrue(page(main, 1) instanceof NearFragment);
		assertTrue(page(main, 2) instanceof TheLogFragment);
		assertTrue(page(main, 3) instanceof LoginFragment);

		click(main, R.id.main_log);
		assertEquals(2, pager.getCurrentItem());
		click(main, R.id.main_personal_center);
		assertEquals(3, pager.getCurrentItem());
		click(main, R.id.main_home);
		assertEquals(0, pager.getCurrentItem());

		// While logged out, add_rizhi only shows the login toast and starts nothing.
		click(main, R.id.add_rizhi);
		assertEquals("请登录", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
