/*
 * Drives the match tab of HomeActivity under Robolectric against a Backend started fresh for each
 * test, and checks the month list it shows: the row count, the day headers, scores and live icons
 * of today's seeded matches, the intent a live button starts, the menu button, and that a failing
 * schedule request leaves the list empty. The row helpers scroll a position into view and read its
 * child views, so they work only after the test has assigned list.
 */
package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.activity.LiveActivity;

import java.time.LocalDate;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {
	/**
	 * Started before each test and stopped after it, so each test talks to its own seeded server.
	 */
	private Backend backend;
	private HomeActivity home;
	private ListView list;

	@Before
	public void open() {
		backend = Backend.start();
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** The row at this position, scrolled into view. */
	private View row(int position) {
		// setSelection scrolls the row in, and the looper pass lets the ListView lay out before
		// any child is read.
		list.setSelection(position);
		UiWait.pass(20);
		// getChildAt counts only attached children, so the adapter position is shifted by the
		// first visible one; e.g. position 8 with first visible 5 gives child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	/** The day header over this row, or null when the row has none. */
	private String header(int position) {
		return row(position).findViewById(R.id.headerLayout).getVisibility() == View.VISIBLE ? text(position, R.id.headerText) : null;
	}

	private int icon(int position) {
		ImageButton live = (ImageButton) row(position).findViewById(R.id.liveBt);
		// Returns the resource the icon was created from, or 0 when the live button is hidden, so
		// 0 means the row has no live icon at all.
		return live.getVisibility() == View.VISIBLE ? shadowOf(live.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void firstShowIsTheWorldCupMonthWithDayHeaders() {
		home.findViewById(R.id.rb_match).performClick();
		UiWait.pass(50);
		list = (ListView) home.findViewById(R.id.matchList);
		// World Cup matches of the seed data lie 3, 3, 2, 1, 0, 0, 0 days before and 1, 2 days after today.
		LocalDate today = LocalDate.now();
		// Counts only the seeded dates that fall in the current month; e.g. on the 2nd, the
		// offsets -3, -3 and -2 land in the previous month, leaving 6 rows.
		long inMonth = IntStream.of(-3, -3, -2, -1, 0, 0, 0, 1, 2)
				.filter(d -> today.plusDays(d).getMonth() == today.getMonth()).count();
		// Waits until the adapter holds exactly that many rows before any row is read.
		UiWait.until(() -> list.getAdapter().getCount() == inMonth);
		assertEquals(View.GONE, home.findViewById(R.id.rankBtn).getVisibility());

		int first = 0;
		// Scans for the first row whose home team is 德国, which the expected data places first
		// among today's three matches.
		while (!text(first, R.id.homeTeamName).equals("德国")) {
			first++;
		}
		// Only that row opens today's group, so it carries the header and the two rows after it
		// have none.
		assertEquals(today.toString(), header(first));
		assertEquals("1 - 2", text(first, R.id.score));
		// Finished, live and not-started rows are told apart by their icon: finish_live_icon,
		// live_icon, or 0 for none.
		assertEquals(R.drawable.finish_live_icon, icon(first));
		assertEquals(null, header(first + 1));
		assertEquals("荷兰", text(first + 1, R.id.homeTeamName));
		assertEquals(R.drawable.live_icon, icon(first + 1));
		assertEquals(null, header(first + 2));
		assertEquals(" - ", text(first + 2, R.id.score));
		assertEquals(0, icon(first + 2));
		// The next-day header is checked only when tomorrow's match falls in the same month, that
		// is when a row follows today's three.
		if (first + 3 < inMonth) {
			assertEquals(today.plusDays(1).toString(), header(first + 3));
		}
		// Likewise, the previous-day header exists only when earlier rows of the month come before
		// today's.
		if (first > 0) {
			assertEquals(today.minusDays(1).toString(), header(first - 1));
		}

		// The live row's button is expected to start LiveActivity with the schedule id, the type
		// and the league code as string extras.
		row(first + 1).findViewById(R.id.liveBt).performClick();
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("1006", live.getStringExtra("Schedule_ID"));
		assertEquals("0", live.getStringExtra("type"));
		assertEquals("NATL_WCUP", live.getStringExtra("leagueEN"));

		// The event button is expected to open the side menu of HomeActivity.
		home.findViewById(R.id.enventBtn).performClick();
		assertTrue(home.menu.isMenuShowing());

		// With schedule requests made to fail, a refresh through the fragment's singleton is
		// expected to clear the list rather than keep the old rows.
		backend.fail("Schedule");
		MatchFragment.getInstance().refreshMatchUI();
		UiWait.until(() -> list.getCount() == 0);
	}
}
