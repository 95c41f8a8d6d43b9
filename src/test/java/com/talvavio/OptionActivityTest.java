/*
 * Tests the options screen and supplies the database and dialog helpers that the other screen
 * tests import statically. The helpers open a fresh SQLHelper for each call and close it again.
 * They read and write the option table by OptId, add day rows, and press dialog buttons followed
 * by a looper idle. Each row of the screen is clicked, and the dialog it opens is reached as the
 * latest alert dialog. Every check then reads back option values, preferences, files or started
 * intents.
 */
package com.talvavio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.calrodex.womancalendar.R;
import com.michaelnovakjr.numberpicker.NumberPicker;
import com.service.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Built in the field initialiser, so JUnit makes a new options activity for each test method.
	 */
	private final Activity act = Robolectric.buildActivity(OptionActivity.class).setup().get();

	/**
	 * Returns column 0 of the first row as a string, so a count comes back as text such as 0, or
	 * null when there is no row.
	 */
	static String query(String sql) {
		SQLHelper h = new SQLHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = h.getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		h.close();
		return v;
	}

	static void exec(String sql) {
		SQLHelper h = new SQLHelper(RuntimeEnvironment.getApplication());
		h.getWritableDatabase().execSQL(sql);
		h.close();
	}

	static String opt(int id) {
		return query("SELECT OptValue FROM option WHERE OptId=" + id);
	}

	/**
	 * Stores one day with note n and kg and cm units; start marks it as a period start.
	 */
	static void addDay(int d, int m, int y, boolean start) {
		SQLHelper h = new SQLHelper(RuntimeEnvironment.getApplication());
		h.insertOrUpdayData(d, m, y, start, "n", null, null, 0, "kg", 0, "cm", 0, false, h.getWritableDatabase());
		h.close();
	}

	/**
	 * Clicks a settings row and returns the latest alert dialog; if the row opens none, this is
	 * whatever dialog was shown before.
	 */
	private AlertDialog open(int row) {
		act.findViewById(row).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The idle lets handlers posted by the button run before the caller asserts.
	 */
	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void ok(AlertDialog d) {
		click(d, AlertDialog.BUTTON_POSITIVE);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	@Test
	public void dialogsSaveUnitsWeekStartPeriodLengthAndNotification() {
		// The units dialog saves height, weight and temperature units into options 2, 3 and 4.
		AlertDialog d = open(R.id.rowConfig1);
		((RadioGroup) d.findViewById(R.id.radioGroupRost_opt)).check(R.id.radio_du_opt);
		((RadioGroup) d.findViewById(R.id.radioGroupVes_opt)).check(R.id.radio_lb_opt);
		((RadioGroup) d.findViewById(R.id.radioGroupTemper_opt)).check(R.id.radio_f_opt);
		ok(d);
		assertEquals("inch lb f", opt(2) + " " + opt(3) + " " + opt(4));
		// reopened, the dialog shows the stored units; back to metric
		d = open(R.id.rowConfig1);
		assertEquals(R.id.radio_f_opt, ((RadioGroup) d.findViewById(R.id.radioGroupTemper_opt)).getCheckedRadioButtonId());
		((RadioGroup) d.findViewById(R.id.radioGroupRost_opt)).check(R.id.radio_sm_opt);
		ok(d);
		assertEquals("cm lb f", opt(2) + " " + opt(3) + " " + opt(4));

		// In the week-start list, item 1 stores sunday and item 0 stores monday, both in option 1.
		shadowOf(open(R.id.rowConfig2)).clickOnItem(1);
		assertEquals("sunday", opt(1));
		shadowOf(open(R.id.rowConfig2)).clickOnItem(0);
		assertEquals("monday", opt(1));

		// The period-length picker starts at 5 and saves to the d_menst int in my_settings, which
		// the dialog reads back when reopened.
		d = open(R.id.rowConfig205);
		NumberPicker np = d.findViewById(R.id.num_picker_step);
		assertEquals(5, np.getCurrent());
		np.setCurrent(7);
		ok(d);
		assertEquals(7, prefs("my_settings").getInt("d_menst", 0));
		assertEquals(7, ((NumberPicker) open(R.id.rowConfig205).findViewById(R.id.num_picker_step)).getCurrent());

		((CheckBox) open(R.id.rowConfig206).findViewById(R.id.cbStartPeriod)).setChecked(true);
		// The checkbox writes bsp into the option preferences as soon as it changes, without any
		// OK press.
		assertTrue(prefs("option").getBoolean("bsp", false));
		CheckBox cb = open(R.id.rowConfig206).findViewById(R.id.cbStartPeriod);
		assertTrue(cb.isChecked());
		cb.setChecked(false);
		assertFalse(prefs("option").getBoolean("bsp", true));
	}

	@Test
	public void backupThenRestoreBringsBackADeletedDay() throws Exception {
		// After a start day is stored, the app database is copied to the data-directory path the
		// backup is expected to read.
		addDay(3, 4, 2026, true);
		File device = new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/databases/wc.db");
		device.getParentFile().mkdirs();
		Files.copy(app.getDatabasePath("wc.db").toPath(), device.toPath(), StandardCopyOption.REPLACE_EXISTING);

		// Backup, item 0, must leave only the zipped wc.dbz in external storage, with no loose
		// wc.db, and offer it in a send chooser as the attached stream.
		shadowOf(open(R.id.rowConfig3)).clickOnItem(0);
		File sd = Environment.getExternalStorageDirectory();
		File zip = new File(sd, "wc.dbz");
		assertTrue(zip.length() > 0);
		assertFalse(new File(sd, "wc.db").exists());
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(zip), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// kept in another folder under another name
		File kept = new File(sd, "old/mine.dbz");
		kept.getParentFile().mkdirs();
		Files.move(zip.toPath(), kept.toPath());
		// With every day row deleted, the row can come back only through the restore.
		exec("DELETE FROM userdefault");
		assertNull(query("SELECT UNote FROM userdefault"));
		// The restore must follow the picked path even with another name and folder, bring the row
		// back, toast success, and leave neither the archive nor a wc.db beside it.
		Intent pick = restore(kept);
		assertEquals("ar.com.daidalos.afiledialog.FileChooserActivity", pick.getComponent().getClassName());
		assertEquals("n", query("SELECT UNote FROM userdefault WHERE UDay=3 AND UMonth=4 AND UYear=2026 AND UStartPeriod=1"));
		assertEquals(app.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
		assertFalse(kept.exists() || new File(sd, "old/wc.db").exists());
	}

	/**
	 * Chooses restore, item 1, then answers the picker with RESULT_OK and the file path as the
	 * String extra OUTPUT_FILE_OBJECT.
	 */
	private Intent restore(File archive) {
		shadowOf(open(R.id.rowConfig3)).clickOnItem(1);
		Intent pick = shadowOf(act).getNextStartedActivity();
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("OUTPUT_FILE_OBJECT", archive.getAbsolutePath()));
		return pick;
	}

	@Test
	public void anArchiveWithoutTheDatabaseLeavesTheDataAndTheArchive() throws Exception {
		// A file with the archive's name but plain text inside must leave the stored day and the
		// file in place and toast the warning string.
		addDay(3, 4, 2026, true);
		File bad = new File(Environment.getExternalStorageDirectory(), "wc.dbz");
		bad.getParentFile().mkdirs();
		Files.write(bad.toPath(), "not an archive".getBytes());
		restore(bad);
		assertEquals("n", query("SELECT UNote FROM userdefault"));
		assertTrue(bad.exists());
		assertEquals(app.getString(R.string.str_warning), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageChoiceIsSavedAndRestartsTheMenu() {
		// Item 1 of the language list stores ru, restarts the menu and finishes this screen.
		shadowOf(open(R.id.rowConfig4)).clickOnItem(1);
		assertEquals("ru", prefs("my_settings").getString("lang", null));
		assertEquals(MainMenuActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void deleteAllEmptiesTablesAndResetsFirstVisit() {
		// A day row, a password, a pilldic row, the visit flag and both next dates are set first
		// so the reset can be checked on each one.
		addDay(3, 4, 2026, true);
		exec("UPDATE option SET OptValue='abcd' WHERE OptId=5");
		exec("INSERT INTO pilldic VALUES(1,'x')");
		prefs("my_settings").edit().putBoolean("hasVisited", true).putInt("newxDP", 3).putInt("newxDO", 17).commit();

		// The negative button keeps the data. The positive one empties userdefault and pilldic,
		// clears the password and the visit flag, and starts the menu.
		click(open(R.id.rowConfig9), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1", query("SELECT count(*) FROM userdefault"));
		ok(open(R.id.rowConfig9));
		assertEquals("0", query("SELECT count(*) FROM userdefault"));
		assertEquals("0", query("SELECT count(*) FROM pilldic"));
		assertEquals("", opt(5));
		assertFalse(prefs("my_settings").getBoolean("hasVisited", true));
		Intent menu = shadowOf(act).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// the menu drops the stored next dates, so the widget and the reminder forget them
		Robolectric.buildActivity(MainMenuActivity.class, menu).setup();
		assertFalse(prefs("my_settings").contains("newxDP") || prefs("my_settings").contains("newxDO"));
	}

	@Test
	public void rowsStartTheirScreensAndIntents() {
		// The feedback row sends an email chooser, and its address is checked as the first
		// EXTRA_EMAIL entry.
		act.findViewById(R.id.rowConfig8).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The rate row opens the market details link for this package.
		act.findViewById(R.id.rowConfig10).performClick();
		Intent rate = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

		// These two rows open the pregnancy and password screens directly, with no dialog.
		act.findViewById(R.id.rowConfig5).performClick();
		assertEquals(OptPregencyActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.rowConfig6).performClick();
		assertEquals(OptPassActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
