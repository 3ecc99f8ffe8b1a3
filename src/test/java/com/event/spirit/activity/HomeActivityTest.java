/*
 * Checks HomeActivity: each bottom tab shows its fragment and hides the others, the device is
 * registered through a cookie request followed by an initSession request, and back first closes
 * the side menu, then needs two presses to exit. Setup fixes the ANDROID_ID to device-7 before the
 * activity is built, so the session request can be checked for it.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.event.spirit.Fragment.GuessFragment;
import com.event.spirit.Fragment.MatchFragment;
import com.event.spirit.Fragment.PersonalFragment;
import com.event.spirit.Fragment.RecommendFragment;
import com.event.spirit.R;
import com.event.spirit.UiWait;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private Backend backend;
	private HomeActivity home;

	@Before
	public void open() {
		backend = Backend.start();
		// Must run before setupActivity, since the session request sent at start is checked for
		// id=device-7.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-7");
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Clicks a tab, runs the pending transaction and returns the fragment tagged with that tab's
	 * id, which must be visible.
	 */
	private Fragment shown(int tab) {
		home.findViewById(tab).performClick();
		shadowOf(home.getMainLooper()).idle();
		Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
		assertTrue(fragment.isVisible());
		return fragment;
	}

	@Test
	public void tabsShowTheirFragments() {
		assertTrue(shown(R.id.rb_match) instanceof MatchFragment);
		assertTrue(shown(R.id.rb_guess) instanceof GuessFragment);
		assertTrue(shown(R.id.rb_personal) instanceof PersonalFragment);
		Fragment recommend = shown(R.id.rb_recommend);
		assertTrue(recommend instanceof RecommendFragment);
		// Showing the recommend tab must hide the match fragment shown earlier.
		assertFalse(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_match)).isVisible());
	}

	@Test
	public void deviceIsRegisteredInTheCookieSession() {
		// Waits for the session request, then checks that the cookie request was recorded before
		// it.
		UiWait.until(() -> backend.requests().stream().anyMatch(r -> r.contains("initSession")));
		List<String> requests = backend.requests();
		String cookie = requests.stream().filter(r -> r.contains("/getCookie")).findFirst().get();
		String session = requests.stream().filter(r -> r.contains("initSession")).findFirst().get();
		assertTrue(requests.indexOf(cookie) < requests.indexOf(session));
		
		// The session request carries the device id, the platform type and the JSESSIONID cookie.
		assertTrue(session.contains("id=device-7&type=android"));
		assertTrue(session.contains("cookie=JSESSIONID="));
	}

	@Test
	public void backClosesTheMenuThenNeedsTwoPresses() {
		home.menu.showMenu();
		// With the menu open, the first back closes it and keeps the activity.
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.menu.isMenuShowing());
		assertFalse(home.isFinishing());

		// The next back only shows a toast; a third back right after it finishes the activity.
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
