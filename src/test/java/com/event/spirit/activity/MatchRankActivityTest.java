/*
 * Opens the ranking screen the way a user would, from the match tab of HomeActivity, and checks
 * its tables against the seeded backend. rankOf picks a league and its first date or round,
 * presses the ranking button and returns the MatchRankActivity that was started. rows turns each
 * table row into one string of its cell texts, followed by the resource name of the rank cell's
 * background. The football test checks the single table and that the basketball part is hidden.
 * The basketball test checks that the east table sits above the west one and is requested first.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MatchRankActivityTest {
	/**
	 * Cells are read in this order for each row. A cell that a row lacks adds nothing, so football
	 * and basketball rows can share one list.
	 */
	private static final int[] CELLS = { R.id.rank, R.id.leagueName, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five };
	private Backend backend;
	private HomeActivity home;

	@Before
	public void open() {
		backend = Backend.start();
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Picks a league and its first date or round in the menu, then presses 排名. */
	private MatchRankActivity rankOf(int league, int dates) {
		// league is a position in the league menu, and dates is the ID of the list showing that
		// league's dates or rounds. The short pauses let the tab switch and the date pick take
		// effect before the next click.
		home.findViewById(R.id.rb_match).performClick();
		UiWait.pass(50);
		home.findViewById(R.id.enventBtn).performClick();
		ListView leagues = (ListView) home.findViewById(R.id.saishi);
		// The menu must hold its three entries before one is clicked, so that positions 1 and 2
		// used by the tests exist.
		UiWait.until(() -> leagues.getChildCount() == 3);
		leagues.performItemClick(leagues.getChildAt(league), league, 0);
		ListView right = (ListView) home.findViewById(dates);
		UiWait.until(() -> right.getChildCount() > 0);
		right.performItemClick(right.getChildAt(0), 0, 0);
		UiWait.pass(50);
		home.findViewById(R.id.rankBtn).performClick();
		return UiWait.next(home, MatchRankActivity.class);
	}

	/** Each row of the table as its cells' texts, with the place cell's background. */
	private static List<String> rows(MatchRankActivity rank, int listId, int rowCount) {
		ListView lv = (ListView) rank.findViewById(listId);
		// Waits for exactly rowCount laid-out children, because rows are read with getChildAt.
		UiWait.until(() -> lv.getChildCount() == rowCount);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < rowCount; i++) {
			StringBuilder row = new StringBuilder();
			for (int cell : CELLS) {
				TextView t = (TextView) lv.getChildAt(i).findViewById(cell);
				row.append(t == null ? "" : t.getText() + " ");
			}
			// The rank cell's background marks the place. First, second and third each have their
			// own resource, and later rows share rank_other_bg, as the expected rows show.
			int bg = shadowOf(lv.getChildAt(i).findViewById(R.id.rank).getBackground()).getCreatedFromResId();
			rows.add(row + rank.getResources().getResourceEntryName(bg));
		}
		return rows;
	}

	@Test
	public void footballTableOfThePickedLeague() {
		MatchRankActivity rank = rankOf(1, R.id.dateFootballLeague);
		assertEquals("足球排名", ((TextView) rank.findViewById(R.id.rankTitle)).getText().toString());
		assertEquals("英超", ((TextView) rank.findViewById(R.id.leagueName)).getText().toString());
		assertEquals(View.GONE, rank.findViewById(R.id.nbaScrollView).getVisibility());
		assertEquals(Arrays.asList(
				"1 阿森纳 1 0 0 2/0 3 rank_first_bg",
				"2 利物浦 0 1 0 1/1 1 rank_second_bg",
				"3 曼城 0 1 0 1/1 1 rank_third_bg",
				"4 切尔西 0 0 1 0/2 0 rank_other_bg"), rows(rank, R.id.footballLV, 4));
	}

	@Test
	public void basketballShowsEastThenWest() {
		MatchRankActivity rank = rankOf(2, R.id.dateBasket);
		assertEquals("篮球排名", ((TextView) rank.findViewById(R.id.rankTitle)).getText().toString());
		assertEquals(View.GONE, rank.findViewById(R.id.footballLayout).getVisibility());
		assertEquals(Arrays.asList(
				"1 热火 2 0 1.000 0 rank_first_bg",
				"2 凯尔特人 1 1 0.500 1 rank_second_bg",
				"3 尼克斯 0 1 0.000 1.5 rank_third_bg",
				"4 76人 0 1 0.000 1.5 rank_other_bg"), rows(rank, R.id.eastballLV, 4));
		assertEquals(Arrays.asList(
				"1 火箭 1 0 1.000 0 rank_first_bg",
				"2 湖人 1 1 0.500 0.5 rank_second_bg",
				"3 马刺 1 1 0.500 0.5 rank_third_bg",
				"4 勇士 0 1 0.000 1 rank_other_bg"), rows(rank, R.id.westballLV, 4));
		View east = rank.findViewById(R.id.eastballLV), west = rank.findViewById(R.id.westballLV);
		// Both lists share one parent, and east is laid out above west.
		assertTrue(east.getParent() == west.getParent() && east.getTop() < west.getTop());
		List<String> requests = backend.requests();
		// A request that never happened gives -1. A missing east fails eastAt >= 0, and a missing
		// west makes eastAt < westAt false, so both must exist with east first.
		int eastAt = IntStream.range(0, requests.size()).filter(i -> requests.get(i).contains("/followteam/3/east/")).findFirst().orElse(-1);
		int westAt = IntStream.range(0, requests.size()).filter(i -> requests.get(i).contains("/followteam/3/west/")).findFirst().orElse(-1);
		assertTrue(eastAt >= 0 && eastAt < westAt);
	}
}
