/*
 * Tests the pregnancy mode screen. Turning it on stores a flag plus a start and due date in
 * options 8 to 14, and the stored cycle days after today become a running count. Turning it off
 * closes the range at today and brings back normal cycle days. AsyncTask work runs inline, so each
 * click finishes rewriting the database before it returns.
 */
package com.talvavio;

import static com.talvavio.OptionActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OptPregencyActivityTest {
	/**
	 * Gives the date as day.month.year without padding, for example 3.4.2026, the same form the
	 * assertions build by joining option values.
	 */
	private static String dmy(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
	}

	private static Calendar inDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	/**
	 * Stores a period start n days from today, a negative n being in the past.
	 */
	private static void addStart(int n) {
		Calendar c = inDays(n);
		addDay(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), true);
	}

	/** The stored cycle day (or pregnancy day) of today + n. */
	private static int cycleDay(int n) {
		Calendar c = inDays(n);
		// Expects a row for the date; if there is none, query returns null, parseInt throws and
		// the test fails.
		return Integer.parseInt(query("SELECT UDOfCircle FROM userdefault WHERE UDay=" + c.get(Calendar.DAY_OF_MONTH)
				+ " AND UMonth=" + (c.get(Calendar.MONTH) + 1) + " AND UYear=" + c.get(Calendar.YEAR)));
	}

	@Test
	public void onStoresTheRangeAndCountsPregnancyDaysOffEndsIt() {
		// Makes AsyncTask work run on the calling thread so the recomputation ends inside
		// performClick.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// 30-day cycles: today is cycle day 11, tomorrow 12, today + 20 would start a new cycle
		addStart(-70);
		// Two starts 30 days apart fix the cycle length; the later one, 40 days ago, with day 31
		// ten days ago, makes today day 11.
		addStart(-40);
		Activity act = Robolectric.buildActivity(OptPregencyActivity.class).setup().get();
		TextView msg = act.findViewById(R.id.tvMsgPreg);
		String on = RuntimeEnvironment.getApplication().getString(R.string.msg_mode_preg_on);
		assertNotEquals(on, msg.getText().toString());

		act.findViewById(R.id.butOnPregnancy).performClick();
		// Option 8 is the flag, 9 to 11 hold the start as day, month and year, and 12 to 14 the
		// end, 280 days later.
		assertEquals("1", opt(8));
		assertEquals(dmy(inDays(0)), opt(9) + "." + opt(10) + "." + opt(11));
		assertEquals(dmy(inDays(280)), opt(12) + "." + opt(13) + "." + opt(14));
		assertEquals(on, ShadowToast.getTextOfLatestToast());
		assertEquals(on, msg.getText().toString());
		// today itself counts or not by milliseconds, so tomorrow is day 1 or 2
		int first = cycleDay(1);
		assertTrue(first == 1 || first == 2);
		// From tomorrow on, the count rises by one a day, checked over 25 days, beyond +20 where a
		// normal cycle would restart.
		for (int n = 2; n <= 25; n++)
			assertEquals(first + n - 1, cycleDay(n));
		// Ten days ago stays cycle day 1, so rows before today keep their normal values.
		assertEquals(1, cycleDay(-10));

		act.findViewById(R.id.butOffPregnancy).performClick();
		assertEquals("0", opt(8));
		assertEquals(dmy(inDays(0)), opt(9) + "." + opt(10) + "." + opt(11));
		assertEquals(dmy(inDays(0)), opt(12) + "." + opt(13) + "." + opt(14));
		assertNotEquals(on, msg.getText().toString());
		// Once the mode is off, the end is set to today and normal days return: tomorrow is day 12
		// and +20 begins a new cycle.
		assertEquals(12, cycleDay(1));
		assertEquals(1, cycleDay(20));
	}

	@Test
	public void reopenedWhileOnShowsTheStoredStart() {
		// Sets the flag and a start date directly; the date button must show that start, and
		// pressing on again must keep it instead of taking today.
		exec("UPDATE option SET OptValue=CASE OptId WHEN 8 THEN '1' WHEN 9 THEN '3' WHEN 10 THEN '4' ELSE '2026' END WHERE OptId IN (8,9,10,11)");
		Activity act = Robolectric.buildActivity(OptPregencyActivity.class).setup().get();
		assertTrue(((TextView) act.findViewById(R.id.butPregnancyDate)).getText().toString().endsWith("03/04/2026"));
		act.findViewById(R.id.butOnPregnancy).performClick();
		assertEquals("3.4.2026", opt(9) + "." + opt(10) + "." + opt(11));
	}
}
