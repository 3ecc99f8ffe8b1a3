package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.DialogActivity;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.activity.ScoreRankActivity;
import com.event.spirit.activity.WCUPGuessActivity;
import com.event.spirit.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuessFragmentTest {
	private Backend backend;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private String started(HomeActivity home) {
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void carouselAndButtonsOpenTheirScreens() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.rb_guess).performClick();
		shadowOf(home.getMainLooper()).idle();
		android.view.View tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_guess)).getView();
		Gallery gallery = (Gallery) tab.findViewById(R.id.carousel_gallery);
		LinearLayout dots = (LinearLayout) tab.findViewById(R.id.page_indicatorbar);
		UiWait.until(() -> gallery.getCount() == 2);
		assertEquals(2, dots.getChildCount());

		// The timed advance moves to the next entry, and its dot is the selected one.
		UiWait.until(() -> gallery.getSelectedItemPosition() == 1);
		assertEquals(R.drawable.guess_indictor_selected,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.guess_indictor_nomal,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		gallery.performItemClick(gallery.getChildAt(0), 1, 0);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.sportsapp.example/guess/2.html", web.getStringExtra("News_URL"));
		assertEquals("积分排行榜每周更新", web.getStringExtra("News_TITLE"));

		tab.findViewById(R.id.pk).performClick();
		assertEquals(DialogActivity.class.getName(), started(home));
		tab.findViewById(R.id.exchange).performClick();
		assertEquals(DialogActivity.class.getName(), started(home));
		tab.findViewById(R.id.cup).performClick();
		assertEquals(WCUPGuessActivity.class.getName(), started(home));
		tab.findViewById(R.id.rank).performClick();
		assertEquals(ScoreRankActivity.class.getName(), started(home));
	}
}
