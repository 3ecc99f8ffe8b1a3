/*
 * Checks the WCUP guess list screen against the local backend. startWithLostGuess seeds an extra
 * lost guess through a temporary data file, open builds the screen, and marks, text and tap read
 * rows and headers or click a row and report the screen it starts. Each test must set the backend
 * field before stop runs; stop shuts the server and clears the data-file property so later tests
 * load the plain seed. The first test checks the signed-out tap and the signed-in marks, level
 * line and row targets; the second checks what still shows when login and guess results fail.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.SharePersistentUtilss;
import com.event.spirit.user.UserAccount;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
	private WCUPGuessActivity screen;
	private ListView list;

	/** The seed plus member 1's lost guess on 1002 (a home win; it ended 1:1). */
	static Backend startWithLostGuess() throws Exception {
		// The copy goes to a temp file so the seed itself stays unchanged; the Backend constructor
		// reads the file named by the backend.data property.
		Path data = Files.createTempFile("data", ".json");
		// The new guess object is put first in the guesses array and ends with a comma, so the
		// seed's own entries follow it.
		Files.writeString(data, Files.readString(Paths.get("stubs/backend/data.json"))
				.replace("\"guesses\": [", "\"guesses\": [{\"member\": \"1\", \"match\": \"1002\", \"option\": \"1\"},"));
		System.setProperty("backend.data", data.toString());
		return Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("backend.data");
	}

	/** The guess column of 1001-1007 (rows in time order). */
	private String marks() {
		String s = "";
		// Each pass builds a fresh view with no recycled view, so the marks reflect the adapter's
		// current data; every mark is followed by a space, which gives the trailing space in the
		// expected strings.
		for (int n = 0; n < 7; n++) {
			s += ((TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.guess)).getText() + " ";
		}
		return s;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String tap(int n) {
		list.getAdapter().getView(n, null, list).findViewById(R.id.guessLayout).performClick();
		Intent i = shadowOf(screen).getNextStartedActivity();
		// substring(10) drops the ".activity." prefix of the short class name, giving for example
		// "WCUPGuessResultActivity 1001 joinAndWin"; an extra that was not put appears as null.
		return i.getComponent().getShortClassName().substring(10) + " " + i.getStringExtra("Schedule_ID") + " " + i.getStringExtra("GuessState");
	}

	private void open() {
		screen = Robolectric.setupActivity(WCUPGuessActivity.class);
		list = (ListView) screen.findViewById(R.id.wcupList);
	}

	@Test
	public void rowsMarkTheUsersGuessesAndOpenTheirScreens() throws Exception {
		backend = startWithLostGuess();
		open();
		UiWait.until(() -> Popups.loadProgress == null);
		// Signed out, tapping the last row (1007) must start the sign-in screen with neither
		// extra.
		assertEquals("ThirdDialogActivity null null", tap(6));

		// as ThirdDialogActivity signs in
		UserAccount.saveThirdLoginInfo(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明", "", "1");
		UiWait.signIn(RuntimeEnvironment.getApplication(), "s1001", "球迷 阿明");
		// A fresh screen is opened because the first one was built while signed out.
		open();
		// Waits for both the first guess mark and the member score before reading either.
		UiWait.until(() -> marks().startsWith("猜中") && text(R.id.score).equals("1510"));
		// 1001 was won and 1002 lost: the injected guess picked a home win on a 1:1 draw, and
		// settle() marks it lost when the backend starts.
		assertEquals("猜中 未中 0:2 3:0 1:2 猜 已猜 ", marks());
		assertEquals("球迷 阿明 LV:4 2/500", text(R.id.userName) + " " + text(R.id.lv) + " " + text(R.id.lvTextView));
		assertEquals(2, ((ProgressBar) screen.findViewById(R.id.lvPb)).getProgress());
		assertEquals(R.drawable.photo_default, shadowOf(((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		// Row 0 (a won guess) opens the result screen with joinAndWin; row 6 (1007, still open for
		// guessing) opens the detail screen without a GuessState.
		assertEquals("WCUPGuessResultActivity 1001 joinAndWin", tap(0));
		assertEquals("WCUPGuessDetailActivity 1007 null", tap(6));
	}

	@Test
	public void withTheServerFailingTheScheduleAndStoredMemberStillShow() throws Exception {
		backend = Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		UserAccount.saveThirdLoginInfo(app, "s1001", "球迷 阿明", "", "1");
		UiWait.signIn(app, "s1001", "球迷 阿明");
		// The stored total is the text "null", so the level line must cope with a non-numeric
		// value; it shows 0/500.
		SharePersistentUtilss.saveSharePersistent(app, UserAccount.Key_experienceTotal, "null");
		// The pattern is searched in host, path and query, so both the login and the guess-result
		// requests get a 404 while the schedule still loads.
		backend.fail("miniBlogLogin|getGuessResultList");
		open();
		// Nine rows means the whole schedule arrived despite the failures.
		UiWait.until(() -> list.getCount() == 9);
		assertEquals("LV:4 0/500", text(R.id.lv) + " " + text(R.id.lvTextView));
	}
}
