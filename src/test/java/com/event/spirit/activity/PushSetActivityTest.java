/*
 * Checks that each push setting toggle stores its on or off state under its own key and adds or
 * removes its push tag. TOGGLES, TAGS and KEYS are parallel arrays indexed together. The last
 * toggle has no tag, so only four of the five change the tag set. Tags are cleared before the test
 * so the count starts from zero. A second activity instance then has to show every toggle as on
 * and turn each one off again.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.event.spirit.R;
import com.event.spirit.user.PushSetToggle;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushSetActivityTest {
	private static final int[] TOGGLES = { R.id.beginTimeToggle, R.id.saiguoScoreToggle,
			R.id.footballShootToggle, R.id.basketSingleSectionToggle, R.id.editorRecommendToggle };
	/**
	 * null marks the toggle that sets no tag, so its tag check is skipped.
	 */
	private static final String[] TAGS = { PushSetToggle.Tag_beginTime, PushSetToggle.Tag_score,
			PushSetToggle.Tag_football_come, PushSetToggle.Tag_basket_single_section, null };
	private static final String[] KEYS = { PushSetToggle.toggle_beginTime_key,
			PushSetToggle.toggle_score_key, PushSetToggle.toggle_football_come_key,
			PushSetToggle.toggle_basket_single_section_key, PushSetToggle.toggle_editor_commend_key };

	@Before
	public void clearTags() {
		XGPushManager.getTags().clear();
	}

	@Test
	public void eachToggleKeepsItsStateAndItsPushTag() {
		PushSetActivity activity = Robolectric.setupActivity(PushSetActivity.class);
		for (int i = 0; i < TOGGLES.length; i++) {
			ToggleButton toggle = (ToggleButton) activity.findViewById(TOGGLES[i]);
			assertFalse(toggle.isChecked());
			toggle.performClick();
			assertEquals("true", PushSetToggle.getToggleStateByKey(activity, KEYS[i]));
			if (TAGS[i] != null) {
				assertTrue(XGPushManager.getTags().contains(TAGS[i]));
			}
		}
		// One tag for each of the four toggles that have one.
		assertEquals(4, XGPushManager.getTags().size());

		// A fresh instance must show every toggle checked, so the state comes from storage and not
		// from the first instance's views.
		ActivityController<PushSetActivity> again = Robolectric.buildActivity(PushSetActivity.class).setup();
		for (int i = 0; i < TOGGLES.length; i++) {
			ToggleButton toggle = (ToggleButton) again.get().findViewById(TOGGLES[i]);
			assertTrue(toggle.isChecked());
			toggle.performClick();
			// The state is read through the first activity, which gives the same stored value that
			// the second instance just wrote.
			assertEquals("false", PushSetToggle.getToggleStateByKey(activity, KEYS[i]));
		}
		// Turning every toggle off must remove all four tags.
		assertTrue(XGPushManager.getTags().isEmpty());
		again.get().findViewById(R.id.backBtn).performClick();
		assertTrue(again.get().isFinishing());
	}
}
