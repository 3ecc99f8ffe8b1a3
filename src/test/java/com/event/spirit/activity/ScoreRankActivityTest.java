/*
 * Tests the points ranking list, its pull-down refresh and its footer load-more. The backend is
 * started when the test object is built and stopped after each test. Every action waits until
 * Popups.loadProgress is null again, which is taken as the sign that the request was answered.
 * rows skips the list's first and last positions and renders each row in between as rank, name,
 * level and score.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.comm.Popups;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScoreRankActivityTest {
	/**
	 * Started in the field initializer, so the backend is running before each test method.
	 */
	private Backend backend = Backend.start();
	private ScoreRankActivity screen;
	private ListView list;

	@After
	public void stop() {
		backend.stop();
	}

	private static void answered() {
		UiWait.until(() -> Popups.loadProgress == null);
	}

	private void open() {
		screen = Robolectric.setupActivity(ScoreRankActivity.class);
		list = (ListView) screen.findViewById(R.id.attentionList);
		answered();
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String s = "";
			for (int id : new int[] { R.id.rank, R.id.name, R.id.lv, R.id.score }) {
				s += " " + ((TextView) row.findViewById(id)).getText();
			}
			rows.add(s.trim());
		}
		return rows;
	}

	private void pullDown() {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// A press at y 10, then a move and a release at y 300, drags the list down to set off
			// a refresh.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 300, 0));
		}
		answered();
	}

	private void tapFooter() {
		// Scrolls to the last position first so that the footer is laid out and can be clicked.
		list.setSelection(list.getCount() - 1);
		UiWait.pass(100);
		screen.findViewById(R.id.xlistview_footer_content).performClick();
		answered();
	}

	@Test
	public void firstPageRefreshPrependsLoadMoreAppends() throws Exception {
		open();
		assertEquals(10, rows().size());
		assertEquals("1 球迷 阿明 LV:4 1510", rows().get(0));
		tapFooter();
		assertEquals(12, rows().size());
		// Signed out, the first page holds ranks 1 to 10 and one load-more adds 11 and 12. A
		// further load-more and a refresh both bring nothing new, only a toast.
		assertEquals("12 新手球迷 LV:1 60", rows().get(11));
		tapFooter();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		pullDown();
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());

		UiWait.signIn(RuntimeEnvironment.getApplication(), "ranker", "新 球迷");
		open();
		// Signed in, the first page shows ranks 11 to 13, with the user last at 13. A refresh then
		// brings the top ranks in above them.
		assertEquals(List.of("11 夜猫子 LV:1 180", "12 新手球迷 LV:1 60", "13 新 球迷 LV:1 0"), rows());
		pullDown();
		assertEquals(13, rows().size());
		assertEquals("1 球迷 阿明 LV:4 1510", rows().get(0));
		// Each request is cut down to what follows memberId= up to the first space. Signed-out
		// calls send -1, and the signed-in ones send 13. Type 0 is the first page, type 2 is
		// load-more from 10 and then 12 rows, and type 1 is the signed-in refresh from rank 11.
		assertEquals(List.of("-1&rank=0&type=0", "-1&rank=10&type=2", "-1&rank=12&type=2", "13&rank=0&type=0", "13&rank=11&type=1"),
				backend.requests().stream().filter(r -> r.contains("getMemberPointRank"))
						.map(r -> r.replaceAll(".*memberId=| .*", "")).toList());
	}

	@Test
	public void anEmptyListStopsThePullAndTheLoadMore() {
		// With the ranking call failing the list stays empty, and both the pull and the load-more
		// must end with their progress bars hidden.
		backend.fail("getMemberPointRank");
		open();
		pullDown();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		tapFooter();
		assertEquals(View.GONE, screen.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
	}
}
