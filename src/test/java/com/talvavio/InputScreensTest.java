/*
 * Robolectric tests of the screens that edit one day's symptoms, moods, weight and height, and
 * temperature. The constructor creates the day row and every screen opens on it through DAYID and
 * the date extras, while rows reads back what a save wrote. Each test sets values through a
 * screen's views, saves, and checks both the stored row and what a reopened screen shows, covering
 * unit conversion, the unit options, arrow steps and their bounds, comma input and empty fields.
 */
package com.talvavio;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Symptoms, moods, weight and temperature of one day (DAYID 1, 5 March 2026). */
@RunWith(RobolectricTestRunner.class)
public class InputScreensTest {
	private final SQLiteDatabase db = new SQLHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	private final String day;

	public InputScreensTest() {
		// Each test starts from this single row; its id is read back and passed to every screen as
		// DAYID.
		new SQLHelper(RuntimeEnvironment.getApplication()).insertOrUpdayDayOfcycle(5, 3, 2026, 3, 28, 0, 0, db);
		try (Cursor c = db.rawQuery("SELECT _DayId FROM userdefault", null)) {
			c.moveToFirst();
			day = c.getString(0);
		}
	}

	private <T extends Activity> T open(Class<T> cls) {
		Intent i = new Intent().putExtra("DAYID", day).putExtra("DAY", 5).putExtra("MONTH", 3).putExtra("YEAR", 2026);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Lists every column of every row as one space-separated string, with the day id bound to the
	 * query's single placeholder.
	 */
	private String rows(String sql) {
		StringBuilder s = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, new String[] {day})) {
			while (c.moveToNext())
				for (int i = 0; i < c.getColumnCount(); i++) s.append(c.getString(i)).append(' ');
		}
		return s.toString().trim();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Rating bars are found by their index as view id, 0 to 5 in the tests below.
	 */
	private static RatingBar bar(Activity a, int i) {
		return (RatingBar) a.findViewById(i);
	}

	@Test
	public void symptomRatingsAreSavedAndReloaded() {
		InputSymptomActivity a = open(InputSymptomActivity.class);
		bar(a, 0).setRating(3);
		bar(a, 4).setRating(4);
		bar(a, 2).setRating(1); // one star means none
		assertEquals(0f, bar(a, 2).getRating(), 0);
		a.findViewById(R.id.butSaveSymptom).performClick();
		assertTrue(a.isFinishing());
		// Only the three bars that were set get rows, as id and value: bar 0 with 3, bar 2 with 0,
		// bar 4 with 4.
		assertEquals("0 3 2 0 4 4", rows("SELECT SyId, SyValue FROM symptom WHERE SyDayId=? ORDER BY SyId"));

		InputSymptomActivity b = open(InputSymptomActivity.class);
		float[] want = {3, 0, 0, 0, 4, 0};
		for (int i = 0; i < want.length; i++) assertEquals(want[i], bar(b, i).getRating(), 0);
	}

	@Test
	public void twoMoodsAreSavedAndReloadChecked() {
		InputSpiritsActivity a = open(InputSpiritsActivity.class);
		// Moods are clicked by ids 1, 4 and 6; after the second tap on 6 only 1 and 4 remain to be
		// saved.
		a.findViewById(1).performClick();
		a.findViewById(4).performClick();
		a.findViewById(6).performClick();
		a.findViewById(6).performClick(); // a second tap clears it
		a.findViewById(R.id.butSaveMood).performClick();
		assertEquals("1 4", rows("SELECT SpId FROM spirits WHERE DayId=? ORDER BY SpId"));

		InputSpiritsActivity b = open(InputSpiritsActivity.class);
		// The reloaded screen keeps its checkboxes under ids 10000 minus the mood index, and only
		// moods 1 and 4 may be checked.
		for (int i = 0; i < 7; i++)
			assertEquals(i == 1 || i == 4, ((CheckBox) b.findViewById(10000 - i)).isChecked());
	}

	@Test
	public void weightAndHeightAreSteppedConvertedAndSavedWithUnits() {
		db.execSQL("UPDATE userdefault SET UWeight=60, UGrowth=170");
		InputWeightActivity a = open(InputWeightActivity.class);
		assertEquals("60.0", text(a, R.id.etVes));
		a.findViewById(R.id.ivUp).performClick();
		a.findViewById(R.id.ivUp).performClick();
		a.findViewById(R.id.ivDown).performClick();
		a.findViewById(R.id.ivUpRost).performClick();
		// Arrows step by 0.5: 60 up, up, down gives 60.5, and a height of 170 stepped up once
		// gives 170.5.
		assertEquals("60.5", text(a, R.id.etVes));
		assertEquals("170.5", text(a, R.id.etRost));
		a.findViewById(R.id.radio_lb).performClick();
		a.findViewById(R.id.radio_du).performClick();
		// Switching units converts the shown values: 60.5 kg is about 133.4 lb and 170.5 cm ÷ 2.54
		// is about 67.1 inch.
		assertEquals("133.4", text(a, R.id.etVes));
		assertEquals("67.1", text(a, R.id.etRost));
		a.findViewById(R.id.ivUp).performClick(); // steps now go in lb
		assertEquals("133.9", text(a, R.id.etVes));
		a.findViewById(R.id.butSaveFizical).performClick();
		assertTrue(a.isFinishing());
		// Values are stored in the units chosen on screen, together with those units.
		assertEquals("133.9 lb 67.1 inch",
				rows("SELECT UWeight, UUnitVes, UGrowth, UUnitRost FROM userdefault WHERE _DayId=?"));

		InputWeightActivity b = open(InputWeightActivity.class); // shown in kg and cm again
		// Converted back, 133.9 lb is about 60.7 kg and 67.1 inch × 2.54 is about 170.4 cm.
		assertEquals("60.7", text(b, R.id.etVes));
		assertEquals("170.4", text(b, R.id.etRost));
	}

