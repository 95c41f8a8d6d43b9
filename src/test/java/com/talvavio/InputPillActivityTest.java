/*
 * Robolectric tests of InputPillActivity, the pill list of one day. The constructor creates a day
 * row and keeps its id, which open passes in as DAYID with the date. Helpers tap views by touch
 * events, answer the name dialog and pick rename or remove from a row's context menu, idling the
 * main looper after each dialog action. The tests check that the pilldic table follows adds,
 * renames and removes, that a freed id is reused, and that pills checked and saved for the day
 * come back checked.
 */
package com.talvavio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InputPillActivityTest {
	private final SQLHelper h = new SQLHelper(RuntimeEnvironment.getApplication());
	/**
	 * One writable database is shared by the seeding, the screens and the queries of a test.
	 */
	private final SQLiteDatabase db = h.getWritableDatabase();
	private final String day;

	/**
	 * Creates the row for 5 March 2026 and keeps its _DayId; the query takes the first row,
	 * relying on it being the only one.
	 */
	public InputPillActivityTest() {
		h.insertOrUpdayDayOfcycle(5, 3, 2026, 3, 28, 0, 0, db);
		try (Cursor c = db.rawQuery("SELECT _DayId FROM userdefault", null)) {
			c.moveToFirst();
			day = c.getString(0);
		}
	}

	private InputPillActivity open() {
		Intent i = new Intent().putExtra("DAYID", day).putExtra("DAY", 5).putExtra("MONTH", 3).putExtra("YEAR", 2026);
		return Robolectric.buildActivity(InputPillActivity.class, i).setup().get();
	}

	/**
	 * A DOWN then an UP at (1,1) makes a tap for views that react to touch events rather than
	 * clicks.
	 */
	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etInputNamePill)).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog button posted, so list and database are
		// current for the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String name(InputPillActivity a, int row) {
		return ((TextView) a.PillLay.getChildAt(row).findViewById(R.id.RowTextView)).getText().toString();
	}

	/** Long-presses a row and picks an entry of its context menu (0 rename, 1 remove). */
	private static void menu(InputPillActivity a, int row, int entry) {
		a.PillLay.getChildAt(row).performLongClick();
		ListView l = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The entry is picked through the dialog's ListView, its index serving as both position
		// and id.
		l.performItemClick(l.getChildAt(entry), entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String pillNames() {
		StringBuilder s = new StringBuilder();
		// Rows read as id and name run together, e.g. "1Aspirin 2Iron 3Zinc".
		try (Cursor c = db.rawQuery("SELECT PillId, PillName FROM pilldic ORDER BY PillId", null)) {
			while (c.moveToNext()) s.append(c.getInt(0)).append(c.getString(1)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void pillIsAddedRenamedAndRemoved() {
		InputPillActivity a = open();
		for (String n : new String[] {"Aspirin", "Iron", "Zinc"}) {
			touch(a.findViewById(R.id.ibAddPill));
			answer(n);
		}
		assertEquals("1Aspirin 2Iron 3Zinc", pillNames());
		assertEquals(3, a.PillLay.getChildCount());

		menu(a, 1, 0);
		// The apostrophe must be stored exactly as typed.
		answer("Iron'd");
		assertEquals("1Aspirin 2Iron'd 3Zinc", pillNames());
		assertEquals("Iron'd", name(a, 1));
		// a canceled rename leaves the add dialog adding
		menu(a, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Removing row 0 deletes Aspirin, id 1, and the remaining rows move up.
		menu(a, 0, 1);
		assertEquals("2Iron'd 3Zinc", pillNames());
		assertEquals(2, a.PillLay.getChildCount());
		assertEquals("Iron'd", name(a, 0));
		// a new name takes the freed id
		touch(a.findViewById(R.id.ibAddPill));
		answer("C");
		assertEquals("1C 2Iron'd 3Zinc", pillNames());
		// The new pill takes id 1 and is listed first, in row 0.
		assertEquals("C", name(a, 0));
	}

	@Test
	public void checkedPillsAreSavedForTheDayAndComeBackChecked() {
		for (String n : new String[] {"A", "B", "C"}) h.addPillDic(n, db);
		InputPillActivity a = open();
		// Rows 0 and 2 are checked, so the saved rows must hold PillIds 1 and 3.
		a.PillLay.getChildAt(0).performClick();
		a.PillLay.getChildAt(2).performClick();
		touch(a.findViewById(R.id.butSavePill));
		assertTrue(a.isFinishing());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(5, r.getIntExtra("DAY", 0));
		assertEquals(2026, r.getIntExtra("YEAR", 0));
		try (Cursor c = db.rawQuery("SELECT PillId FROM pill WHERE DayId=? ORDER BY PillId", new String[] {day})) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
			c.moveToNext();
			assertEquals(3, c.getInt(0));
		}

		InputPillActivity b = open();
		// Each row's CheckBox has its row index as id, so only the middle pill may be unchecked.
		for (int i = 0; i < 3; i++)
			assertEquals(i != 1, ((CheckBox) b.PillLay.getChildAt(i).findViewById(i)).isChecked());
		// after a remove the others keep their marks
		menu(b, 0, 1);
		assertEquals("B", name(b, 0));
		// After A is removed, B moves to row 0 unchecked and C to row 1 still checked: the marks
		// follow the pills, not the positions.
		assertFalse(((CheckBox) b.PillLay.getChildAt(0).findViewById(0)).isChecked());
		assertTrue(((CheckBox) b.PillLay.getChildAt(1).findViewById(1)).isChecked());
	}
}
