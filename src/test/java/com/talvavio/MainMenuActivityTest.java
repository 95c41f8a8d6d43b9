/*
 * Exercises the main menu under Robolectric against the app's own SQLite helper and the
 * my_settings preferences. It covers the first-visit dialog that asks for the first day of the
 * last period, the cycle forecast that answer triggers, and the status list of coming events. It
 * also checks the service and screens the menu starts and the stored language. Dates are built
 * from the real clock, so the expected values change with the day the tests run, but the offsets
 * between them do not.
 */
package com.talvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.component.ItemStatusSimple;
import com.service.CalculateDayOfCircle;
import com.service.SQLHelper;
import com.service.StatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = ctx.getSharedPreferences("my_settings", Context.MODE_PRIVATE);

	/**
	 * Today shifted by a signed number of days; Calendar.add rolls months and years, so 5 March
	 * minus 10 gives 23 February in a common year.
	 */
	private static Calendar daysFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/**
	 * Returns day, month and year, with the month made 1-based because Calendar months start at 0;
	 * this is the form the tests compare against the UMonth column.
	 */
	private static int[] dmy(Calendar c) {
		return new int[] { c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) };
	}

	/**
	 * Reads a date stored as three int preferences named by the fixed prefix, then D, M or Y, then
	 * the key, so key O reads newxDO, newxMO and newxYO; an absent entry reads as 0.
	 */
	private int[] stored(String key) {
		return new int[] { prefs.getInt("newxD" + key, 0), prefs.getInt("newxM" + key, 0), prefs.getInt("newxY" + key, 0) };
	}

	@Test
	public void firstVisitAsksFirstDayUntilGivenThenComputesTheCycle() {
		// On the first launch there is no hasVisited flag, so the dialog must appear, and
		// dismissing it with the negative button must leave the flag unset so that the next launch
		// asks again.
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(prefs.getBoolean("hasVisited", false));

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The DatePicker takes a 0-based month, so the 1-based month from dmy is decremented when
		// it is set on the next line.
		int[] start = dmy(daysFromToday(-10));
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(start[2], start[1] - 1, start[0]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posts to the main thread before any
		// assertion reads the stored results.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(prefs.getBoolean("hasVisited", false));
		SQLiteDatabase db = new SQLHelper(ctx).getReadableDatabase();
		// The chosen day must be stored as a period start on cycle day 1 with kg and cm units. The
		// forecast must also have written at least one row on cycle day 14 with UFlower 2.
		Cursor c = db.rawQuery("SELECT UStartPeriod, UDOfCircle, UUnitVes, UUnitRost FROM userdefault WHERE UDay=? AND UMonth=? AND UYear=?",
				new String[] { "" + start[0], "" + start[1], "" + start[2] });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals(1, c.getInt(1));
		assertEquals("kg cm", c.getString(2) + " " + c.getString(3));
		c = db.rawQuery("SELECT COUNT(*) FROM userdefault WHERE UDOfCircle=14 AND UFlower=2", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
		db.close();
		// a 28-day cycle: ovulation on cycle days 13 to 15, the next period on day 29
		assertEquals(dmy(daysFromToday(2))[0], stored("O")[0]);
		// The start 10 days ago makes today cycle day 11. Cycle day 13 is therefore today+2, the
		// stored O date checked by day and month, and day 29 is today+18, the stored P date
		// checked by day and year.
		assertEquals(dmy(daysFromToday(2))[1], stored("O")[1]);
		assertEquals(dmy(daysFromToday(18))[0], stored("P")[0]);
		assertEquals(dmy(daysFromToday(18))[2], stored("P")[2]);
		// The list holds the next period first and ovulation second, and each text ends with the
		// number of days left.
		LinearLayout status = (LinearLayout) menu.findViewById(R.id.llStatusList);
		assertEquals(2, status.getChildCount());
		assertTrue(((ItemStatusSimple) status.getChildAt(0)).getTextView().getText().toString().contains(", in 18 days"));
		assertTrue(((ItemStatusSimple) status.getChildAt(1)).getTextView().getText().toString().contains(", in 2 days"));

		// asked again, the same day's row is updated with the units in their own columns
		prefs.edit().putBoolean("hasVisited", false).commit();
		// commit() writes synchronously, so this new activity reads the cleared flag and shows the
		// dialog again.
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(start[2], start[1] - 1, start[0]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		db = new SQLHelper(ctx).getReadableDatabase();
		c = db.rawQuery("SELECT UUnitVes, UUnitRost FROM userdefault WHERE UDay=? AND UMonth=? AND UYear=?",
				new String[] { "" + start[0], "" + start[1], "" + start[2] });
		assertTrue(c.moveToFirst());
		assertEquals("kg cm", c.getString(0) + " " + c.getString(1));
		db.close();
	}

	@Test
	public void statusLeavesOutWhatIsNotAheadAndRefreshesOnResume() {
		// With the visit marked done, no dialog appears; with no period stored, the list stays
		// empty and neither next-date preference is written.
		prefs.edit().putBoolean("hasVisited", true).commit();
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		LinearLayout status = (LinearLayout) controller.get().findViewById(R.id.llStatusList);
		assertEquals(0, status.getChildCount());
		assertFalse(prefs.contains("newxDP") || prefs.contains("newxDO"));

		// a period that began 20 days ago: ovulation is behind, the next period 8 days ahead
		int[] start = dmy(daysFromToday(-20));
		// The start row is written straight through SQLHelper and the forecast is run by hand. The
		// already-running menu sees this only after it reloads.
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		sql.insertOrUpdayData(start[0], start[1], start[2], true, " ", null, null, 0, "kg", 0, "cm", 0, false, db);
		db.close();
		new CalculateDayOfCircle(ctx).prognozFlower();
		// Pause then resume makes the same activity rebuild its list, so status, found before the
		// data existed, is the view checked afterwards.
		controller.pause().resume();

		// The start 20 days ago makes today cycle day 21. The next period at today+8 is day 1 of
		// the new cycle, and the stored ovulation is that cycle's day 13, at today+20, the first
		// one still ahead.
		assertEquals(2, status.getChildCount());
		assertTrue(((ItemStatusSimple) status.getChildAt(0)).getTextView().getText().toString().contains(", in 8 days"));
		int[] ovulation = dmy(daysFromToday(20));
		assertEquals(ovulation[0], stored("O")[0]);
		assertEquals(ovulation[1], stored("O")[1]);
		assertEquals(ovulation[2], stored("O")[2]);
	}

	@Test
	public void startsTheServiceAndEachButtonOpensItsScreen() {
		// Creating the menu must start StatusService. Each button must then start the screen at
		// the same index in the second array, so the two arrays must keep the same length and
		// order.
		prefs.edit().putBoolean("hasVisited", true).commit();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals(StatusService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());
		int[] buttons = { R.id.butMainCalend, R.id.butMainGraf, R.id.butMainNote, R.id.butMainOption };
		Class<?>[] screens = { CalendarActivity.class, GrafikActivity.class, ChronicleActivity.class, OptionActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void savedLanguageGivesItsLabels() {
		// The language code stored under lang must decide the labels the menu shows, checked on
		// the calendar and options buttons.
		prefs.edit().putBoolean("hasVisited", true).putString("lang", "ru").commit();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("Календарь", ((Button) menu.findViewById(R.id.butMainCalend)).getText().toString());
		assertEquals("Настройки", ((TextView) menu.findViewById(R.id.butMainOption)).getText().toString());
	}
}
