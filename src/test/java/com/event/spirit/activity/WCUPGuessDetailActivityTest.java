package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Popups;

import java.time.LocalDate;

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
public class WCUPGuessDetailActivityTest {
	private Backend backend;
	private LocalDate today;

	@Before
	public void start() {
		backend = Backend.start();
		today = LocalDate.now();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private static WCUPGuessDetailActivity open(String scheduleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCUPGuessDetailActivity.class).putExtra("Schedule_ID", scheduleId);
		WCUPGuessDetailActivity detail = Robolectric.buildActivity(WCUPGuessDetailActivity.class, intent).setup().get();
		UiWait.until(() -> text(detail, R.id.jia).startsWith("+"));
		return detail;
	}

	/** Taps an option and waits for the reply's toast and the reloaded detail; gives the toast. */
	private String guess(WCUPGuessDetailActivity detail, int option) {
		int toasts = ShadowToast.shownToastCount();
		int loads = loads();
		detail.findViewById(option).performClick();
		UiWait.until(() -> ShadowToast.shownToastCount() > toasts && loads() > loads && Popups.loadProgress == null);
		return ShadowToast.getTextOfLatestToast();
	}

	private int loads() {
		return (int) backend.requests().stream().filter(r -> r.contains("getScheduleGuessDetail")).count();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aGuessIsSavedAndTheDetailShowsIt() throws Exception {
		UiWait.signIn(RuntimeEnvironment.getApplication(), "guesser", "新 球迷");
		WCUPGuessDetailActivity detail = open("1008");
		assertEquals(today.plusDays(1).toString(), text(detail, R.id.date));
		assertEquals("西班牙", text(detail, R.id.homeTeam));
		assertEquals("荷兰", text(detail, R.id.visitTeam));
		assertEquals("国家体育场", text(detail, R.id.changdi));
		assertEquals("0", text(detail, R.id.num));
		assertEquals("+10", text(detail, R.id.jia));
		assertEquals("胜", text(detail, R.id.win));

		assertEquals("竞猜成功", guess(detail, R.id.winLayout));
		assertEquals("1", text(detail, R.id.num));
		assertEquals("胜 100%", text(detail, R.id.win));
		assertEquals("平 0%", text(detail, R.id.ping));
		assertEquals("负 0%", text(detail, R.id.lose));
		assertEquals(R.drawable.wcup_guess_win_click, background(detail, R.id.winLayout));
		assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.win)).getCurrentTextColor());
	}

	@Test
	public void eachGuessReplyHasItsMessage() throws Exception {
		assertEquals("竞猜失败", guess(open("1008"), R.id.winLayout)); // not signed in

		UiWait.signIn(RuntimeEnvironment.getApplication(), "guesser", "新 球迷");
		WCUPGuessDetailActivity detail = open("1007");
		assertEquals("竞猜成功", guess(detail, R.id.pingLayout));
		assertEquals("已经竞猜", guess(detail, R.id.pingLayout));
		assertEquals("修改竞猜成功", guess(detail, R.id.loseLayout));
		assertEquals(R.drawable.wcup_guess_lose_click, background(detail, R.id.loseLayout));
		assertEquals(R.drawable.wcup_guess_ping, background(detail, R.id.pingLayout));
		assertEquals("负 50%", text(detail, R.id.lose));

		assertEquals("比赛已经开始不能参与竞猜", guess(open("1006"), R.id.winLayout));
	}
}
