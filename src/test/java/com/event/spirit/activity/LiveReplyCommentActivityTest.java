/*
 * Tests the reply screen of one comment. The screen is reached either by tapping the first row of
 * the comment screen or by building it directly from a JSON comment in the intent. A local backend
 * is started before each test and stopped after it, and the row and text helpers of
 * LiveCommentActivityTest are reused. The first test checks the header fields, the single existing
 * reply, a like, the empty and signed-out guards, and a posted reply. The second checks that null
 * counts show as zero and count up from there, and that a failed like leaves the count as it was.
 */
package com.event.spirit.activity;

import static com.event.spirit.activity.LiveCommentActivityTest.row;
import static com.event.spirit.activity.LiveCommentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.customview.CustomListView;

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
public class LiveReplyCommentActivityTest {
	private Backend backend;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private static String text(LiveReplyCommentActivity screen, int id) {
		// Reads a field from the whole window, since the comment header belongs to the screen
		// itself and not to a list row.
		return LiveCommentActivityTest.text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void aCommentShowsItsRepliesTakesALikeAndAReply() throws Exception {
		LiveCommentActivity comments = LiveCommentActivityTest.open("1006");
		ListView list = (ListView) comments.findViewById(R.id.commentList);
		UiWait.until(() -> list.getAdapter().getCount() == 2);
		row(list, 0).performClick();
		// Takes the activity that the tap started, so the screen gets the same Comment_INFO that
		// the comment screen sent.
		LiveReplyCommentActivity screen = UiWait.next(comments, LiveReplyCommentActivity.class);
		assertEquals("足球小将", text(screen, R.id.name));
		assertEquals("这场比赛太精彩了", text(screen, R.id.content));
		assertTrue(text(screen, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("(0)", text(screen, R.id.zanNum));
		assertEquals("(1)", text(screen, R.id.huifuNum));
		assertEquals(R.drawable.live_comment_photo_bg,
				shadowOf(((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		CustomListView replies = (CustomListView) screen.findViewById(R.id.replyList);
		UiWait.until(() -> replies.getAdapter().getCount() == 1);
		// A reply row shows the author's nickname followed by 回复：, as the newly posted reply also
		// shows below.
		assertEquals("桑巴舞者回复：", LiveCommentActivityTest.text(row(replies, 0), R.id.name));
		assertEquals("同意", LiveCommentActivityTest.text(row(replies, 0), R.id.content));

		screen.findViewById(R.id.zanBtn).performClick();
		UiWait.until(() -> text(screen, R.id.zanNum).equals("(1)"));

		EditText input = (EditText) screen.findViewById(R.id.eidt);
		View send = screen.findViewById(R.id.sendBtn);
		// With nothing typed, the empty prompt comes before the sign-in prompt.
		send.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText("我也 同意");
		send.performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		UiWait.signIn(screen, "s9004", "新 观众");
		send.performClick();
		UiWait.until(() -> replies.getAdapter().getCount() == 2);
		assertEquals("", input.getText().toString());
		// Posting a reply adds a row and also raises the header's reply count from (1) to (2).
		assertEquals("(2)", text(screen, R.id.huifuNum));
		assertEquals("新 观众回复：", LiveCommentActivityTest.text(row(replies, 1), R.id.name));
		assertEquals("我也 同意", LiveCommentActivityTest.text(row(replies, 1), R.id.content));
	}

	@Test
	public void nullCountsShowAsZeroAndCountFromOne() throws Exception {
		// Both counts are null in this comment, so the screen has to treat them as 0 for display
		// and for counting up.
		String comment = "{\"id\":\"2\",\"scheduleId\":\"1006\",\"HeadUrl\":\"\",\"NickName\":\"篮球 达人\",\"publicDate\":\"0\","
				+ "\"content\":\"加油\",\"agreeCount\":null,\"replyCount\":null}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveReplyCommentActivity.class)
				.putExtra("Comment_INFO", comment);
		LiveReplyCommentActivity screen = Robolectric.buildActivity(LiveReplyCommentActivity.class, intent).setup().get();
		assertEquals("(0)", text(screen, R.id.zanNum));
		assertEquals("(0)", text(screen, R.id.huifuNum));
		// Starting from the null count, one like must show (1).
		screen.findViewById(R.id.zanBtn).performClick();
		UiWait.until(() -> text(screen, R.id.zanNum).equals("(1)"));
		UiWait.signIn(screen, "s9005", "路人");
		((EditText) screen.findViewById(R.id.eidt)).setText("好");
		screen.findViewById(R.id.sendBtn).performClick();
		UiWait.until(() -> text(screen, R.id.huifuNum).equals("(1)"));

		// Only the like call fails from here, so the count must stay at (1) after the failure
		// toast.
		backend.fail("agreeComment");
		screen.findViewById(R.id.zanBtn).performClick();
		UiWait.until(() -> "赞失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("(1)", text(screen, R.id.zanNum));
	}
}
