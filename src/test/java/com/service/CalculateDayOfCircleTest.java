/*
 * Robolectric tests of CalculateDayOfCircle.prognozFlower. Each test stores period starts as
 * offsets from today through SQLHelper.insertOrUpdayData, runs the calculation and reads back one
 * day's userdefault row: cycle day (UDOfCircle), fertility mark (UFlower), start flag
 * (UStartPeriod) or UPregency. Because dates are built from today, the checks hold on any run day.
 * The last test checks calendar-day counting in calculate_calendar directly.
 */
package com.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralrazo.calculate_calendar;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalculateDayOfCircleTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Negative offsets reach back; Calendar.add crosses month and year ends.
	 */
	private static Calendar daysFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private void storeStarts(int... daysFromToday) {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		for (int d : daysFromToday) {
			Calendar c = daysFromToday(d);
			// The month is passed 1-based, with a " " note and fixed units, as saveFirstDay passes
			// them.
			sql.insertOrUpdayData(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), true, " ",
					null, null, 0, "kg", 0, "cm", 0, false, db);
		}
		db.close();
	}

	/** {cycle day, fertility mark, period start flag} of the day so many days from today. */
	private int[] day(int daysFromToday) {
		Calendar c = daysFromToday(daysFromToday);
		return day(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
	}

	private int[] day(int day, int month, int year) {
		SQLiteDatabase db = new SQLHelper(ctx).getReadableDatabase();
		Cursor cu = db.rawQuery("SELECT UDOfCircle, UFlower, UStartPeriod FROM userdefault WHERE UDay=? AND UMonth=? AND UYear=?",
				new String[] { "" + day, "" + month, "" + year });
		// Returns null when the date has no row.
		int[] r = cu.moveToFirst() ? new int[] { cu.getInt(0), cu.getInt(1), cu.getInt(2) } : null;
		cu.close();
		db.close();
		return r;
	}

	@Test
	public void periodStartsGiveCycleDaysFertileDaysAndAForecast() {
		// gaps of 28 and 30 days: a 29-day average cycle
		storeStarts(-68, -40, -10);
		new CalculateDayOfCircle(ctx).prognozFlower();

		// From -68 to -40 is 28 days, so that cycle ends at -41 on day 28. From -40 to -10 is 30
		// days, so -11 is day 30.
		assertEquals(1, day(-68)[0]);
		assertEquals(28, day(-41)[0]);
		assertEquals(1, day(-40)[0]);
		assertEquals(30, day(-11)[0]);
		// day 14 of 28 is the ovulation mark (2), day 11 a fertile day (1), day 5 none
		assertEquals(2, day(-68 + 13)[1]);
		assertEquals(1, day(-68 + 10)[1]);
		assertEquals(0, day(-68 + 4)[1]);
		// the forecast goes on from the last start with the average cycle
		assertEquals(1, day(-10)[0]);
		// The average is (28 + 30) / 2 = 29. So -10 + 28 is day 29, -10 + 29 is the next forecast
		// start with its flag set, and -10 + 58 is the start after that.
		assertEquals(29, day(-10 + 28)[0]);
		assertEquals(1, day(-10 + 29)[0]);
		assertEquals(1, day(-10 + 29)[2]);
		assertEquals(1, day(-10 + 58)[0]);
	}

	@Test
	public void eachCycleMarksItsFertileDaysByItsOwnLength() {
		// a 20-day cycle, then a 30-day one
		storeStarts(-70, -50, -20);
		new CalculateDayOfCircle(ctx).prognozFlower();

		// The 20-day cycle carries its mark on day 10 and the 30-day cycle on day 14, so each
		// cycle uses its own length.
		assertEquals(2, day(-70 + 9)[1]); // day 10 of 20
		assertEquals(14, day(-50 + 13)[0]);
		assertEquals(2, day(-50 + 13)[1]); // day 14 of 30
	}

	@Test
	public void daysOfThePregnancyAreFlaggedAndTheFlagGoesWithTheMode() {
		storeStarts(-30);
		// Pregnancy runs from 20 days ago to 200 days ahead. Only rows 9 to 14 are written; OptId
		// 8 is left as it was.
		Calendar from = daysFromToday(-20), to = daysFromToday(200);
		SQLiteDatabase db = new SQLHelper(ctx).getWritableDatabase();
		int[] opts = { from.get(Calendar.DAY_OF_MONTH), from.get(Calendar.MONTH) + 1, from.get(Calendar.YEAR),
				to.get(Calendar.DAY_OF_MONTH), to.get(Calendar.MONTH) + 1, to.get(Calendar.YEAR) };
		for (int i = 0; i < opts.length; i++)
			db.execSQL("UPDATE option SET OptValue=? WHERE OptId=?", new Object[] { "" + opts[i], 9 + i });
		db.close();
		new CalculateDayOfCircle(ctx).prognozFlower();
		// -25 lies before the start at -20, so it is not flagged.
		assertEquals(0, pregnancy(-25));
		assertEquals(1, pregnancy(-10));
		assertEquals(1, pregnancy(20));

		db = new SQLHelper(ctx).getWritableDatabase();
		// Setting every row above 8 to '0' clears both dates. The rerun must then clear the flag
		// on days marked by the first run.
		db.execSQL("UPDATE option SET OptValue='0' WHERE OptId>8");
		db.close();
		new CalculateDayOfCircle(ctx).prognozFlower();
		assertEquals(0, pregnancy(-10));
	}

	private int pregnancy(int daysFromToday) {
		Calendar c = daysFromToday(daysFromToday);
		SQLiteDatabase db = new SQLHelper(ctx).getReadableDatabase();
		Cursor cu = db.rawQuery("SELECT UPregency FROM userdefault WHERE UDay=? AND UMonth=? AND UYear=?",
				new String[] { "" + c.get(Calendar.DAY_OF_MONTH), "" + (c.get(Calendar.MONTH) + 1), "" + c.get(Calendar.YEAR) });
		cu.moveToFirst();
		int r = cu.getInt(0);
		cu.close();
		db.close();
		return r;
	}

	@Test
	public void gapsOutsideFifteenToThirtyFiveDaysAreLeftOutOfTheAverage() {
		// A single gap of 40 days, outside the range, leaves no gap to average.
		storeStarts(-50, -10);
		new CalculateDayOfCircle(ctx).prognozFlower();

		// a count that reaches 34 is stored as 0
		assertEquals(33, day(-50 + 32)[0]);
		// Offset 32 is day 33; offset 33 would be day 34.
		assertEquals(0, day(-50 + 33)[0]);
		// with no gap counted the cycle is taken as 28 days
		assertEquals(28, day(-10 + 27)[0]);
		assertEquals(1, day(-10 + 28)[0]);
	}

	@Test
	public void aLeapYearsFebruaryGetsItsTwentyNinthDay() {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		// Two starts on the 10th and the next month's 9th are 28 days apart only if February has
		// 29 days.
		sql.insertOrUpdayData(10, 2, 2028, true, " ", null, null, 0, "kg", 0, "cm", 0, false, db);
		sql.insertOrUpdayData(9, 3, 2028, true, " ", null, null, 0, "kg", 0, "cm", 0, false, db);
		db.close();
		new CalculateDayOfCircle(ctx).prognozFlower();

		// Counting the 10th as day 1 makes the 29th day 20 and the next month's 8th day 28.
		assertEquals(20, day(29, 2, 2028)[0]);
		assertEquals(28, day(8, 3, 2028)[0]);
		assertEquals(1, day(9, 3, 2028)[0]);
	}

	@Test
	public void aDayOfTwentyThreeHoursAtTheClockChangeCountsAsOne() {
		TimeZone zone = TimeZone.getDefault();
		// A zone with a spring clock change puts a 23-hour day inside the range. The finally block
		// restores the default for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// Dividing the millisecond difference by a 24-hour day would give 0 here and 30 for
			// the month across the lost hour, so 1 and 31 show that calendar days are counted.
			assertEquals(1, new calculate_calendar().daysBetweenTwoDates(29, 3, 2027, 30, 3, 2027));
			assertEquals(31, new calculate_calendar().daysBetweenTwoDates(1, 3, 2027, 1, 4, 2027));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
