/*
 * Checks AddAttentionActivity as reached from AttentionActivity: the signed-in user starts with
 * one followed team, the add screen lists three league groups, and each team row switches between
 * its follow and cancel buttons. Setup signs in through the Backend and follows team 101 with a
 * direct AddAttention request. After okBtn closes the add screen, the restarted AttentionActivity
 * is expected to show the new follow in place of the cancelled one.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Apis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddAttentionActivityTest {
	private Backend backend;

	@Before
	public void signIn() throws Exception {
		backend = Backend.start();
		String user = UiWait.signIn(RuntimeEnvironment.getApplication(), "s8002", "添加 用户");
		UiWait.fetch(Apis.AddAttention(user, "101", "1", "0", "NATL_WCUP"));
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Opens the 世界杯 group and returns the button of the team's row that shows. */
	public static View button(ExpandableListView lv, String team) {
		// Expands every group whose title contains 世界杯, then idles the looper once so the child
		// rows are laid out.
		for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
			if (lv.getExpandableListAdapter().getGroup(g).toString().contains("世界杯")) {
				lv.expandGroup(g);
			}
		}
		UiWait.pass(0);
		// Reuses AttentionActivityTest.row to find the attached child row by its title text.
		View row = AttentionActivityTest.row(lv, R.id.childTitle, team);
		View follow = row.findViewById(R.id.attentionBtn);
		// A row shows either the follow or the cancel button; the visible one is returned, so its
		// id tells the team's state.
		return follow.getVisibility() == View.VISIBLE ? follow : row.findViewById(R.id.cancel_attentionBtn);
	}

	@Test
	public void followsAndCancelsTeamsByLeague() {
		ActivityController<AttentionActivity> followed = Robolectric.buildActivity(AttentionActivity.class).setup();
		ListView list = (ListView) followed.get().findViewById(R.id.attentionList);
		UiWait.until(() -> list.getCount() == 1);
		followed.get().findViewById(R.id.addBtn).performClick();
		AddAttentionActivity add = UiWait.next(followed.get(), AddAttentionActivity.class);
		// Pausing and stopping the list screen matches it going to the background under the add
		// screen, so restart and resume below make it load again.
		followed.pause().stop();
		ExpandableListView lv = (ExpandableListView) add.findViewById(R.id.leagueTeamLV);
		UiWait.until(() -> lv.getExpandableListAdapter().getGroupCount() == 3);

		// 巴西 is already followed from setup, so its row offers cancel.
		assertEquals(R.id.cancel_attentionBtn, button(lv, "巴西").getId());
		button(lv, "德国").performClick();
		UiWait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.id.cancel_attentionBtn, button(lv, "德国").getId());
		button(lv, "巴西").performClick();
		// The cancel is awaited by polling until the row offers follow again.
		UiWait.until(() -> button(lv, "巴西").getId() == R.id.attentionBtn);

		add.findViewById(R.id.okBtn).performClick();
		assertTrue(add.isFinishing());
		followed.restart().resume();
		UiWait.until(() -> AttentionActivityTest.row(list, R.id.attentionTeamName, "德国") != null);
		// One row remains: 德国 was added and 巴西 removed.
		assertEquals(1, list.getCount());
	}
}
