/*
 * Checks that the splash screen moves on to HomeActivity in each tested case of the version check:
 * the same version, a different version with an update dialog, and a failed check. Each test
 * starts its own backend, because one test first points the backend.data property at an edited
 * copy of the seed data. The After method stops the backend and clears that property so that later
 * tests read the usual seed.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.event.spirit.UiWait;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	private Backend backend;

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("backend.data");
	}

	@Test
	public void sameVersionGoesHome() {
		backend = Backend.start();
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		UiWait.until(() -> splash.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Proves that the screen actually asked for the newest version rather than moving on
		// without checking.
		assertTrue(backend.requests().stream().anyMatch(r -> r.contains("c=Version&a=getNew")));
	}

	@Test
	public void otherVersionOffersTheUpdateThenGoesHome() throws Exception {
		Path data = Files.createTempFile("data", ".json");
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
		// Changes the served version number from 1.0 to 2.0 so that the check sees a different
		// version.
		Files.write(data, seed.replace("\"Number\": \"1.0\"", "\"Number\": \"2.0\"").getBytes(StandardCharsets.UTF_8));
		// Set before Backend.start so that the backend started next serves the edited copy.
		System.setProperty("backend.data", data.toString());
		backend = Backend.start();

		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，提升稳定性", shadowOf(dialog).getMessage().toString());
		// Accepting the update starts two activities.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued work run so that both starts are recorded before they are read.
		UiWait.pass(0);
		// The most recent start comes first.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The earlier start is the download: a VIEW intent on the apk address.
		Intent download = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.sportsapp.example/download/eventspirit.apk", download.getDataString());

		LoadingActivity again = Robolectric.setupActivity(LoadingActivity.class);
		// A second splash offers the update again; waiting for a dialog other than the first tells
		// the two apart.
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		// Declining the update must also finish the screen and go home.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		UiWait.pass(0);
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedUpdateCheckStillGoesHome() {
		backend = Backend.start();
		// Only the version call fails, and the splash must still finish and go home.
		backend.fail("getNew");
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		UiWait.until(() -> splash.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
