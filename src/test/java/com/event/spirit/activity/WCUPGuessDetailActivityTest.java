/*
 * Drives the guess detail screen against a backend started for each test instance. open launches
 * the screen for one schedule id and waits for loading to end; guess taps an option and returns
 * the toast that its reply caused; shown and background read texts and drawables. The tests cover
 * a first guess with its refreshed counts, and each reply code that saveGuess can send.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Popups;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WCUPGuessDetailActivityTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own server and guess state,
	 * which stop() shuts down.
	 */
	private Backend backend = Backend.start();
	private WCUPGuessDetailActivity detail;

	@After
	public void stop() {
		backend.stop();
	}

	private void open(String scheduleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCUPGuessDetailActivity.class).putExtra("Schedule_ID", scheduleId);
		detail = Robolectric.buildActivity(WCUPGuessDetailActivity.class, intent).setup().get();
		UiWait.until(() -> Popups.loadProgress == null);
	}

	/** Taps an option; gives the toast once the detail is reloaded. */
	private String guess(int option) {
		// Counting toasts first lets the wait tell this reply's toast from earlier ones; the wait
		// also covers the reload that follows.
		int toasts = ShadowToast.shownToastCount();
		detail.findViewById(option).performClick();
		UiWait.until(() -> ShadowToast.shownToastCount() > toasts && Popups.loadProgress == null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String shown(int... ids) {
		String s = "";
		for (int id : ids) {
			s += ((TextView) detail.findViewById(id)).getText() + "|";
		}
		return s;
	}

	private int background(int id) {
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aGuessIsSavedAndTheDetailShowsIt() throws Exception {
		UiWait.signIn(RuntimeEnvironment.getApplication(), "guesser", "新 球迷");
		open("1008");
		// 1008 is set for tomorrow and has no guesses yet, so the count is 0; the +10 is the
		// backend's increase field.
		assertEquals(LocalDate.now().plusDays(1) + "|西班牙|荷兰|国家体育场|0|+10|胜|",
				shown(R.id.date, R.id.homeTeam, R.id.visitTeam, R.id.changdi, R.id.num, R.id.jia, R.id.win));
		assertEquals("竞猜成功", guess(R.id.winLayout));
		// With one guess, on a home win, share gives 1/1 as "1" (100%) and 0 for the other two
		// options.
		assertEquals("1|胜 100%|平 0%|负 0%|", shown(R.id.num, R.id.win, R.id.ping, R.id.lose));
		assertEquals(R.drawable.wcup_guess_win_click, background(R.id.winLayout));
		assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.win)).getCurrentTextColor());
	}

	@Test
	public void eachGuessReplyHasItsMessage() throws Exception {
		open("1008");
		// The request carries no signed-in member, so saveGuess answers 0.
		assertEquals("竞猜失败", guess(R.id.winLayout)); // not signed in
		UiWait.signIn(RuntimeEnvironment.getApplication(), "guesser", "新 球迷");
		open("1007");
		// saveGuess answers 1 for a first guess, 2 for the same option again and 3 for a changed
		// one.
		assertEquals("竞猜成功", guess(R.id.pingLayout));
		assertEquals("已经竞猜", guess(R.id.pingLayout));
		assertEquals("修改竞猜成功", guess(R.id.loseLayout));
		assertEquals(R.drawable.wcup_guess_lose_click, background(R.id.loseLayout));
		open("1006");
		// 1006 has already started, so saveGuess answers 4.
		assertEquals("比赛已经开始不能参与竞猜", guess(R.id.winLayout));
	}
}
