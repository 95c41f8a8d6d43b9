/*
 * Robolectric tests of CalendarActivity's month grid of six rows by seven ColssFrame cells, with
 * its month.year header, week-start option, cycle backgrounds, tap selection, long press, mood
 * strip and QuickAction menu. Data go in through SQLHelper and CalculateDayOfCircle, the grid is
 * read back through the cell views, and started activities come from Robolectric's shadows. Every
 * date comes from the current month, so the expected columns and headers are computed from today
 * rather than fixed.
 */
package com.talvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.ralrazo.ColssFrame;
import com.service.CalculateDayOfCircle;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
	/**
	 * Row layout ids from top to bottom; cell(a, row, col) picks column col from row row.
	 */
	private static final int[] ROWS = { R.id.RowC1, R.id.RowC2, R.id.RowC3, R.id.RowC4, R.id.RowC5, R.id.RowC6 };
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Calendar today = Calendar.getInstance();
	private final int month = today.get(Calendar.MONTH) + 1, year = today.get(Calendar.YEAR);

	private static ColssFrame cell(Activity a, int row, int col) {
		return (ColssFrame) ((LinearLayout) a.findViewById(ROWS[row])).getChildAt(col);
	}

	/**
	 * Searches in reading order for the first cell whose number text matches, and returns null
	 * when none does.
	 */
	private static ColssFrame cellOf(Activity a, int day) {
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 7; j++)
				if (cell(a, i, j).getDayTextView().getText().toString().equals("" + day))
					return cell(a, i, j);
		return null;
	}

	private static String shownMonth(Activity a) {
		return ((TextView) a.findViewById(R.id.tVMonth)).getText() + "." + ((TextView) a.findViewById(R.id.tVYear)).getText();
	}

	/**
	 * One event at x with a fixed y of 20; down is the gesture's start time and at is this event's
	 * time.
	 */
	private static void touch(View v, int action, float x, long down, long at) {
		v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 20, 0));
	}

	private static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, from, t, t);
		touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2, t, t + 20);
		// DOWN, MOVE and UP within 40 ms over 300 px share one down time. Going from 400 to 100 is
		// a leftward swipe.
		touch(v, MotionEvent.ACTION_UP, to, t, t + 40);
	}

	private static int backgroundOf(View v) {
		// The drawable resource the cell's background was created from, to compare with R.drawable
		// ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private void storeDay(int day, boolean start, String note) {
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		// Stores a day of the current month; start marks it a period start.
		sql.insertOrUpdayData(day, month, year, start, note, null, null, 0, "kg", 0, "cm", 0, false, db);
		db.close();
	}

	@Test
	public void monthGridPutsDaysInWeekdayColumnsWithCycleDays() {
		// Sets a period length of seven days. With a start on the 1st, days 1 to 7 should get the
		// period background and the 10th the plain one.
		ctx.getSharedPreferences("my_settings", 0).edit().putInt("d_menst", 7).commit();
		storeDay(1, true, " ");
		new CalculateDayOfCircle(ctx).prognozFlower();
		Activity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();

		assertEquals(month + "." + year, shownMonth(a));
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 maps Monday 2 to column 0
		// and Sunday 1 to column 6.
		int mondayFirst = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals("1", cell(a, 0, mondayFirst).getDayTextView().getText().toString());
		assertEquals("Mo", ((TextView) ((ViewGroup) a.findViewById(R.id.TitelCalendar)).getChildAt(0)).getText().toString());
		// The 3rd is cycle day 3, counting the start on the 1st as day 1.
		assertEquals("3", cellOf(a, 3).getDayOfCircleTextView().getText().toString());
		assertEquals(R.drawable.background_small_cell_m, backgroundOf(cellOf(a, 3)));
		assertEquals(R.drawable.background_small_cell, backgroundOf(cellOf(a, 10)));
		// a selected cell gets back its own background: days up to the period length are period days
		long t = SystemClock.uptimeMillis();
		touch(cellOf(a, 7), MotionEvent.ACTION_DOWN, 10, t, t);
		assertEquals(R.drawable.background_cell_activ, backgroundOf(cellOf(a, 7)));
		// A second DOWN, a second later on the 10th, moves the selection, so the 7th must show its
		// period background again.
		touch(cellOf(a, 10), MotionEvent.ACTION_DOWN, 10, t + 1000, t + 1000);
		assertEquals(R.drawable.background_small_cell_m, backgroundOf(cellOf(a, 7)));
		// The 14th is cycle day 14, which the calculation marks for ovulation, and it shows the
		// fourth icon.
		assertEquals(View.VISIBLE, cellOf(a, 14).getFourthImg().getVisibility());
		assertEquals(a.getResources().getColor(R.color.text_current_day),
				cellOf(a, today.get(Calendar.DAY_OF_MONTH)).getDayTextView().getCurrentTextColor());

		SQLiteDatabase db = new SQLHelper(ctx).getWritableDatabase();
		// "sunday" in OptId 1 moves the week start. A new activity is built because the option is
		// read when the screen is built.
		db.execSQL("UPDATE option SET OptValue='sunday' WHERE OptId=1");
		db.close();
		a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		assertEquals("Su", ((TextView) ((ViewGroup) a.findViewById(R.id.TitelCalendar)).getChildAt(0)).getText().toString());
		// With Sunday first, the column is DAY_OF_WEEK - 1. A month beginning on Sunday (0) is
		// expected in the second row's first column, not the top row.
		int sundayFirst = first.get(Calendar.DAY_OF_WEEK) - 1;
		if (sundayFirst > 0)
			assertEquals("1", cell(a, 0, sundayFirst).getDayTextView().getText().toString());
		else
			assertEquals("1", cell(a, 1, 0).getDayTextView().getText().toString());
	}

	@Test
	public void monthChangesByButtonsAndBySwipe() {
		Activity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		// The 1st of next month, whose weekday gives the expected column below.
		next.add(Calendar.MONTH, 1);
		String nextMonth = (next.get(Calendar.MONTH) + 1) + "." + next.get(Calendar.YEAR);

		a.findViewById(R.id.iVnextm).performClick();
		assertEquals(nextMonth, shownMonth(a));
		int mondayFirst = (next.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals("1", cell(a, 0, mondayFirst).getDayTextView().getText().toString());
		a.findViewById(R.id.iVprevm).performClick();
		assertEquals(month + "." + year, shownMonth(a));

		// A leftward swipe on a cell moves one month on, and a rightward one moves back.
		swipe(cellOf(a, 15), 400, 100);
		assertEquals(nextMonth, shownMonth(a));
		swipe(cellOf(a, 15), 100, 400);
		assertEquals(month + "." + year, shownMonth(a));
	}

	@Test
	public void aTapShowsTheDayAndHoldingItOpensIt() {
		// Day 10 gets a note and a pill entry. These should show the first and third icons, the
		// third drawn from pill_icon.
		storeDay(10, false, "dentist");
		SQLHelper sql = new SQLHelper(ctx);
		SQLiteDatabase db = sql.getWritableDatabase();
		sql.addPillDic("Vitamin", db);
		sql.addPill("1", new boolean[] { true }, new String[] { "1" }, db);
		db.close();
		Activity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		assertEquals(View.VISIBLE, cellOf(a, 10).getFirstImg().getVisibility());
		assertEquals(View.VISIBLE, cellOf(a, 10).getThirdImg().getVisibility());
		assertEquals(R.drawable.pill_icon, shadowOf(((ImageView) cellOf(a, 10).findViewById(R.id.iVthird)).getDrawable()).getCreatedFromResId());

		long t = SystemClock.uptimeMillis();
		// A tap shows the day's note and lists the pill by name in llStatusList, and selects the
		// cell.
		touch(cellOf(a, 10), MotionEvent.ACTION_DOWN, 10, t, t);
		assertEquals("dentist", ((TextView) a.findViewById(R.id.textNote)).getText().toString());
		LinearLayout details = (LinearLayout) a.findViewById(R.id.llStatusList);
		boolean pill = false;
		for (int i = 0; i < details.getChildCount(); i++)
			pill |= details.getChildAt(i) instanceof TextView && ((TextView) details.getChildAt(i)).getText().toString().equals("Vitamin");
		assertTrue(pill);
		assertEquals(R.drawable.background_cell_activ, backgroundOf(cellOf(a, 10)));

		// With the finger still down, one second of idle main looper acts as holding the cell,
		// which opens CellMenu with the day and month as extras.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CellMenu.class.getName(), open.getComponent().getClassName());
		assertEquals(10, open.getIntExtra("DAY", 0));
		assertEquals(month, open.getIntExtra("MONTH", 0));
	}

	private static int moodsShown(Activity a) {
		// Number of children in the first entry of the mood strip at the top of llStatusList.
		return ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.llStatusList)).getChildAt(0)).getChildAt(0)).getChildCount();
	}

	@Test
	public void aMoodSavedThroughTheStripOnADayWithoutRowStaysOnThatDay() {
		// Day 2 has no stored row. The strip's first item opens InputSpiritsActivity, the view
		// with id 1 is clicked and the mood is saved. Reselecting day 2 shows one mood and day 3
		// none, so the mood was kept on day 2 only.
		Activity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		long t = SystemClock.uptimeMillis();
		touch(cellOf(a, 2), MotionEvent.ACTION_DOWN, 10, t, t);
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.llStatusList)).getChildAt(0)).getChildAt(0).performClick();
		Activity mood = Robolectric.buildActivity(InputSpiritsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		mood.findViewById(1).performClick();
		mood.findViewById(R.id.butSaveMood).performClick();

		touch(cellOf(a, 2), MotionEvent.ACTION_DOWN, 10, t + 1000, t + 1000);
		assertEquals(1, moodsShown(a));
		touch(cellOf(a, 3), MotionEvent.ACTION_DOWN, 10, t + 2000, t + 2000);
		assertEquals(0, moodsShown(a));
		// a day without a cycle day loses the selection too
		assertEquals(R.drawable.background_small_cell, backgroundOf(cellOf(a, 2)));
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		Activity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// The order the popup's four rows are expected in.
		Class<?>[] screens = { MainMenuActivity.class, GrafikActivity.class, OptionActivity.class, ChronicleActivity.class };
		for (int i = 0; i < screens.length; i++) {
			a.findViewById(R.id.iButMenu).performClick();
			// The latest popup is the QuickAction opened by iButMenu; its tracks layout holds one
			// row per item.
			ViewGroup tracks = (ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
			assertEquals(4, tracks.getChildCount());
			tracks.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// At least one of the items must have finished the calendar screen.
		assertTrue(a.isFinishing());
	}
}
