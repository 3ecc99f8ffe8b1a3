/*
 * Opens the news web page screen with a URL and a title in its extras, then checks the loaded
 * page, the JavaScript setting, the heading and the back button.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.event.spirit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private WebViewActivity open(String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("News_URL", url).putExtra("News_TITLE", title);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void loadsThePageShowsItsTitleAndGoesBack() {
		WebViewActivity page = open("http://www.sportsapp.example/news/2.html", "英超新赛季前瞻");
		WebView web = (WebView) page.findViewById(R.id.liveWebView);
		assertEquals("http://www.sportsapp.example/news/2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("英超新赛季前瞻", ((TextView) page.findViewById(R.id.newsTitle)).getText().toString());
		page.findViewById(R.id.backBtn).performClick();
		// Finishing the activity is the only visible effect of the back button.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aNullTitleLeavesTheHeading() {
		// The title extra is the text "null", not a missing extra; the heading then keeps its 新闻
		// text.
		WebViewActivity page = open("http://www.sportsapp.example/news/1.html", "null");
		assertEquals("新闻", ((TextView) page.findViewById(R.id.newsTitle)).getText().toString());
	}
}
