/*
 * Robolectric tests of CellMenu, the editor for one calendar day, driven through its views with
 * the date passed as DAY, MONTH and YEAR extras. They cover stepping between days across month,
 * year and leap-year ends, marks that create a day's row and recalculate cycle days, the refusal
 * of a period start while option 8 is set, saving a trimmed note with the date handed back, and
 * passing a day with no row on to the pill and weight screens. The helpers open an editor, read
 * its date and note, press save and fetch one day's row from userdefault, while SQLHelper seeds
 * rows before an editor opens.
 */
package com.talvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CellMenuTest {
	/**
	 * Application context shared by the intents and by every SQLHelper the tests create.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Drives CellMenu through create, start and resume with the date in its extras, so its views
	 * are filled before the test reads them.
	 */
	private CellMenu open(int day, int month, int year) {
		Intent intent = new Intent(ctx, CellMenu.class).putExtra("DAY", day).putExtra("MONTH", month).putExtra("YEAR", year);
		return Robolectric.buildActivity(CellMenu.class, intent).setup().get();
	}

	/**
	 * Joins the three date labels as day.month.year, e.g. "1.3.2027", so a whole date is compared
	 * in one assertion.
	 */
	private static String shown(Activity a) {
		return ((TextView) a.findViewById(R.id.tvCCDay)).getText() + "." + ((TextView) a.findViewById(R.id.tvCCMonth)).getText()
				+ "." + ((TextView) a.findViewById(R.id.tvCCYear)).getText();
	}

	/**
	 * The save button is fired with a bare ACTION_UP touch rather than performClick, and the tests
	 * rely on it reacting to that event.
	 */
	private static void save(CellMenu menu) {
		long t = SystemClock.uptimeMillis();
		menu.findViewById(R.id.butSaveNote).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String note(CellMenu menu) {
		return ((EditText) menu.findViewById(R.id.editTextNote)).getText().toString();
	}

	/**
	 * Columns come back in the order 0 UStartPeriod, 1 USex, 2 UNote, 3 UDOfCircle. The cursor is
	 * left on the first row; when no row matches, getCount is 0 and the getters must not be used.
	 */
	private Cursor row(SQLiteDatabase db, int day, int month, int year) {
		Cursor c = db.rawQuery("SELECT UStartPeriod, USex, UNote, UDOfCircle FROM userdefault WHERE UDay=? AND UMonth=? AND UYear=?",
				new String[] { "" + day, "" + month, "" + year });
		c.moveToFirst();
		return c;
	}

	@Test
	public void nextAndPrevCrossMonthYearAndFebruaryEnds() {
		// 2027 is not a leap year, so the day after 28 February is 1 March.
		CellMenu menu = open(28, 2, 2027);
		menu.findViewById(R.id.Next).performClick();
		assertEquals("1.3.2027", shown(menu));
		menu.findViewById(R.id.Prev).performClick();
		assertEquals("28.2.2027", shown(menu));

		menu = open(31, 12, 2027);
		menu.findViewById(R.id.Next).performClick();
		assertEquals("1.1.2028", shown(menu));
		menu.findViewById(R.id.Prev).performClick();
		menu.findViewById(R.id.Prev).performClick();
		assertEquals("30.12.2027", shown(menu));
		// the month lengths follow the shown year, not the one the editor opened on
		for (int i = 0; i < 60; i++)
			menu.findViewById(R.id.Next).performClick();
		// From 30.12.2027 one step reaches 31.12, 33 steps reach 1.2.2028 and 27 more, 60 in all,
		// reach 28.2; the next click gives 29.2 because 2028 is a leap year.
		assertEquals("28.2.2028", shown(menu));
		menu.findViewById(R.id.Next).performClick();
		assertEquals("29.2.2028", shown(menu));
	}

	@Test
	public void marksOnADayWithoutRowAreStoredAndAPeriodStartIsRecalculated() {
		// AsyncTasks run at once on the calling thread, so the cycle-day recalculation has
		// finished before the rows are read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CellMenu menu = open(3, 3, 2027);
		menu.findViewById(R.id.llStartPeriod).performClick();
		assertTrue(((CheckBox) menu.findViewById(R.id.cbStartPeriod)).isChecked());
		// A second editor, on a day a year earlier, checks that the sex mark also creates a row
		// where none existed.
		menu = open(10, 3, 2026);
		menu.findViewById(R.id.llSex).performClick();

		SQLiteDatabase db = new SQLHelper(ctx).getReadableDatabase();
		Cursor c = row(db, 3, 3, 2027);
		assertEquals(1, c.getInt(0));
		// The start day is cycle day 1, so 10 March, seven days later, is cycle day 8.
		assertEquals(1, c.getInt(3));
		assertEquals(8, row(db, 10, 3, 2027).getInt(3));
		assertEquals(1, row(db, 10, 3, 2026).getInt(1));
		db.close();
	}

	@Test
	public void periodStartIsRefusedWhilePregnant() {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		// Option row 8 is set to '1' before the editor opens; with that value this test expects
		// any period start to be refused.
		db.execSQL("UPDATE option SET OptValue='1' WHERE OptId=8");
		db.close();
		CellMenu menu = open(3, 3, 2027);
		CheckBox start = (CheckBox) menu.findViewById(R.id.cbStartPeriod);
		menu.findViewById(R.id.llStartPeriod).performClick();
		// Both the row click and a direct setChecked must leave the box unchecked, and no row may
		// be written for the day.
		start.setChecked(true);
		assertFalse(start.isChecked());
		db = sql.getReadableDatabase();
		assertEquals(0, row(db, 3, 3, 2027).getCount());
		db.close();
	}

	@Test
	public void saveStoresTheNoteAndReturnsTheDate() {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		// The day already has a row with a one-space note, so the save updates that row.
		sql.insertOrUpdayData(5, 4, 2027, false, " ", null, null, 0, "kg", 0, "cm", 0, false, db);
		db.close();
		CellMenu menu = open(5, 4, 2027);
		((EditText) menu.findViewById(R.id.editTextNote)).setText("  headache  ");
		// The stored note is trimmed, "  headache  " becoming "headache", and the editor finishes
		// with its date in the result intent.
		save(menu);

		db = sql.getReadableDatabase();
		assertEquals("headache", row(db, 5, 4, 2027).getString(2));
		db.close();
		assertTrue(menu.isFinishing());
		assertEquals(5, shadowOf(menu).getResultIntent().getIntExtra("DAY", 0));
		assertEquals(2027, shadowOf(menu).getResultIntent().getIntExtra("YEAR", 0));
	}

	@Test
	public void aRestartWithoutAnInputScreenKeepsTheStoredNote() {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		sql.insertOrUpdayData(5, 4, 2027, false, "headache", null, null, 0, "kg", 0, "cm", 0, false, db);
		db.close();
		Intent intent = new Intent(ctx, CellMenu.class).putExtra("DAY", 5).putExtra("MONTH", 4).putExtra("YEAR", 2027);
		ActivityController<CellMenu> menu = Robolectric.buildActivity(CellMenu.class, intent).setup();
		// Runs a stop and restart with no input screen returning in between; the note loaded from
		// the row must still be shown afterwards.
		menu.pause().stop().restart().start().resume();
		assertEquals("headache", note(menu.get()));
	}

	@Test
	public void aDayWithoutRowGetsOneForItsNoteAndPillsAndItsWeightScreen() {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		// Seeds a row on 1 December with the boolean flag set and one pill in the dictionary, so
		// 10 November starts with no row of its own.
		sql.insertOrUpdayData(1, 12, 2026, true, " ", null, null, 0, "kg", 0, "cm", 0, false, db);
		sql.addPillDic("Iron", db);
		db.close();
		CellMenu menu = open(10, 11, 2026);
		((EditText) menu.findViewById(R.id.editTextNote)).setText("cramps");
		// Saving a note on 10 November creates that day's row, which the reopened editor then
		// shows.
		save(menu);

		menu = open(10, 11, 2026);
		assertEquals("cramps", note(menu));
		menu.findViewById(R.id.llPill).performClick();
		// The pill screen is built from the intent CellMenu started; clicking its first row checks
		// Iron, and the touch on its save button stores it for the day.
		InputPillActivity pills = Robolectric.buildActivity(InputPillActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		pills.PillLay.getChildAt(0).performClick();
		pills.findViewById(R.id.butSavePill).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("Iron", ((TextView) open(10, 11, 2026).findViewById(R.id.subtvC3)).getText().toString());

		// 11 November has no row, so its note and pill summary are empty and its weight screen
		// opens at 0.
		menu = open(11, 11, 2026);
		assertEquals("", note(menu));
		assertEquals("", ((TextView) menu.findViewById(R.id.subtvC3)).getText().toString());
		menu.findViewById(R.id.llVes).performClick();
		InputWeightActivity weight = Robolectric.buildActivity(InputWeightActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The comma is swapped for a point because the shown number may use a comma as decimal
		// mark.
		assertEquals(0, Double.parseDouble(((EditText) weight.findViewById(R.id.etVes)).getText().toString().replace(',', '.')), 0);
	}
}
