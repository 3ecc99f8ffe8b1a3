/*
 * Checks the third-party sign-in dialog against a local backend that is started and stopped around
 * each test. For each of three providers, a tap must show the shared loading dialog and finish the
 * dialog once sign-in answers. The account must then hold the provider's type code, ID and
 * nickname under both the miniBlog keys and the third keys. The WeChat entry starts nothing and
 * sends no sign-in request, and cancel closes the dialog.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Popups;
import com.event.spirit.user.UserAccount;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ThirdDialogActivityTest {
	private Backend backend;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void eachProviderSignsInAndKeepsTheNicknameAsGiven() {
		// Each entry holds the view to tap, the expected type code, the ID constant from that
		// provider's SDK class, and the nickname. The nickname must be stored exactly as given,
		// space included.
		Object[][] providers = { { R.id.friendsLayout, "3", Tencent.STANDIN_OPENID, "QQ 用户" },
				{ R.id.sinaLayout, "1", WeiboAuth.STANDIN_UID, "微博 用户" },
				{ R.id.tencentLayout, "2", AuthHelper.STANDIN_OPENID, "腾讯 用户" } };
		for (Object[] p : providers) {
			// A new dialog is opened for each provider, since a successful sign-in finishes the
			// previous one.
			ThirdDialogActivity dialog = Robolectric.setupActivity(ThirdDialogActivity.class);
			dialog.findViewById((Integer) p[0]).performClick();
			// Read right after the tap, while the loading dialog should still be showing.
			ProgressDialog loading = Popups.loadProgress;
			assertTrue(loading.isShowing());
			UiWait.until(dialog::isFinishing);
			assertFalse(loading.isShowing());
			// Each value is stored under two keys, a miniBlog one and a third one.
			assertEquals(p[1], get(dialog, UserAccount.Key_miniBlogType));
			assertEquals(p[2], get(dialog, UserAccount.Key_miniBlogID));
			assertEquals(p[3], get(dialog, UserAccount.Key_nickName));
			assertEquals(p[1], get(dialog, UserAccount.Key_third_type));
			assertEquals(p[2], get(dialog, UserAccount.Key_third_openId));
			assertEquals(p[3], get(dialog, UserAccount.Key_third_nick));
		}
	}

	@Test
	public void weChatDoesNothingAndCancelCloses() {
		ThirdDialogActivity dialog = Robolectric.setupActivity(ThirdDialogActivity.class);
		dialog.findViewById(R.id.weChatLayout).performClick();
		UiWait.pass(200);
		assertFalse(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
		// Only a sign-in is the dialog's; image loads left over from earlier tests may still arrive.
		assertTrue(backend.requests().stream().noneMatch(r -> r.contains("miniBlogLogin")));
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertTrue(dialog.isFinishing());
	}

	private static String get(Context context, String key) {
		// Reads one stored account value by its key.
		return UserAccount.getUserInfoByKey(context, key);
	}
}
