/*
 * Checks how rows on the add-followed-teams list answer when the server's follow state changed
 * after the list was drawn, and after the user signs out. Follows are set up through direct API
 * calls; the followed-teams screen leads to the add screen; reply clicks a team's button and waits
 * for loading to end. A backend is started for each test instance and stopped afterwards.
 */
package com.event.spirit.adpter;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.AddAttentionActivity;
import com.event.spirit.activity.AddAttentionActivityTest;
import com.event.spirit.activity.AttentionActivity;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.user.UserAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddAttentionTeamAdapterTest {
	private Backend backend = Backend.start();

	@After
	public void stop() {
		backend.stop();
	}

	private static void reply(ExpandableListView lv, String team) {
		AddAttentionActivityTest.button(lv, team).performClick();
		UiWait.until(() -> Popups.loadProgress == null);
	}

	@Test
	public void staleRowsKeepTheirStateAndFailuresSaySo() throws Exception {
		String user = UiWait.signIn(RuntimeEnvironment.getApplication(), "s8003", "规则 用户");
		// Follows team 101 directly, so the followed screen starts with one team.
		UiWait.fetch(Apis.AddAttention(user, "101", "1", "0", "NATL_WCUP"));
		AttentionActivity followed = Robolectric.setupActivity(AttentionActivity.class);
		// attentionArray is static, so the wait reads the count that the screen has just loaded.
		UiWait.until(() -> AttentionActivity.attentionArray.size() == 1);
		followed.findViewById(R.id.addBtn).performClick();
		AddAttentionActivity add = UiWait.next(followed, AddAttentionActivity.class);
		ExpandableListView lv = (ExpandableListView) add.findViewById(R.id.leagueTeamLV);
		// Three groups means the team lists have loaded, so every row shows the state from before
		// the next two calls.
		UiWait.until(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		// changed on another device while this list is open
		UiWait.fetch(Apis.AddAttention(user, "102", "1", "0", "NATL_WCUP"));
		UiWait.fetch(Apis.CancelAttention(user, "1", "101"));

		reply(lv, "德国");
		// The server already holds this follow, so the reply is its already-followed message.
		assertEquals("已经添加过关注", ShadowToast.getTextOfLatestToast());
		// The row keeps the same button id after that reply.
		assertEquals(R.id.attentionBtn, AddAttentionActivityTest.button(lv, "德国").getId());
		reply(lv, "巴西");
		// Cancelling a follow the server no longer holds fails, and the button stays
		// cancel_attentionBtn.
		assertEquals(R.id.cancel_attentionBtn, AddAttentionActivityTest.button(lv, "巴西").getId());

		UserAccount.clearUserInfo(add);
		reply(lv, "法国");
		// Signed out, the request names no member, so the backend answers 0 and the follow fails.
		assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.attentionBtn, AddAttentionActivityTest.button(lv, "法国").getId());
	}
}
