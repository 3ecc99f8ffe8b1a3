/*
 * Robolectric tests of the match tab's side menu: each test starts Backend and the home activity
 * and opens the match tab and the menu, then picks rows in the league and date lists and checks
 * which list shows, the row colors, the request sent and the matches listed.
 */
package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.HomeActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {
	/**
	 * Full ARGB colors: orange marks the selected row and white the others.
	 */
	private static final int ORANGE = 0xFFFF9800, WHITE = 0xFFFFFFFF;
	private Backend backend;
	private HomeActivity home;

	@Before
	public void open() {
		backend = Backend.start();
		home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.rb_match).performClick();
		UiWait.pass(50);
		home.findViewById(R.id.enventBtn).performClick();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private ListView list(int id) {
		return (ListView) home.findViewById(id);
	}

	/** The texts of one view of every row the list shows, once it shows the given count. */
	private List<String> texts(int listId, int viewId, int count) {
		ListView lv = list(listId);
		UiWait.until(() -> lv.getVisibility() == View.VISIBLE && lv.getChildCount() == count);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			t.add(((TextView) lv.getChildAt(i).findViewById(viewId)).getText().toString());
		}
		return t;
	}

	private int color(int listId, int row, int viewId) {
		return ((TextView) list(listId).getChildAt(row).findViewById(viewId)).getCurrentTextColor();
	}

	private void pick(int listId, int row) {
		ListView lv = list(listId);
		// performItemClick goes straight to the list's item click listener with the row's view and
		// position, without a touch.
		lv.performItemClick(lv.getChildAt(row), row, 0);
		UiWait.pass(50);
	}

	private static String day(int offset) {
		// ISO date text in yyyy-MM-dd form, so day(0) is today and day(-1) is yesterday.
		return LocalDate.now().plusDays(offset).toString();
	}

	@Test
	public void basketballDayPickedFromTheMenuFillsTheMatchTab() {
		assertTrue(home.menu.isMenuShowing());
		// Three leagues are listed, the first starts out selected, and its cup rounds are listed
		// from round 3 down to round 1.
		assertEquals(Arrays.asList("世界杯", "英超", "NBA"), texts(R.id.saishi, R.id.saishi_name, 3));
		assertEquals(ORANGE, color(R.id.saishi, 0, R.id.saishi_name));
		assertEquals(Arrays.asList("小组赛第3轮", "小组赛第2轮", "小组赛第1轮"), texts(R.id.dateFootballCup, R.id.title, 3));

		pick(R.id.saishi, 2);
		// Picking the third league lists five days, from tomorrow down to three days ago, and
		// hides the cup rounds.
		assertEquals(Arrays.asList(day(1), day(0), day(-1), day(-2), day(-3)), texts(R.id.dateBasket, R.id.name, 5));
		assertEquals(View.GONE, list(R.id.dateFootballCup).getVisibility());
		assertEquals(ORANGE, color(R.id.saishi, 2, R.id.saishi_name));
		assertEquals(WHITE, color(R.id.saishi, 0, R.id.saishi_name));

		pick(R.id.dateBasket, 1);
		assertFalse(home.menu.isMenuShowing());
		// In day(0)'s yyyy-MM-dd text, characters 5 and 6 give the two-digit month and those from
		// 8 on give the day, as the request carries them.
		String month = day(0).substring(5, 7), dd = day(0).substring(8);
		// The trailing space ends the match right after the day value, so a request whose value
		// only starts with it does not count.
		assertTrue(backend.requests().stream().anyMatch(r -> r.contains("leagueID=3&month=" + month + "&day=" + dd + " ")));
		assertEquals(Arrays.asList("火箭", "湖人", "热火"), texts(R.id.basketList, R.id.homeTeamName, 3));
		// A match with no score yet shows only the separator.
		assertEquals(Arrays.asList("95 - 90", "78 - 80", " - "), texts(R.id.basketList, R.id.score, 3));
		assertEquals(View.GONE, list(R.id.matchList).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.rankBtn).getVisibility());

		home.findViewById(R.id.enventBtn).performClick();
		UiWait.pass(50);
		// Reopening the menu keeps the picked day orange and the other days white.
		assertEquals(ORANGE, color(R.id.dateBasket, 1, R.id.name));
		assertEquals(WHITE, color(R.id.dateBasket, 0, R.id.name));
		// After Backend fails the schedule request, refreshing empties the basketball list instead
		// of keeping the old rows.
		backend.fail("Schedule");
		MatchFragment.getInstance().refreshMatchUI();
		UiWait.until(() -> list(R.id.basketList).getCount() == 0);
	}

	@Test
	public void leagueTypeChoosesWeeksOrCupRounds() {
		pick(R.id.saishi, 1);
		// The second week row is labelled with the date a week ago in yyyy/MM/dd, a hyphen, and
		// the same date in MM/dd.
		String week1 = LocalDate.now().minusDays(7).format(DateTimeFormatter.ofPattern("yyyy/MM/dd-"))
				+ LocalDate.now().minusDays(7).format(DateTimeFormatter.ofPattern("MM/dd"));
		assertEquals(Arrays.asList("第2轮", "第1轮"), texts(R.id.dateFootballLeague, R.id.title, 2));
		assertEquals(week1, texts(R.id.dateFootballLeague, R.id.name, 2).get(1));
		assertEquals(View.GONE, list(R.id.dateFootballCup).getVisibility());
		pick(R.id.dateFootballLeague, 1);
		assertTrue(backend.requests().stream().anyMatch(r -> r.contains("leagueAlias=EPL&round=1&type=league ")));
		assertEquals(Arrays.asList("阿森纳", "利物浦"), texts(R.id.matchList, R.id.homeTeamName, 2));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rankBtn).getVisibility());

		home.findViewById(R.id.enventBtn).performClick();
		pick(R.id.saishi, 0);
		assertEquals(View.GONE, list(R.id.dateFootballLeague).getVisibility());
		// Row 2 of the cup list is round 1, since rounds run newest first; cup matches hide the
		// rank button.
		texts(R.id.dateFootballCup, R.id.title, 3); // waits for the rounds
		pick(R.id.dateFootballCup, 2);
		assertTrue(backend.requests().stream().anyMatch(r -> r.contains("leagueAlias=NATL_WCUP&round=1&type=cup ")));
		assertEquals(Arrays.asList("巴西", "阿根廷", "法国"), texts(R.id.matchList, R.id.homeTeamName, 3));
		assertEquals(View.GONE, home.findViewById(R.id.rankBtn).getVisibility());
	}
}
