/*
 * Saves four match alarms through one ScheduleClockSql and reads them back through a second one,
 * checking that the old alarms are gone and the rest keep their order.
 */
package com.event.spirit.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleClockSqlTest {
	private static final long H8 = 8 * 3600 * 1000L;

	/** An alarm whose match began the given number of hours ago (MatchGTM8Time is sent 8 hours early). */
	private static String alarm(String id, long hoursAgo) {
		// A negative hoursAgo gives a match still ahead; for example, -2 puts it two hours from
		// now.
		return "{\"ScheduleID\":\"" + id + "\",\"MatchGTM8Time\":\"" + (System.currentTimeMillis() - hoursAgo * 3600 * 1000L - H8) + "\"}";
	}

	@Test
	public void alarmsMoreThanFiveDaysOldAreDroppedOnOpening() {
		Context context = RuntimeEnvironment.getApplication();
		// The ages are 168, 145 and 132 hours, then 2 hours ahead; only the last two are expected
		// back.
		new ScheduleClockSql(context).saveClockScheduleFile("[" + alarm("1", 7 * 24) + "," + alarm("2", 6 * 24 + 1) + ","
				+ alarm("3", 5 * 24 + 12) + "," + alarm("4", -2) + "]");
		ArrayList<HashMap<String, Object>> kept = new ScheduleClockSql(context).getClockScheduleArray();
		assertEquals(2, kept.size());
		assertEquals("3", kept.get(0).get("ScheduleID"));
		assertEquals("4", kept.get(1).get("ScheduleID"));
	}
}
