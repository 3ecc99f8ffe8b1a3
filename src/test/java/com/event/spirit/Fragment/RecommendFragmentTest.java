/*
 * Checks the recommend tab of HomeActivity: the news carousel with its title and one marked dot
 * per item, today's match rows by status with their live buttons, and alarm toggles kept through
 * ScheduleClockSql across a restart and across scrolling. open() builds HomeActivity and waits
 * until both the match list and the dot bar have children; the other helpers read the tab's views,
 * so they need open() first. row() finds a match by its ScheduleID among the adapter items and
 * scrolls it into view, because toggles and texts can be read only on attached row views.
 */
package com.event.spirit.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.event.spirit.R;
import com.event.spirit.UiWait;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.activity.LiveActivity;
import com.event.spirit.activity.WebViewActivity;
import com.event.spirit.comm.Utils;
import com.event.spirit.sqlite.ScheduleClockSql;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
	private Backend backend;
	private HomeActivity home;
	private View tab;

	@Before
	public void start() {
		backend = Backend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private void open() {
		home = Robolectric.setupActivity(HomeActivity.class);
		// The recommend fragment is found by its tab tag, and its view is kept as tab for all
		// later lookups.
		tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_recommend)).getView();
		UiWait.until(() -> list().getCount() > 0 && dots().getChildCount() > 0);
	}

	private ListView list() {
		return (ListView) tab.findViewById(R.id.recommendList);
	}

	private LinearLayout dots() {
		return (LinearLayout) tab.findViewById(R.id.page_indicatorbar);
	}

	/** The row view of the match, scrolled into sight. */
	private View row(String scheduleId) {
		ListView list = list();
		for (int i = 0; i < list.getCount(); i++) {
			// Adapter items are maps, matched on their ScheduleID entry.
			if (scheduleId.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("ScheduleID"))) {
				list.setSelection(i);
				// A zero-length pass still idles the looper once, which lays out the list after
				// setSelection.
				UiWait.pass(0);
				// The child index is relative to the first visible row.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		// Thrown as an AssertionError so that a missing match fails the test and names its id.
		throw new AssertionError("no row " + scheduleId);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Titles expected for the three carousel items, in gallery order.
	 */
	private static final String[] TITLES = { "世界杯：巴西主场力克德国", "英超新赛季前瞻", "NBA：湖人勇士激战正酣" };

	/** The selected item: its dot alone is marked and its title is shown. */
	private int shownItem(AdapterView<?> gallery) {
		int selected = gallery.getSelectedItemPosition();
		int focused = -1;
		for (int i = 0; i < dots().getChildCount(); i++) {
			ImageView dot = (ImageView) dots().getChildAt(i);
			// A dot counts as marked when its drawable shares the constant state of the focused
			// indicator drawable.
			if (dot.getDrawable().getConstantState() == home.getDrawable(R.drawable.home_page_indicator_focused).getConstantState()) {
				// focused must still be -1 here, so a second marked dot fails the test.
				assertEquals(-1, focused);
				focused = i;
			}
		}
		// The marked dot must be the gallery's selected position, and the shown title must be that
		// item's.
		assertEquals(selected, focused);
		assertEquals(TITLES[selected], text(tab, R.id.title));
		return selected;
	}

	@Test
	public void carouselShowsTitlesAndDotsMovesOnAndOpensTheNews() {
		open();
		AdapterView<?> gallery = (AdapterView<?>) tab.findViewById(R.id.carousel_gallery);
		// One dot per carousel item, three in all.
		assertEquals(3, dots().getChildCount());
		int first = shownItem(gallery);
		// 4.5 seconds of looper time lets the carousel move on to another item by itself.
		UiWait.pass(4500);
		assertNotEquals(first, shownItem(gallery));

		// Clicking item 2 must start WebViewActivity, which UiWait.next opens and which must show
		// that item's title.
		gallery.performItemClick(gallery.getSelectedView(), 2, 2);
		WebViewActivity news = UiWait.next(home, WebViewActivity.class);
		assertEquals(TITLES[2], text(news.getWindow().getDecorView(), R.id.newsTitle));
	}

	/**
	 * Clicks a row's live button and checks that the started LiveActivity intent carries the
	 * schedule id, the type and the league code.
	 */
	private void assertLive(View row, String scheduleId, String type, String league) {
		row.findViewById(R.id.live_btn).performClick();
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(scheduleId, live.getStringExtra("Schedule_ID"));
		assertEquals(type, live.getStringExtra("type"));
		assertEquals(league, live.getStringExtra("leagueEN"));
	}

	@Test
	public void todaysRowsShowByStatusAndOpenTheLivePage() {
		open();
		// The date label is today in ISO form, and seven matches are expected for today.
		assertEquals(LocalDate.now().toString(), text(tab, R.id.dateTV));
		assertEquals(7, list().getCount());

		View finished = row("1005");
		// A finished row shows its finish layout, with the score written as home : away, and hides
		// the not-started layout.
		assertTrue(finished.findViewById(R.id.finishLayout).isShown());
		assertFalse(finished.findViewById(R.id.notLayout).isShown());
		assertEquals("1 : 2", text(finished, R.id.finish_score));
		finished.findViewById(R.id.finish_live_btn).performClick();
		// The finished row's own live button also opens the live page for its id.
		assertEquals("1005", shadowOf(home).getNextStartedActivity().getStringExtra("Schedule_ID"));

		View football = row("1006");
		assertTrue(football.findViewById(R.id.liveLayout).isShown());
		assertEquals("1 : 1", text(football, R.id.live_score));
		// A live football row shows the half and the minute; its type is 0.
		assertEquals("下半场", text(football, R.id.live_changci));
		assertEquals("67'", text(football, R.id.live_fenshu));
		assertLive(football, "1006", "0", "NATL_WCUP");

		View basket = row("3005");
		// A basketball row shows the period and the clock instead, and its type is 1.
		assertEquals("第3节", text(basket, R.id.live_changci));
		assertEquals("5' 21\"", text(basket, R.id.live_fenshu));
		assertLive(basket, "3005", "1", "NBA");

		View later = row("1007");
		// A later match shows the not-started layout with today's date and kick-off time, and its
		// alarm is off.
		assertTrue(later.findViewById(R.id.notLayout).isShown());
		assertFalse(later.findViewById(R.id.liveLayout).isShown());
		assertEquals(LocalDate.now() + " 23:30", text(later, R.id.not_date));
		assertFalse(((ToggleButton) later.findViewById(R.id.clock_btn)).isChecked());
	}

	private ToggleButton clock(String scheduleId) {
		return (ToggleButton) row(scheduleId).findViewById(R.id.clock_btn);
	}

	@Test
	public void alarmIsKeptInTheLocalFileAcrossARestart() throws Exception {
		open();
		// Turning on the alarm for 1007 stores one entry with its id and the same MatchGTM8Time as
		// list item 6, the last of the seven rows.
		clock("1007").performClick();
		ArrayList<HashMap<String, Object>> alarms = new ScheduleClockSql(home).getClockScheduleArray();
		assertEquals(1, alarms.size());
		assertEquals("1007", alarms.get(0).get("ScheduleID"));
		assertEquals(((Map<?, ?>) list().getItemAtPosition(6)).get("MatchGTM8Time"), alarms.get(0).get("MatchGTM8Time"));
		// The alarm file is named from the device id plus Schedule.dat; read as raw bytes it must
		// not contain the id as plain text.
		byte[] kept = Files.readAllBytes(home.getFileStreamPath(Utils.getDeviceID(home) + "Schedule.dat").toPath());
		assertFalse(new String(kept, StandardCharsets.ISO_8859_1).contains("1007"));

		// Finishing and reopening HomeActivity rebuilds the rows, which must read the alarm back;
		// 2003 was never set and must stay off.
		home.finish();
		open();
		assertTrue(clock("1007").isChecked());
		assertFalse(clock("2003").isChecked());
		// A second click removes the alarm and leaves the store empty.
		clock("1007").performClick();
		assertTrue(new ScheduleClockSql(home).getClockScheduleArray().isEmpty());
	}

	/**
	 * Collects the stored ScheduleIDs into a sorted set, so the comparison ignores their order.
	 */
	private Set<Object> storedAlarms() {
		Set<Object> ids = new TreeSet<>();
		new ScheduleClockSql(RuntimeEnvironment.getApplication()).getClockScheduleArray().forEach(a -> ids.add(a.get("ScheduleID")));
		return ids;
	}

	@Test
	public void severalAlarmsMarkTheirRowsAndSurviveScrolling() {
		String now = String.valueOf(System.currentTimeMillis());
		// Writes two alarms, both timed now, straight into the store before the tab opens, so the
		// rows must show them on first display.
		new ScheduleClockSql(RuntimeEnvironment.getApplication()).saveClockScheduleFile("[{\"ScheduleID\":\"1007\",\"MatchGTM8Time\":\""
				+ now + "\"},{\"ScheduleID\":\"2003\",\"MatchGTM8Time\":\"" + now + "\"}]");
		open();
		assertTrue(clock("1007").isChecked());
		assertTrue(clock("2003").isChecked());
		assertFalse(clock("3006").isChecked());

		// After 3006 is set, scrolling to 3004 and back lets the list reuse row views; every
		// toggle must still match the store, which now holds all three ids.
		clock("3006").performClick();
		row("3004");
		assertTrue(clock("2003").isChecked());
		assertTrue(clock("3006").isChecked());
		assertTrue(clock("1007").isChecked());
		assertEquals(new TreeSet<>(Arrays.asList("1007", "2003", "3006")), storedAlarms());
	}
}