	@Test
	public void temperatureIsSteppedSwitchedToFahrenheitAndSavedInCelsius() {
		InputTemperatureActivity a = open(InputTemperatureActivity.class);
		// A day without a temperature opens at 36.6; arrows step by 0.1, so up, up, down gives
		// 36.7.
		assertEquals("36.6", text(a, R.id.etTemper));
		a.findViewById(R.id.ivUpT).performClick();
		a.findViewById(R.id.ivUpT).performClick();
		a.findViewById(R.id.ivDownT).performClick();
		assertEquals("36.7", text(a, R.id.etTemper));
		a.findViewById(R.id.radio_f).performClick();
		// 36.7 × 1.8 + 32 = 98.06, shown as 98.1, while the save still stores Celsius.
		assertEquals("98.1", text(a, R.id.etTemper));
		a.findViewById(R.id.butSaveTemp).performClick();
		assertTrue(a.isFinishing());
		assertEquals("36.7", rows("SELECT UTemprete FROM userdefault WHERE _DayId=?"));
		assertEquals("36.7", text(open(InputTemperatureActivity.class), R.id.etTemper));
	}

	@Test
	public void chosenUnitsOpenConvertedOnceAndSaveUnchanged() {
		// Options 2, 3 and 4 are set to inch, lb and f, the units the screens then open in.
		db.execSQL("UPDATE option SET OptValue=CASE OptId WHEN 2 THEN 'inch' WHEN 3 THEN 'lb' ELSE 'f' END WHERE OptId IN (2,3,4)");
		db.execSQL("UPDATE userdefault SET UWeight=131.5, UUnitVes='lb', UGrowth=170, UUnitRost='cm', UTemprete=36.6");
		InputWeightActivity w = open(InputWeightActivity.class);
		assertEquals("131.5", text(w, R.id.etVes));
		// A weight already in lb stays 131.5, and a height of 170 cm opens as 170 ÷ 2.54, about
		// 66.9 inch.
		assertEquals("66.9", text(w, R.id.etRost));
		w.findViewById(R.id.butSaveFizical).performClick();
		assertEquals("131.5 lb 66.9 inch", rows("SELECT UWeight, UUnitVes, UGrowth, UUnitRost FROM userdefault WHERE _DayId=?"));

		InputTemperatureActivity t = open(InputTemperatureActivity.class);
		assertEquals("97.9", text(t, R.id.etTemper));
		t.findViewById(R.id.butSaveTemp).performClick();
		// A save without edits must keep the stored 36.6, not a value converted back from the
		// shown 97.9.
		assertEquals("36.6", rows("SELECT UTemprete FROM userdefault WHERE _DayId=?"));
	}

	@Test
	public void temperatureArrowsStepInFahrenheitWithinFahrenheitBounds() {
		db.execSQL("UPDATE option SET OptValue='f' WHERE OptId=4");
		InputTemperatureActivity a = open(InputTemperatureActivity.class);
		a.findViewById(R.id.ivUpT).performClick();
		a.findViewById(R.id.ivUpT).performClick();
		// In Fahrenheit the default 36.6 shows as 97.9, and two steps of 0.1 give 98.1.
		assertEquals("98.1", text(a, R.id.etTemper));
		((EditText) a.findViewById(R.id.etTemper)).setText("90.6");
		a.findViewById(R.id.ivDownT).performClick(); // 90.5 is the bound
		assertEquals("90.6", text(a, R.id.etTemper));
	}

	@Test
	public void aCommaTemperatureFromThePeriodStartBoxOpensWhole() {
		db.execSQL("UPDATE userdefault SET UTemprete='36,6'");
		// A comma-written value in the row must still open as 36.6.
		assertEquals("36.6", text(open(InputTemperatureActivity.class), R.id.etTemper));
	}

	@Test
	public void clearedFieldsCountAsNoReading() {
		InputWeightActivity w = open(InputWeightActivity.class);
		((EditText) w.findViewById(R.id.etVes)).setText("");
		w.findViewById(R.id.radio_lb).performClick();
		// An empty weight field is taken as 0 when converting, so it shows 0.0 rather than
		// failing.
		assertEquals("0.0", text(w, R.id.etVes));
		InputTemperatureActivity t = open(InputTemperatureActivity.class);
		t.findViewById(R.id.radio_f).performClick();
		((EditText) t.findViewById(R.id.etTemper)).setText("");
		t.findViewById(R.id.butSaveTemp).performClick();
		// An empty temperature is saved as 0, so the day counts as having no reading.
		assertEquals("0", rows("SELECT UTemprete FROM userdefault WHERE _DayId=?"));
	}

	@Test
	public void weightArrowsStepTheTypedValues() {
		InputWeightActivity a = open(InputWeightActivity.class);
		((EditText) a.findViewById(R.id.etVes)).setText("132.0");
		((EditText) a.findViewById(R.id.etRost)).setText("160,0");
		a.findViewById(R.id.ivUp).performClick();
		a.findViewById(R.id.ivUp).performClick();
		a.findViewById(R.id.ivDown).performClick();
		a.findViewById(R.id.ivDownRost).performClick();
		// Arrows start from the typed text, and the comma in "160,0" is read as a decimal mark:
		// 132.0 up, up, down gives 132.5, and 160.0 down gives 159.5.
		assertEquals("132.5", text(a, R.id.etVes));
		assertEquals("159.5", text(a, R.id.etRost));
	}
}
