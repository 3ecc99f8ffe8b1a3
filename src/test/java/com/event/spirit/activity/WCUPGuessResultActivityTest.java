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

	private static WCUPGuessResultActivity open(String scheduleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCUPGuessResultActivity.class).putExtra("Schedule_ID", scheduleId);
		WCUPGuessResultActivity result = Robolectric.buildActivity(WCUPGuessResultActivity.class, intent).setup().get();
		UiWait.until(() -> text(result, R.id.date).length() > 0);
		return result;
	}

	private static String text(WCUPGuessResultActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void finishedMatchesShowTheOutcomeOfTheGuess() throws Exception {
		backend = WCUPGuessActivityTest.startWithLostGuess();
		UiWait.signIn(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明");

		WCUPGuessResultActivity won = open("1001");
		assertEquals("2:1", text(won, R.id.vs));
		assertEquals("巴西", text(won, R.id.homeTeam));
		assertEquals("恭喜您竞猜获胜", text(won, R.id.winOrLose));
		assertEquals("本场竞猜成功, 您获到了10积分", text(won, R.id.num));
		assertEquals(R.drawable.wcup_guess_win_click, shadowOf(won.findViewById(R.id.winLayout).getBackground()).getCreatedFromResId());
		assertEquals("胜 50%", text(won, R.id.win));
		assertEquals("平 0%", text(won, R.id.ping));
		assertEquals("负 50%", text(won, R.id.lose));

		WCUPGuessResultActivity lost = open("1002");
		assertEquals("1:1", text(lost, R.id.vs));
		assertEquals("竞猜失败", text(lost, R.id.winOrLose));
		assertEquals("本场竞猜失败", text(lost, R.id.num));

		WCUPGuessResultActivity none = open("1003");
		assertEquals("0:2", text(none, R.id.vs));
		assertEquals("竞猜结果", text(none, R.id.winOrLose));
		assertEquals("您未参与本场竞猜", text(none, R.id.num));
	}
}
