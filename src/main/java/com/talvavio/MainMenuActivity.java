package com.talvavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.component.ItemStatusSimple;
import com.ralrazo.calculate_calendar;
import com.service.CalculateDayOfCircle;
import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.StatusService;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.Date;
import java.util.Locale;

/**
 * Launcher screen: four buttons to the other screens and the status (next period, next
 * ovulation). The password, when one is set, and the first-visit question come first.
 */
public class MainMenuActivity extends TrackedActivity implements View.OnClickListener {
	private static final String MY_SETTINGS = "my_settings";

	private SharedPreferences sp;
	private SQLHelper sql;
	private SQLiteDatabase db;
	private LinearLayout llStatus;
	/** True while the password has not been given; the buttons do nothing then. */
	private boolean locked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(MY_SETTINGS, MODE_PRIVATE);
		// the language chosen in OptionActivity.setLocale, applied before any view is made
		String lang = sp.getString("lang", null);
		if (lang != null) {
			Resources res = getResources();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale(lang);
			res.updateConfiguration(conf, res.getDisplayMetrics());
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_menu);
		startService(new Intent(this, StatusService.class));

		findViewById(R.id.butMainCalend).setOnClickListener(this);
		findViewById(R.id.butMainGraf).setOnClickListener(this);
		findViewById(R.id.butMainNote).setOnClickListener(this);
		findViewById(R.id.butMainOption).setOnClickListener(this);
		llStatus = (LinearLayout) findViewById(R.id.llStatusList);

		String pass = new ConfigurationApp(getApplicationContext()).getConfig()[4][1];
		if (pass.length() > 0) {
			locked = true;
			askPassword(pass);
		} else {
			checkFirstVisit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// behind the password dialog nothing of the cycle shows
		if (!locked)
			showStatus();
	}

	@Override
	public void onClick(View v) {
		if (locked)
			return;
		switch (v.getId()) {
		case R.id.butMainCalend:
			startActivity(new Intent(this, CalendarActivity.class));
			break;
		case R.id.butMainGraf:
			startActivity(new Intent(this, GrafikActivity.class));
			break;
		case R.id.butMainNote:
			startActivity(new Intent(this, ChronicleActivity.class));
			break;
		case R.id.butMainOption:
			startActivity(new Intent(this, OptionActivity.class));
			break;
		}
	}

	/**
	 * A wrong password asks again; cancel closes the app.
	 */
	void askPassword(final String pass) {
		View dv = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
		final EditText input = (EditText) dv.findViewById(R.id.optPass);
		new AlertDialog.Builder(this).setView(dv)
				.setTitle(getString(R.string.title_dialog_login))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (input.getText().toString().equals(pass)) {
							locked = false;
							showStatus();
							checkFirstVisit();
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.msg_not_pass), Toast.LENGTH_SHORT).show();
							askPassword(pass);
						}
					}
				})
				.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).show();
	}

	/**
	 * Until a first day is given, "hasVisited" stays false and the question comes at every start.
	 */
	void checkFirstVisit() {
		if (sp.getBoolean("hasVisited", false))
			return;
		View dv = LayoutInflater.from(this).inflate(R.layout.dialog_first_input, null);
		final DatePicker dp = (DatePicker) dv.findViewById(R.id.datePicker);
		new AlertDialog.Builder(this).setView(dv)
				.setTitle(getString(R.string.title_dialo_add_firstday))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						saveFirstDay(dp.getDayOfMonth(), dp.getMonth() + 1, dp.getYear());
					}
				})
				.setNegativeButton(getString(R.string.dialog_cancel), null).show();
	}

	/**
	 * Stores the day as a period start, with the units of the option table, and computes the
	 * cycle from it.
	 */
	void saveFirstDay(int day, int month, int year) {
		String[][] config = new ConfigurationApp(getApplicationContext()).getConfig();
		dbOpen();
		sql.insertOrUpdayData(day, month, year, true, " ", null, null, 0, config[2][1], 0, config[1][1], 0, false, db);
		dbClose();
		new CalculateDayOfCircle(getApplicationContext()).prognozFlower();
		sp.edit().putBoolean("hasVisited", true).commit();
		showStatus();
	}

	/**
	 * Shows the next period start and the next ovulation from today on, and keeps their dates in
	 * my_settings for the widget and StatusService; a date with none ahead is removed there.
	 */
	void showStatus() {
		llStatus.removeAllViews();
		Date now = new Date();
		int[] today = { now.getDate(), now.getMonth() + 1, now.getYear() + 1900 };
		dbOpen();
		addStatus("UStartPeriod", 1, "P", R.string.LogNextPeriod, R.drawable.background_small_cell_m, today);
		addStatus("UFlower", 2, "O", R.string.LogNextOvu, R.drawable.flower_red_icon, today);
		dbClose();
	}

	private void addStatus(String column, int value, String key, int text, int icon, int[] today) {
		Cursor c = db.query("userdefault", new String[] { "UDay", "UMonth", "UYear" },
				column + "=? AND UYear*10000+UMonth*100+UDay>=CAST(? AS INTEGER)",
				new String[] { String.valueOf(value), String.valueOf(today[2] * 10000 + today[1] * 100 + today[0]) },
				null, null, "UYear,UMonth,UDay", "1");
		if (c.moveToFirst()) {
			int day = c.getInt(0), month = c.getInt(1), year = c.getInt(2);
			sp.edit().putInt("newxD" + key, day).putInt("newxM" + key, month).putInt("newxY" + key, year).commit();
			int left = new calculate_calendar().daysBetweenTwoDates(today[0], today[1], today[2], day, month, year);
			ItemStatusSimple item = new ItemStatusSimple(this);
			item.setImage(icon);
			item.setText(getString(text, String.format("%02d/%02d/%d", day, month, year), left));
			llStatus.addView(item);
		} else {
			sp.edit().remove("newxD" + key).remove("newxM" + key).remove("newxY" + key).commit();
		}
		c.close();
	}

	protected void dbOpen() {
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}

	protected void dbClose() {
		db.close();
		sql.close();
	}
}
