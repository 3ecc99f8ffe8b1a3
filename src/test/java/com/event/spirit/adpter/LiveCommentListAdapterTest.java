/*
 * Builds one comment row through the list adapter and checks that null agree and reply counts show
 * as (0).
 */
package com.event.spirit.adpter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.event.spirit.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveCommentListAdapterTest {

	@Test
	public void nullCountsShowAsZero() throws Exception {
		ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
		rows.add(new JSONObject("{\"id\":\"1\",\"HeadUrl\":\"\",\"NickName\":\"路人\",\"publicDate\":\"0\",\"content\":\"好\","
				+ "\"agreeCount\":null,\"replyCount\":null}"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain Activity is enough as the context; the row is built with no recycled view and no
		// parent.
		View row = new LiveCommentListAdapter(activity, rows).getView(0, null, null);
		assertEquals("(0)", ((TextView) row.findViewById(R.id.zanNum)).getText().toString());
		assertEquals("(0)", ((TextView) row.findViewById(R.id.huifuNum)).getText().toString());
	}
}
