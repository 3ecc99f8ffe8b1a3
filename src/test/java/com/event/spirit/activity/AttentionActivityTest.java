package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Apis;
import com.event.spirit.sqlite.UserAttentionSql;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {
	private Backend backend;
	private String user;

	@Before
	public void signIn() throws Exception {
		backend = Backend.start();
		user = UiWait.signIn(RuntimeEnvironment.getApplication(), "s8001", "关注 用户");
		UiWait.fetch(Apis.AddAttention(user, "305", "3", "1", "NBA"));
		UiWait.fetch(Apis.AddAttention(user, "101", "1", "0", "NATL_WCUP"));
	}

	@After
	public void stop() {
		backend.stop();
	}

	static View row(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(id);
			if (name != null && name.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void listsFollowsEditsAndOpensSchedules() {
		AttentionActivity screen = Robolectric.setupActivity(AttentionActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.attentionList);
		UiWait.until(() -> row(list, R.id.attentionTeamName, "巴西") != null);
		assertEquals(2, list.getCount());
		assertEquals(2, new UserAttentionSql(screen).getAttentionArray().size());

		row(list, R.id.attentionTeamName, "湖人").performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(TeamMonthScheduleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("league"));
		assertEquals("1", intent.getStringExtra("leagueType"));
		assertEquals("305", intent.getStringExtra("teamID"));
		row(list, R.id.attentionTeamName, "巴西").performClick();
		intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("NATL_WCUP", intent.getStringExtra("league"));
		assertEquals("0", intent.getStringExtra("leagueType"));

		Button edit = (Button) screen.findViewById(R.id.editBtn);
		View del = row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn);
		assertEquals(View.GONE, del.getVisibility());
		edit.performClick();
		UiWait.pass(0);
		assertEquals("完成", edit.getText().toString());
		del = row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		UiWait.until(() -> list.getCount() == 1 && row(list, R.id.attentionTeamName, "湖人") != null);
		assertEquals(1, new UserAttentionSql(screen).getAttentionArray().size());
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());

		screen.findViewById(R.id.addBtn).performClick();
		UiWait.next(screen, AddAttentionActivity.class);
	}
}
