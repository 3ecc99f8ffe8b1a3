/*
 * Checks the comment screen of one schedule against a local backend that is started and stopped
 * around each test. The open, row and text helpers are static so that the reply-screen test can
 * reuse them. The tests cover listing the comments and the guards against empty and signed-out
 * sends. They also check that a sent comment clears the input and hides the keyboard, that a like
 * is counted, and that a tapped row opens a reply screen carrying the comment as JSON. The last
 * two tests cover a refused comment and a failing server.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;

import org.json.JSONObject;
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
public class LiveCommentActivityTest {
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
	 * This is package-visible so that LiveReplyCommentActivityTest can open the same screen before
	 * tapping into a reply.
	 */
	static LiveCommentActivity open(String scheduleId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommentActivity.class)
				.putExtra("Schedule_ID", scheduleId);
		return Robolectric.buildActivity(LiveCommentActivity.class, intent).setup().get();
	}

	/** The row as the list shows it. */
	static View row(ListView list, int i) {
		// Passes no view to recycle, so the row is read as the adapter renders it even if the
		// ListView has not laid it out. Callers ask again after a change rather than keeping an
		// old row.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void commentsAreListedPublishedLikedAndOpened() throws Exception {
		LiveCommentActivity screen = open("1006");
		ListView list = (ListView) screen.findViewById(R.id.commentList);
		UiWait.until(() -> list.getAdapter().getCount() == 2);
		View first = row(list, 0);
		assertEquals("足球小将", text(first, R.id.name));
		assertEquals("这场比赛太精彩了", text(first, R.id.content));
		// Only the shape of the time is checked, a date plus hours and minutes, not its exact
		// value.
		assertTrue(text(first, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("(0)", text(first, R.id.zanNum));
		assertEquals("(1)", text(first, R.id.huifuNum));
		// Gives the photo time to load before its drawable is compared with live_comment_photo_bg.
		UiWait.pass(300);
		assertEquals(R.drawable.live_comment_photo_bg,
				shadowOf(((ImageView) first.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());

		EditText input = (EditText) screen.findViewById(R.id.eidt);
		View send = screen.findViewById(R.id.sendBtn);
		// Text made only of spaces counts as empty and gets the same prompt as no text. That
		// prompt comes before any sign-in check, which is only reached on the second try.
		input.setText("  ");
		send.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText("好球 中国队");
		send.performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());

		UiWait.signIn(screen, "s9002", "新 观众");
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first, so the later assertion proves that sending hides it.
		keyboard.showSoftInput(input, 0);
		send.performClick();
		UiWait.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("", input.getText().toString());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals("新 观众", text(row(list, 2), R.id.name));
		assertEquals("好球 中国队", text(row(list, 2), R.id.content));

		row(list, 1).findViewById(R.id.zanBtn).performClick();
		// The row is rendered again on each check, so the wait sees the new like count.
		UiWait.until(() -> text(row(list, 1), R.id.zanNum).equals("(1)"));

		row(list, 0).performClick();
		Intent reply = shadowOf(screen).getNextStartedActivity();
		assertEquals(LiveReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
		// The reply screen receives the whole tapped comment as a JSON string under Comment_INFO.
		// The first row is comment 1.
		assertEquals("1", new JSONObject(reply.getStringExtra("Comment_INFO")).getString("id"));
	}

	@Test
	public void aRefusedCommentToastsAndKeepsTheText() throws Exception {
		// Schedule 9999 is one whose comments the backend refuses, so the typed text must stay in
		// the input after the failure toast.
		LiveCommentActivity screen = open("9999");
		UiWait.signIn(screen, "s9003", "路人");
		EditText input = (EditText) screen.findViewById(R.id.eidt);
		input.setText("没有这场比赛");
		screen.findViewById(R.id.sendBtn).performClick();
		UiWait.until(() -> "发表评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有这场比赛", input.getText().toString());
	}

	@Test
	public void aFailingServerRefusesTheLikeAndEmptiesTheList() {
		LiveCommentActivity screen = open("1006");
		ListView list = (ListView) screen.findViewById(R.id.commentList);
		UiWait.until(() -> list.getAdapter().getCount() == 2);
		// From here both the like call and the list call fail. The like shows its failure toast,
		// and reloading the list empties it rather than keeping the two rows.
		backend.fail("agreeComment|getCommentList");
		row(list, 0).findViewById(R.id.zanBtn).performClick();
		UiWait.until(() -> "赞失败".equals(ShadowToast.getTextOfLatestToast()));
		screen.CommentList("1006");
		UiWait.until(() -> list.getCount() == 0);
	}
}
