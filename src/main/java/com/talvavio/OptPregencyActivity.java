/*
 * Turns pregnancy mode on or off. The start date is kept in a Calendar that the date button edits.
 * On stores flag "1", the start and an end 280 days later, while Off stores flag "0" and today as
 * the end. Each save writes option rows through one UPDATE per row, closes the database and starts
 * AsyncCalculate so the cycle days are recomputed with the new range. showMode then rereads the
 * flag to set the message.
 */
package com.talvavio;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.service.AsyncCalculate;
import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.Calendar;

/**
 * Pregnancy mode, kept in the option table: OptId 8 "1" while on, 9 to 11 the day, month and
 * year it began, 12 to 14 those of its end.
 */
public class OptPregencyActivity extends TrackedActivity implements View.OnClickListener {
	/** A pregnancy lasts 280 days. */
	static final int DURATION = 280;

	/**
	 * Today by default. The stored start replaces it in onCreate and the picker changes it later;
	 * Off never reads it.
	 */
	private Calendar start = Calendar.getInstance();
	private Button butDate;
	private TextView tvMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opt_pregency);
		findViewById(R.id.btn_back_in_preg).setOnClickListener(oclBack);
		butDate = (Button) findViewById(R.id.butPregnancyDate);
		tvMsg = (TextView) findViewById(R.id.tvMsgPreg);
		butDate.setOnClickListener(this);
		findViewById(R.id.butOnPregnancy).setOnClickListener(this);
		findViewById(R.id.butOffPregnancy).setOnClickListener(this);
		// while the mode is on, the stored start (options 9 to 11) is shown, not today
		String[][] config = new ConfigurationApp(getApplicationContext()).getConfig();
		// Config rows are zero-based, so [7] is OptId 8 and [8], [9], [10] are OptId 9, 10, 11
		// (day, month, year). The stored month is 1-based and Calendar's is 0-based, hence the
		// minus one.
		if (config[7][1].equals("1"))
			start.set(Integer.parseInt(config[10][1]), Integer.parseInt(config[9][1]) - 1, Integer.parseInt(config[8][1]));
		showDate();
		showMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butPregnancyDate:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker and Calendar both use 0-based months, so the values are set
					// unchanged.
					start.set(year, month, day);
					showDate();
				}
			}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.butOnPregnancy:
			// A clone is needed because add would otherwise move start, and the button would then
			// show the end date.
			Calendar end = (Calendar) start.clone();
			// Calendar.add carries over month and year ends, so the end is exactly DURATION days
			// after the start, whatever month it falls in.
			end.add(Calendar.DAY_OF_MONTH, DURATION);
			save("1", start, end);
			Toast.makeText(getApplicationContext(), getString(R.string.msg_mode_preg_on), Toast.LENGTH_SHORT).show();
			break;
		case R.id.butOffPregnancy:
			// Off leaves rows 9 to 11 as they were and records today in rows 12 to 14 as the end.
			save("0", null, Calendar.getInstance());
			break;
		}
	}

	/**
	 * Stores the flag, the start when one is given and the end, then recomputes the cycle.
	 */
	private void save(String flag, Calendar from, Calendar to) {
		SQLHelper sql = new SQLHelper(this);
		SQLiteDatabase db = sql.getWritableDatabase();
		setOption(db, 8, flag);
		if (from != null)
			setDate(db, 9, from);
		setDate(db, 12, to);
		db.close();
		sql.close();
		// The database is closed before the task starts, so the background recomputation reads the
		// rows just written.
		new AsyncCalculate(getApplicationContext()).execute();
		showMode();
	}

	/**
	 * Writes three consecutive rows: firstId holds the day, firstId + 1 the 1-based month and
	 * firstId + 2 the year. A firstId of 9 gives rows 9, 10, 11, and 12 gives 12, 13, 14.
	 */
	private void setDate(SQLiteDatabase db, int firstId, Calendar date) {
		setOption(db, firstId, String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
		setOption(db, firstId + 1, String.valueOf(date.get(Calendar.MONTH) + 1));
		setOption(db, firstId + 2, String.valueOf(date.get(Calendar.YEAR)));
	}

	private void setOption(SQLiteDatabase db, int id, String value) {
		db.execSQL("UPDATE option SET OptValue=? WHERE OptId=?", new Object[] { value, id });
	}

	private void showDate() {
		butDate.setText(getString(R.string.dialog_pragnancy_date) + ": " + String.format("%02d/%02d/%d",
				start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.MONTH) + 1, start.get(Calendar.YEAR)));
	}

	private void showMode() {
		// Index 7 is OptId 8, the flag that save writes.
		boolean on = new ConfigurationApp(getApplicationContext()).getConfig()[7][1].equals("1");
		tvMsg.setText(getString(on ? R.string.msg_mode_preg_on : R.string.dialog_pragnancy_not));
	}
}
