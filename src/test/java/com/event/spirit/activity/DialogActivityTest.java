/*
 * Checks that DialogActivity shows in a floating window and finishes when its close view is
 * clicked.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertTrue;

import com.event.spirit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	@Test
	public void showsAsADialogAndCloses() {
		DialogActivity dialog = Robolectric.setupActivity(DialogActivity.class);
		assertTrue(dialog.getWindow().isFloating());
		dialog.findViewById(R.id.close).performClick();
		assertTrue(dialog.isFinishing());
	}
}
