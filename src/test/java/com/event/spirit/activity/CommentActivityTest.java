/*
 * Checks that CommentActivity lists the signed-in user's comments, posted beforehand through
 * PublishComment requests, in posting order, each with a time close to now.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Apis;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
	/**
	 * Started as the field is initialised; JUnit makes a new instance for each test method, so
	 * each test gets its own backend.
	 */
	private Backend backend = Backend.start();

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void listsMyCommentsWithTheirTime() throws Exception {
		String user = UiWait.signIn(RuntimeEnvironment.getApplication(), "s8004", "评论 用户");
		UiWait.fetch(Apis.PublishComment("1006", "巴西 必胜", user, "-1"));
		UiWait.fetch(Apis.PublishComment("3005", "湖人加油", user, "-1"));

		ListView list = Robolectric.setupActivity(CommentActivity.class).findViewById(R.id.commentList);
		UiWait.until(() -> list.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(i == 0 ? "巴西 必胜" : "湖人加油", ((TextView) row.findViewById(R.id.commentTextView)).getText().toString());
			String time = ((TextView) row.findViewById(R.id.headerText)).getText().toString();
			// The header shows the time as yyyy-MM-dd HH:mm and must lie within two minutes of the
			// clock, which covers the truncated minute and the test's own run time.
			assertTrue(time, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() - System.currentTimeMillis()) < 120000);
		}
	}
}
