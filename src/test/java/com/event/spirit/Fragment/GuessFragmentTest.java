/*
 * Robolectric tests of the guess tab against Backend: they open the tab and wait for its carousel
 * to fill, then check the page dots, the screens started by carousel clicks and the tab's buttons,
 * and that a carousel reply arriving after the activity is destroyed still updates the dots.
 */
package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuessFragmentTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own backend and
	 * activity, and stop shuts that backend down.
	 */
	private Backend backend = Backend.start();
	private HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

	@After
	public void stop() {
		backend.stop();
	}

	private String started() {
		Intent i = shadowOf(home).getNextStartedActivity();
		// The short class name starts with ".activity.", which is ten characters, so dropping them
		// leaves a name such as "WebViewActivity"; a missing News_URL extra concatenates as
		// "null".
		return i.getComponent().getShortClassName().substring(10) + " " + i.getStringExtra("News_URL") + " ";
	}

	@Test
	public void carouselAndButtonsOpenTheirScreens() {
		home.findViewById(R.id.rb_guess).performClick();
		UiWait.pass(0);
		// The tab's fragment is looked up by its radio button id turned into a string.
		View tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_guess)).getView();
		Gallery gallery = (Gallery) tab.findViewById(R.id.carousel_gallery);
		LinearLayout dots = (LinearLayout) tab.findViewById(R.id.page_indicatorbar);
		UiWait.until(() -> gallery.getCount() == 2);
		assertEquals(2, dots.getChildCount());

		// The carousel advances to the second item with no input, and that item's dot then shows
		// the selected drawable.
		UiWait.until(() -> gallery.getSelectedItemPosition() == 1);
		assertEquals(R.drawable.guess_indictor_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		gallery.performItemClick(gallery.getSelectedView(), 1, 0);
		assertEquals("WebViewActivity http://www.sportsapp.example/guess/2.html ", started());
		String opened = "";
		for (int id : new int[] { R.id.pk, R.id.exchange, R.id.cup, R.id.rank }) {
			tab.findViewById(id).performClick();
			opened += started();
		}
		// The first two buttons start DialogActivity and the other two start their own screens,
		// none with a News_URL extra.
		assertEquals("DialogActivity null DialogActivity null WCUPGuessActivity null ScoreRankActivity null ", opened);
	}

	@Test
	public void aCarouselReplyAfterTheScreenClosedIsHarmless() {
		ActivityController<HomeActivity> closing = Robolectric.buildActivity(HomeActivity.class).setup();
		closing.get().findViewById(R.id.rb_guess).performClick();
		UiWait.pass(0);
		GuessFragment tab = (GuessFragment) closing.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_guess));
		LinearLayout dots = (LinearLayout) tab.getView().findViewById(R.id.page_indicatorbar);
		UiWait.until(() -> dots.getChildCount() == 2);
		closing.pause().stop().destroy();
		// as the carousel reply (HANDLER_CAROUSEL_FINISH) arrives once the screen is gone
		tab.handler.sendMessage(tab.handler.obtainMessage(1, "[{}]"));
		UiWait.pass(0);
		assertEquals(1, dots.getChildCount());
	}
}
