package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.event.spirit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	@Test
	public void showsAsADialogAndCloses() throws PackageManager.NameNotFoundException {
		DialogActivity dialog = Robolectric.setupActivity(DialogActivity.class);
		ActivityInfo info = dialog.getPackageManager().getActivityInfo(dialog.getComponentName(), 0);
		assertEquals(R.style.CustomDialog, info.getThemeResource());
		TypedArray look = dialog.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating });
		assertTrue(look.getBoolean(0, false));
		look.recycle();

		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.close).performClick();
		assertTrue(dialog.isFinishing());
	}
}
