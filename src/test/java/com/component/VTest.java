/*
 * Expects V.getDateBD(V.D, "d"), (V.M, "d") and (V.Y, "d") to yield, in SQLite, the day, month and
 * year text of MILLIS, and codes 0 and 4 to yield an empty string.
 */
package com.component;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTest {
	// 2013-11-25 12:00 UTC in milliseconds
	private static final long MILLIS = 1385380800000L;

	@Test
	public void getDateBDGivesDayMonthYearOrNothing() {
		assertEquals("25", run(V.getDateBD(V.D, "d")));
		assertEquals("11", run(V.getDateBD(V.M, "d")));
		assertEquals("2013", run(V.getDateBD(V.Y, "d")));
		assertEquals("", V.getDateBD(0, "d"));
		assertEquals("", V.getDateBD(4, "d"));
	}

	private static String run(String expr) {
		// Each call opens a fresh in-memory database and closes it. The subquery supplies MILLIS
		// under the column name d, the name passed to getDateBD.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try (Cursor c = db.rawQuery("SELECT " + expr + " FROM (SELECT " + MILLIS + " AS d)", null)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}
}
