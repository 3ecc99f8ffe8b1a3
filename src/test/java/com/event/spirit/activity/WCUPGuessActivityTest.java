package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.adpter.WCUPGuessAdapter;
import com.event.spirit.user.UserAccount;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WCUPGuessActivityTest {
	private Backend backend;

	/** The seed, plus a lost guess of member 1 on 1002 (1:1, guessed a home win). */
	static Backend startWithLostGuess() throws Exception {
		Path data = Files.createTempFile("data", ".json");
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
		Files.write(data, seed.replace("\"guesses\": [", "\"guesses\": [\n {\"member\": \"1\", \"match\": \"1002\", \"option\": \"1\"},")
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", data.toString());
		return Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("backend.data");
	}

	/** The row of a match as the list draws it, or null. */
	private static View row(ListView list, String scheduleId) {
		WCUPGuessAdapter adapter = (WCUPGuessAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((HashMap<?, ?>) adapter.getItem(i)).get("ScheduleID").equals(scheduleId)) {
				return adapter.getView(i, null, list);
			}
		}
		return null;
	}

	private static String mark(ListView list, String scheduleId) {
		return ((TextView) row(list, scheduleId).findViewById(R.id.guess)).getText().toString();
	}

	@Test
	public void scheduleMarksTheUsersGuessesAndRowsOpenTheirScreens() throws Exception {
		backend = startWithLostGuess();
		WCUPGuessActivity out = Robolectric.setupActivity(WCUPGuessActivity.class);
		ListView outList = (ListView) out.findViewById(R.id.wcupList);
		UiWait.until(() -> outList.getAdapter().getCount() == 9);
		assertEquals("2:1", mark(outList, "1001"));
		assertEquals("猜", mark(outList, "1007"));
		row(outList, "1007").findViewById(R.id.guessLayout).performClick();
		UiWait.next(out, ThirdDialogActivity.class);

		// As ThirdDialogActivity does: the third-party account, then the member.
		UserAccount.saveThirdLoginInfo(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明", "", "1");
		UiWait.signIn(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明");
		WCUPGuessActivity in = Robolectric.setupActivity(WCUPGuessActivity.class);
		ListView list = (ListView) in.findViewById(R.id.wcupList);
		UiWait.until(() -> list.getAdapter().getCount() == 9 && "猜中".equals(mark(list, "1001"))
				&& "1510".equals(((TextView) in.findViewById(R.id.score)).getText().toString()));
		assertEquals("未中", mark(list, "1002"));
		assertEquals("已猜", mark(list, "1007"));
		assertEquals("0:2", mark(list, "1003"));
		assertEquals("猜", mark(list, "1006"));
		assertEquals("猜", mark(list, "1008"));
		assertEquals("球迷 阿明", ((TextView) in.findViewById(R.id.userName)).getText().toString());
		assertEquals("LV:4", ((TextView) in.findViewById(R.id.lv)).getText().toString());
		assertEquals(2, ((ProgressBar) in.findViewById(R.id.lvPb)).getProgress());
		assertEquals("2/500", ((TextView) in.findViewById(R.id.lvTextView)).getText().toString());
		assertEquals(R.drawable.photo_default, shadowOf(((ImageView) in.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());

		row(list, "1001").findViewById(R.id.guessLayout).performClick();
		Intent result = shadowOf(in).getNextStartedActivity();
		assertEquals(WCUPGuessResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("1001", result.getStringExtra("Schedule_ID"));
		assertEquals("joinAndWin", result.getStringExtra("GuessState"));
		row(list, "1008").findViewById(R.id.guessLayout).performClick();
		Intent detail = shadowOf(in).getNextStartedActivity();
		assertEquals(WCUPGuessDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1008", detail.getStringExtra("Schedule_ID"));
		assertTrue(backend.requests().stream().anyMatch(r -> r.contains("getGuessResultList?userId=1 ")));
	}
}
