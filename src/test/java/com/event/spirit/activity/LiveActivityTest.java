/*
 * Drives the live page of schedule 1006 under Robolectric against a local backend that is started
 * before each test and stopped after it. The open helper builds the activity from a schedule ID, a
 * page type and a league. This lets one test check which web page each type loads and that the
 * newest comment shows in the marquee. It also checks that a comment saved straight to the backend
 * appears after a pause and resume, and that the comment button passes the schedule on to the
 * comment screen.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
	private Backend backend;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Type "0" loads the match page with the schedule ID and league in its query. Type "1" loads a
	 * gamecast page named by the ID alone, as the last assertion shows.
	 */
	private ActivityController<LiveActivity> open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
				.putExtra("Schedule_ID", "1006").putExtra("type", type).putExtra("leagueEN", "NATL_WCUP");
		return Robolectric.buildActivity(LiveActivity.class, intent).setup();
	}

	@Test
	public void livePageShowsTheNewestCommentAndOpensTheComments() throws Exception {
		ActivityController<LiveActivity> controller = open("0");
		LiveActivity live = controller.get();
		WebView page = (WebView) live.findViewById(R.id.liveWebView);
		assertEquals("http://sports.example/2014/wap/zhibo.html?id=1006&leagueEN=NATL_WCUP",
				shadowOf(page).getLastLoadedUrl());
		TextView marquee = (TextView) live.findViewById(R.id.lastCommentTextView);
		UiWait.until(() -> marquee.getText().toString().equals("篮球 达人: 加油！下半场必进球"));

		String user = UiWait.signIn(live, "s9001", "新 观众");
		// This saves the comment directly through the backend URL, not through the screen. The
		// marquee can only show it by fetching again, which the pause and resume below are
		// expected to bring about.
		UiWait.fetch("http://passport.sportsapp.example/AppSportSpirit/saveComment?scheduleId=1006&content=%E7%BB%9D%E6%9D%80&memberId="
				+ user + "&publishIp=-1");
		controller.pause().resume();
		UiWait.until(() -> marquee.getText().toString().equals("新 观众: 绝杀"));

		// The comment screen must receive the same schedule ID this page was opened with.
		live.findViewById(R.id.commBtn).performClick();
		assertEquals("1006", UiWait.next(live, LiveCommentActivity.class).scheduleID);

		WebView gamecast = (WebView) open("1").get().findViewById(R.id.liveWebView);
		assertEquals("http://data.sports.example/gamecast/1006.html", shadowOf(gamecast).getLastLoadedUrl());
	}
}
