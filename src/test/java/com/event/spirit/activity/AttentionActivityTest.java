/*
 * Checks AttentionActivity: the list of teams followed by a user signed in per test, the
 * TeamMonthScheduleActivity intent a row starts with its league and team extras, edit mode with
 * its delete buttons, and how a refused or failing cancel is handled. Setup follows two teams, 305
 * in league 3 and 101 in NATL_WCUP, through direct requests, so the list starts with two rows.
 * row() is shared with AddAttentionActivityTest; it looks only at attached children and returns
 * null when no row shows the text.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {
	private Backend backend;
	private String user;

	@Before
	public void signIn() throws Exception {
		backend = Backend.start();
		// The returned user id is kept for the direct cancel request and the list reload in the
		// tests.
		user = UiWait.signIn(RuntimeEnvironment.getApplication(), "s8001", "关注 用户");
		UiWait.fetch(Apis.AddAttention(user, "305", "3", "1", "NBA"));
		UiWait.fetch(Apis.AddAttention(user, "101", "1", "0", "NATL_WCUP"));
	}

	@After
	public void stop() {
		backend.stop();
	}

	public static View row(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(id);
			if (name != null && name.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static ListView open() {
		ListView list = Robolectric.setupActivity(AttentionActivity.class).findViewById(R.id.attentionList);
		// Waits until 巴西's row is drawn, which means the follows have loaded.
		UiWait.until(() -> row(list, R.id.attentionTeamName, "巴西") != null);
		return list;
	}

	@Test
	public void listsFollowsEditsAndOpensSchedules() {
		ListView list = open();
		AttentionActivity screen = (AttentionActivity) list.getContext();
		assertEquals(2, list.getCount());
		row(list, R.id.attentionTeamName, "湖人").performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(TeamMonthScheduleActivity.class.getName(), intent.getComponent().getClassName());
		// The NBA follow passes league 3, leagueType 1 and its team id, while the World Cup follow
		// passes its league code as league.
		assertEquals("3", intent.getStringExtra("league"));
		assertEquals("1", intent.getStringExtra("leagueType"));
		assertEquals("305", intent.getStringExtra("teamID"));
		row(list, R.id.attentionTeamName, "巴西").performClick();
		assertEquals("NATL_WCUP", shadowOf(screen).getNextStartedActivity().getStringExtra("league"));

		Button edit = screen.findViewById(R.id.editBtn);
		// Delete buttons stay hidden outside edit mode; the edit button reads 完成 inside it and 编辑
		// again after leaving.
		assertEquals(View.GONE, row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn).getVisibility());
		edit.performClick();
		UiWait.pass(0);
		assertEquals("完成", edit.getText().toString());
		row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn).performClick();
		// Deleting 巴西 is awaited until only 湖人 remains, and the local UserAttentionSql store must
		// shrink to one entry as well.
		UiWait.until(() -> list.getCount() == 1 && row(list, R.id.attentionTeamName, "湖人") != null);
		assertEquals(1, new UserAttentionSql(screen).getAttentionArray().size());
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());

		screen.findViewById(R.id.addBtn).performClick();
		UiWait.next(screen, AddAttentionActivity.class);
	}

	@Test
	public void refusedCancelKeepsTheRow() throws Exception {
		ListView list = open();
		// Cancels 101 on the server first, so the app's own cancel is refused; the failure toast
		// is expected and both rows stay.
		UiWait.fetch(Apis.CancelAttention(user, "1", "101"));
		((View) list.getParent()).findViewById(R.id.editBtn).performClick();
		UiWait.pass(0);
		row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn).performClick();
		UiWait.until(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getCount());
	}

	@Test
	public void aFailingServerRefusesTheCancelAndEmptiesTheList() {
		ListView list = open();
		AttentionActivity screen = (AttentionActivity) list.getContext();
		// Makes both the remove and the list requests fail, given as one pattern string; the
		// cancel shows the failure toast, and reloading through attentionList then leaves the list
		// empty.
		backend.fail("removeAttentionTeam|getHotTeamListDetail");
		screen.findViewById(R.id.editBtn).performClick();
		UiWait.pass(0);
		row(list, R.id.attentionTeamName, "巴西").findViewById(R.id.delBtn).performClick();
		UiWait.until(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
		screen.attentionList(user);
		UiWait.until(() -> list.getCount() == 0);
	}
}
