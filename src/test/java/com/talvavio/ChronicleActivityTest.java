/*
 * Seeds notes on several days and checks what ChronicleActivity lists and where its entries lead:
 * each shown entry pairs a dd/MM/yy date with its note, tapping an entry opens CellMenu on that
 * date, and the add button opens CellMenu with no date extras.
 */
package com.talvavio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChronicleActivityTest {
	@Test
	public void listsDaysWithNotesAndOpensThemInCellMenu() {
		SQLHelper h = new SQLHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = h.getWritableDatabase();
		int[][] days = {{3, 5, 2026}, {7, 4, 2026}, {20, 5, 2026}, {9, 1, 2027}};
		String[] notes = {"early May", "April", "late May", "x"};
		for (int i = 0; i < days.length; i++)
			h.insertOrUpdayData(days[i][0], days[i][1], days[i][2], false, notes[i], null, null, 0, "kg", 0, "cm", 0, false, db);
		// A row made without any note must not produce an entry.
		h.insertOrUpdayDayOfcycle(10, 5, 2026, 1, 28, 1, 0, db); // blank note

		ChronicleActivity a = Robolectric.buildActivity(ChronicleActivity.class).setup().get();
		ViewGroup list = a.findViewById(R.id.llChronList);
		String shown = "";
		for (int i = 0; i < list.getChildCount(); i++)
			shown += ((TextView) list.getChildAt(i).findViewById(R.id.tvDate)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tvNoteShort)).getText() + "; ";
		// Exactly these three entries are expected, in this order: the 2027 note and the blank day
		// are absent, and 20 May comes before 3 May.
		assertEquals("07/04/26 April; 20/05/26 late May; 03/05/26 early May; ", shown);

		((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
		// The second entry was tapped, so the started intent must carry 20 May 2026.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CellMenu.class.getName(), open.getComponent().getClassName());
		assertEquals(20, open.getIntExtra("DAY", 0));
		assertEquals(5, open.getIntExtra("MONTH", 0));
		assertEquals(2026, open.getIntExtra("YEAR", 0));

		a.findViewById(R.id.butAddNote).performClick();
		open = shadowOf(a).getNextStartedActivity();
		assertEquals(CellMenu.class.getName(), open.getComponent().getClassName());
		assertFalse(open.hasExtra("DAY"));
	}
}
