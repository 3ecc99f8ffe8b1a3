/*
 * Checks the personal tab of HomeActivity: the member card filled from a login request, its
 * refresh on each resume, the entries that open other screens, logout resetting the card, and the
 * login dialog that guarded entries open once signed out. Each test stores a sign-in through
 * UserAccount or UiWait.signIn before the activity is built, since the page reads it when it is
 * shown. Logins are counted from the requests the Backend records, and a separate test shows that
 * logout leaves the push settings as they were.
 */
package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.AttentionActivity;
import com.event.spirit.activity.CommentActivity;
import com.event.spirit.activity.DialogActivity;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.activity.PushSetActivity;
import com.event.spirit.activity.ScoreRankActivity;
import com.event.spirit.activity.ThirdDialogActivity;
import com.event.spirit.comm.SharePersistentUtilss;
import com.event.spirit.user.PushSetToggle;
import com.event.spirit.user.UserAccount;
import com.tencent.android.tpush.XGPushManager;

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
public class PersonalFragmentTest {
	private Backend backend;
	/**
	 * Robolectric's application context, used to write and read the stored account and setting
	 * values.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private HomeActivity home;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private View openPage(ActivityController<HomeActivity> controller) {
		// setup runs the activity through create, start and resume; the caller keeps the
		// controller so a test can pause and resume the same activity later.
		home = controller.setup().get();
		home.findViewById(R.id.rb_personal).performClick();
		// Idling the main looper runs the pending fragment transaction for the tab.
		shadowOf(home.getMainLooper()).idle();
		// Drains every activity started so far, so opens() later sees only the intent caused by
		// its own click.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		// Tab fragments are found by the tab's view id turned into a string tag.
		return home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_personal)).getView();
	}

	private String opens(View page, int id) {
		page.findViewById(id).performClick();
		shadowOf(home.getMainLooper()).idle();
		// Gives the class name of the activity the click started, or null when it started none.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private long logins() {
		// Counts the recorded request strings that contain miniBlogLogin, the login request the
		// page is expected to send on each refresh.
		return backend.requests().stream().filter(r -> r.contains("miniBlogLogin")).count();
	}

	@Test
	public void showsTheMemberRefreshesOnResumeAndLogsOut() {
		// Seeded member 2 (q1002, 1320 points) signed in through QQ earlier.
		UserAccount.saveThirdLoginInfo(app, "q1002", "足球 小将", "", "3");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		View page = openPage(controller);
		// Waits until the card shows level 3, and only then reads the other fields.
		UiWait.until(() -> text(page, R.id.lv).equals("LV:3"));
		assertEquals("足球 小将", text(page, R.id.userName));
		// Progress 64 of 500 and the score 1320 are the values expected for the seeded member 2.
		assertEquals(64, ((ProgressBar) page.findViewById(R.id.lvPb)).getProgress());
		assertEquals("64/500", text(page, R.id.lvTextView));
		assertEquals("1320", text(page, R.id.score));
		assertEquals("退出", text(page, R.id.logoutBtn));
		assertEquals(R.drawable.photo_default,
				shadowOf(((ImageView) page.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		// Opening the page sent exactly one login request.
		assertEquals(1, logins());
		((TextView) page.findViewById(R.id.userName)).setText("");
		// Pausing and resuming the same activity must send a second login, as the count of two
		// then confirms.
		controller.pause().resume();
		UiWait.until(() -> text(page, R.id.userName).equals("足球 小将"));
		assertEquals(2, logins());

		assertEquals(AttentionActivity.class.getName(), opens(page, R.id.attionTeam));
		assertEquals(CommentActivity.class.getName(), opens(page, R.id.comment));
		// While signed in, the info row starts no activity.
		assertNull(opens(page, R.id.info_layout));

		// Logout resets the card to the signed-out values at once, with no wait, and clears the
		// stored third-party openId.
		page.findViewById(R.id.logoutBtn).performClick();
		assertEquals("请登陆", text(page, R.id.userName));
		assertEquals("LV:0", text(page, R.id.lv));
		assertEquals(0, ((ProgressBar) page.findViewById(R.id.lvPb)).getProgress());
		assertEquals("0/0", text(page, R.id.lvTextView));
		assertEquals("0", text(page, R.id.score));
		assertEquals("登录", text(page, R.id.logoutBtn));
		assertEquals("", UserAccount.getUserInfoByKey(app, UserAccount.Key_third_openId));

		// Signed out, each member entry, the logout button included, opens ThirdDialogActivity
		// instead of its own screen.
		for (int id : new int[] { R.id.attionTeam, R.id.comment, R.id.info_layout, R.id.logoutBtn }) {
			assertEquals(ThirdDialogActivity.class.getName(), opens(page, id));
		}
		// These three entries still open their own screens when signed out.
		assertEquals(PushSetActivity.class.getName(), opens(page, R.id.pushSet));
		assertEquals(DialogActivity.class.getName(), opens(page, R.id.exchange));
		assertEquals(ScoreRankActivity.class.getName(), opens(page, R.id.guessRank));
	}

	@Test
	public void logoutKeepsThePushSettings() throws Exception {
		// Empties the tag set returned by XGPushManager.getTags, so the tag check at the end
		// reflects only this test.
		XGPushManager.getTags().clear();
		PushSetActivity settings = Robolectric.setupActivity(PushSetActivity.class);
		// Each click flips one push toggle; both are expected still checked after logout.
		settings.findViewById(R.id.beginTimeToggle).performClick();
		settings.findViewById(R.id.editorRecommendToggle).performClick();
		UiWait.signIn(app, "s1012", "新手球迷");

		View page = openPage(Robolectric.buildActivity(HomeActivity.class));
		page.findViewById(R.id.logoutBtn).performClick();
		assertEquals("登录", text(page, R.id.logoutBtn));

		// A new PushSetActivity reads the toggles back from storage, so checked buttons here show
		// the state outlived the logout.
		settings = Robolectric.setupActivity(PushSetActivity.class);
		assertTrue(((ToggleButton) settings.findViewById(R.id.beginTimeToggle)).isChecked());
		assertTrue(((ToggleButton) settings.findViewById(R.id.editorRecommendToggle)).isChecked());
		// The stored toggle value is the string true, and the begin-time tag is still registered.
		assertEquals("true", PushSetToggle.getToggleStateByKey(app, PushSetToggle.toggle_beginTime_key));
		assertTrue(XGPushManager.getTags().contains(PushSetToggle.Tag_beginTime));
	}

	@Test
	public void aFailedRefreshShowsTheStoredMemberWithoutItsExperienceTotal() {
		UserAccount.saveThirdLoginInfo(app, "q1002", "足球 小将", "", "3");
		// Level 3 is stored with a blank experience total while the login request is made to fail,
		// so the page has only the stored values to show.
		SharePersistentUtilss.saveSharePersistent(app, UserAccount.Key_level, "3");
		SharePersistentUtilss.saveSharePersistent(app, UserAccount.Key_experienceTotal, "");
		backend.fail("miniBlogLogin");
		View page = openPage(Robolectric.buildActivity(HomeActivity.class));
		UiWait.until(() -> text(page, R.id.lv).equals("LV:3"));
		// Without an experience total the progress text reads 0/500 and the score 0, yet the level
		// still shows as 3.
		assertEquals("0/500 0", text(page, R.id.lvTextView) + " " + text(page, R.id.score));
	}
}
