/*
 * Checks one team's schedule for the month, for a football and a basketball league, on seed data
 * rewritten so that every checked match falls on today. row waits for the match row whose round
 * cell reads today's date and a given time, found with AttentionActivityTest.row. It renders that
 * row as home team, score and visitor, then the live icon's resource name or the status text. The
 * After method stops the backend and clears backend.data so that later tests read the unedited
 * seed.
 */
package com.event.spirit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.UiWait;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TeamMonthScheduleActivityTest {
	private Backend backend;

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("backend.data");
	}

	private static ListView open(String league, String type, String team, int list) {
		Intent intent = new Intent().putExtra("league", league).putExtra("leagueType", type).putExtra("teamID", team);
		// league, leagueType and teamID pick the matches. list is the ID of the list to return,
		// since football and basketball use different lists.
		return Robolectric.buildActivity(TeamMonthScheduleActivity.class, intent).setup().get().findViewById(list);
	}

	/** The row of today's match at the given time: home, score, visitor, then the live icon or the status. */
	private static String row(ListView list, String time) {
		// For example, if today is a given date, the 19:00 match is keyed by that date followed by
		// 19:00. This is why the seed days are moved to 0.
		String at = LocalDate.now() + " " + time;
		UiWait.until(() -> AttentionActivityTest.row(list, R.id.lun, at) != null);
		View row = AttentionActivityTest.row(list, R.id.lun, at);
		ImageView live = row.findViewById(R.id.liveBt);
		return text(row, R.id.homeTeamName) + " " + text(row, R.id.score) + " " + text(row, R.id.visitTeamName) + " "
				+ (live.getVisibility() == View.VISIBLE
						? list.getResources().getResourceEntryName(shadowOf(live.getDrawable()).getCreatedFromResId())
						: text(row, R.id.status));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTeamsMatchesOfThisMonth() throws Exception {
		// two finished matches moved to today, so that they fall in this month whatever the day
		Path data = Files.createTempFile("data", ".json");
		// The two replaced entries had day offsets -1 and -2. Setting both to 0 keeps them in this
		// month, and the property is set before the backend starts.
		Files.writeString(data, Files.readString(Paths.get("stubs/backend/data.json"))
				.replace("\"day\": -1, \"at\": \"19:00\"", "\"day\": 0, \"at\": \"19:00\"")
				.replace("\"day\": -2, \"at\": \"08:00\"", "\"day\": 0, \"at\": \"08:00\""));
		System.setProperty("backend.data", data.toString());
		backend = Backend.start();

		ListView football = open("NATL_WCUP", "0", "101", R.id.footballList);
		assertEquals("荷兰 1 - 1 巴西 live_icon", row(football, "01:00"));
		assertEquals("巴西 3 - 0 阿根廷 finish_live_icon", row(football, "19:00"));
		// Tapping the live icon of the 01:00 match must open the live page with that match's
		// schedule and league.
		AttentionActivityTest.row(football, R.id.lun, LocalDate.now() + " 01:00").findViewById(R.id.liveBt).performClick();
		Intent live = shadowOf((TeamMonthScheduleActivity) football.getContext()).getNextStartedActivity();
		assertEquals("1006", live.getStringExtra("Schedule_ID"));
		assertEquals("NATL_WCUP", live.getStringExtra("leagueEN"));

		ListView basketball = open("3", "1", "301", R.id.basketballList);
		assertEquals("热火 102 - 98 湖人 finish_live_icon", row(basketball, "08:00"));
		// A match not yet played shows a score with both sides empty, and its status instead of an
		// icon.
		assertEquals("热火  -  尼克斯 未开始", row(basketball, "23:00"));
	}
}
