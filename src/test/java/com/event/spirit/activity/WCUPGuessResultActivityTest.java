/*
 * Checks the guess result screen for finished matches, as member s1001 with the extra lost guess
 * on 1002. shown builds the screen for one schedule id, waits for its date to fill in, then joins
 * the score, verdict, points line and option texts with whether the home-win option is
 * highlighted.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WCUPGuessResultActivityTest {
	private Backend backend;

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("backend.data");
	}

	private static String shown(String scheduleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCUPGuessResultActivity.class).putExtra("Schedule_ID", scheduleId);
		WCUPGuessResultActivity screen = Robolectric.buildActivity(WCUPGuessResultActivity.class, intent).setup().get();
		UiWait.until(() -> ((TextView) screen.findViewById(R.id.date)).length() > 0);
		String s = "";
		for (int id : new int[] { R.id.vs, R.id.winOrLose, R.id.num, R.id.win, R.id.ping, R.id.lose }) {
			s += ((TextView) screen.findViewById(id)).getText() + "|";
		}
		return s + (shadowOf(screen.findViewById(R.id.winLayout).getBackground()).getCreatedFromResId() == R.drawable.wcup_guess_win_click);
	}

	@Test
	public void finishedMatchesShowTheOutcomeOfTheGuess() throws Exception {
		backend = WCUPGuessActivityTest.startWithLostGuess();
		UiWait.signIn(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明");
		// 1001 ended 2:1 and the member's home-win guess was right; its two guesses split evenly
		// between home win and away win.
		assertEquals("2:1|恭喜您竞猜获胜|本场竞猜成功, 您获到了10积分|胜 50%|平 0%|负 50%|true", shown("1001"));
		// The injected guess on 1002 picked a home win on a 1:1 draw; the other guess was a draw.
		assertEquals("1:1|竞猜失败|本场竞猜失败|胜 50%|平 50%|负 0%|true", shown("1002"));
		// Nobody guessed on 1003, so share gives empty strings, only the option labels remain and
		// nothing is highlighted.
		assertEquals("0:2|竞猜结果|您未参与本场竞猜|胜|平|负|false", shown("1003"));
	}
}
