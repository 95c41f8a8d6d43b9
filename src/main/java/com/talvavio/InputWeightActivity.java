/*
 * Edits one day's weight and height in the userdefault row keyed by the DAYID extra. onCreate
 * reads that row or, when there is none, the row just before the first row dated on or after the
 * day passed as DAY, MONTH and YEAR, and turns the values into kilograms and centimetres by their
 * stored unit names. It then converts them once to the units in the app configuration, checks the
 * matching radios, and only then attaches the unit listeners, which from then on convert the field
 * text when a radio changes. The arrows step the text by 0.5, and save writes the text as shown
 * with the checked unit names.
 */
package com.talvavio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.sql.Date;
import java.text.DecimalFormat;

public class InputWeightActivity extends TrackedActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	Cursor c;
	SQLHelper sql;
	SQLiteDatabase db;

	RadioGroup rgVes , rgRost;
	EditText etVes, etRost;
	Button UpVes, DownVes, UpRost, DownRost, save;
	/**
	 * Hold kilograms and centimetres after loading, then the displayed units once the
	 * configuration check has run; after that they follow the arrow steps.
	 */
	double ves, rost;
	/**
	 * Day, Month and Year come from the loaded row, or from the intent when the day has no row.
	 */
	int UnitRost = 1, UnitVes = 1, Day, Month, Year;
	String[] dataCurrentDay ;
	String[][] configuration;
	RadioButton rbR1, rbR2, rbV1, rbV2;
	String DAyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_weight);
		
		DAyId = getIntent().getStringExtra("DAYID");
		
		rgVes = (RadioGroup) findViewById(R.id.radioGroupVes);
		UpVes = (Button) findViewById(R.id.ivUp);
		DownVes = (Button) findViewById(R.id.ivDown);
		UpVes.setOnClickListener(this);
		DownVes.setOnClickListener(this);
		etVes = (EditText) findViewById(R.id.etVes);	
		
		rgRost = (RadioGroup) findViewById(R.id.radioGroupRost);
		UpRost = (Button) findViewById(R.id.ivUpRost);
		DownRost = (Button) findViewById(R.id.ivDownRost);
		UpRost.setOnClickListener(this);
		DownRost.setOnClickListener(this);
		etRost = (EditText) findViewById(R.id.etRost);
		
		findViewById(R.id. btn_back_in_w).setOnClickListener(oclBack);
		
		dbOpen();
		// The day id is quoted here, while save joins it unquoted.
		String where = "_DayId" + "=" + "'"+ DAyId + "'";
		c=db.query("userdefault", new String[] {"UDay", "UMonth", "UYear", "UWeight",
				"UGrowth", "UUnitVes","UUnitRost"}, where, null, null, null, null);
		// Filled only from an earlier row; when none is found they stay null and ves and rost keep
		// their default 0.
		Double pv=null, pr = null;
		String puv = null, pur = null;
		DecimalFormat f = new DecimalFormat("##0.0");
		if (c.moveToFirst()) {
			Double v = c.getDouble(c.getColumnIndex("UWeight"));
			Double r = c.getDouble(c.getColumnIndex("UGrowth"));
			String uv = c.getString(c.getColumnIndex("UUnitVes"));
			String ur = c.getString(c.getColumnIndex("UUnitRost"));
			Day = c.getInt(c.getColumnIndex("UDay"));
			Month = c.getInt(c.getColumnIndex("UMonth"));
			Year = c.getInt(c.getColumnIndex("UYear"));
			
			// A reading exists if either value is above 0.1; for example, 154.3 with unit "lb"
			// gives 154.3 × 0.45359237 = 70.0 kg. Any unit other than "kg" or "cm" is treated as
			// pounds or inches.
			if ((v > 0.1) | (r > 0.1)) {
				if (uv.intern() != "kg".intern()) {
					ves = v *0.45359237;
				} else {
					ves = v;
				}
				if (ur.intern() != "cm".intern()) {
					rost = r/0.393700787;
				} else {
					rost = r;
				}
			} else {
				ves = 0;
				rost = 0;
			}
		} else {
			// With no row for this day, rows are walked in date order to take values from the row
			// just before the first one not earlier than NowD, the day handed in as DAY, MONTH
			// and YEAR.
			String order = "UYear"+"," + "UMonth"+ "," + "UDay";
			Day = getIntent().getIntExtra("DAY", 0);
			Month = getIntent().getIntExtra("MONTH", 0);
			Year = getIntent().getIntExtra("YEAR", 0);
			c.close();
			c=db.query("userdefault", new String[] {"UDay", "UMonth", "UYear", "UWeight",
					"UGrowth", "UUnitVes","UUnitRost"}, null, null, null, null, order);
			// The deprecated java.sql.Date constructor counts the year from 1900 and the month
			// from 0, hence the two offsets.
			Date NowD = new Date(Year-1900, Month-1, Day);
			if (c.moveToFirst()) {
				// If every row is earlier than NowD, the loop ends without taking any values.
				for (int i = 0; i<c.getCount(); i++) {
					int u_day = c.getInt(c.getColumnIndex("UDay"));
					int u_month = c.getInt(c.getColumnIndex("UMonth"));
					int u_year = c.getInt(c.getColumnIndex("UYear"));
					Date CurD = new Date(u_year-1900, u_month-1, u_day);
					// Not after means CurD falls on or after NowD.
					if (!NowD.after(CurD)) {						
						// the first row has none before it
						if (!c.moveToPrevious()) break;
						pv=c.getDouble(c.getColumnIndex("UWeight"));
						pr=c.getDouble(c.getColumnIndex("UGrowth"));
						puv=c.getString(c.getColumnIndex("UUnitVes"));
						pur=c.getString(c.getColumnIndex("UUnitRost"));
						break;
					}
					c.moveToNext();						
				}
			}
			// pv, pr, puv and pur are set together, so either unit being found means the numbers
			// are present.
			if ((puv != null) | (pur != null)) {
				if ((pv > 0.1) | (pr > 0.1)) {
					if (puv.intern() != "kg".intern()) {
						ves = pv*0.45359237;
					} else {
						ves = pv;
					}
					if (pur.intern() != "cm".intern()) {
						rost = pr/0.393700787;
					} else {
						rost = pr;
					}
				} else {
					ves=0;
					rost=0;
				}
			}
		}
		dbClose();
		
		rbR1=(RadioButton) findViewById(R.id.radio_sm);
		rbR2=(RadioButton) findViewById(R.id.radio_du);
		rbV1=(RadioButton) findViewById(R.id.radio_kg);
		rbV2=(RadioButton) findViewById(R.id.radio_lb);
		
		ConfigurationApp ca= new ConfigurationApp(getApplicationContext());
		configuration = ca.getConfig();
		// Config row 1 holds the height unit and row 2 the weight unit. The radios are checked
		// before the listeners are set, since check reports to them more than once; the values
		// are converted here once.
		if (configuration[1][1].intern() == "inch".intern()) {
			rgRost.check(R.id.radio_du);
			// For example, 170 cm becomes 66.9 inches once formatted.
			rost = rost * 0.393700787;
		}
		if (configuration[2][1].intern() == "lb".intern()) {
			rgVes.check(R.id.radio_lb);
			// For example, 70 kg becomes 154.3 lb once formatted.
			ves = ves / 0.45359237;
		}
		etVes.setText(f.format(ves));
		etRost.setText(f.format(rost));
		rgVes.setOnCheckedChangeListener(this);
		rgRost.setOnCheckedChangeListener(this);
		save = (Button) findViewById(R.id.butSaveFizical);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is saved as shown, in the displayed unit, next to its unit name;
				// loading later converts it back to kilograms and centimetres by that name.
				String rost = etRost.getText().toString();
				String ves = etVes.getText().toString();
				// A unit stays null if neither radio in its group is checked.
				String unitrost = null, unitves = null;
				int id = rgVes.getCheckedRadioButtonId();
				if (id == R.id.radio_kg) {
					unitves = "kg";
				} else if (id == R.id.radio_lb) {
					unitves = "lb";
				}
				 id = rgRost.getCheckedRadioButtonId();
				if (id == R.id.radio_du) {
					unitrost = "inch";
				} else if (id == R.id.radio_sm) {
					unitrost = "cm";
				}
				dbOpen();
				ContentValues cv = new ContentValues();
				cv.put("UUnitRost", unitrost);
				cv.put("UUnitVes", unitves);
				cv.put("UWeight", ves);
				cv.put("UGrowth", rost);
				String where = "_DayId" + "=" + DAyId;
				db.update("userdefault", cv, where, null);
				dbClose();
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		DecimalFormat f = new DecimalFormat("##0.0");
		switch (v.getId()) {
		case R.id.ivUp:
			// Weight goes up by 0.5 with no upper bound.
			ves = parseDecimal(etVes.getText().toString()) + 0.5;
			etVes.setText(f.format(ves));
			break;
		case R.id.ivDown:
			ves = parseDecimal(etVes.getText().toString());
			// Lowering needs a value above 0.5, so 0.4 stays 0.4 and 0.8 becomes 0.3; the value
			// never goes negative.
			if (ves >0.5) {
				ves = ves -  0.5;
			}
			etVes.setText(f.format(ves));
			break;
		case R.id.ivUpRost:
			rost = parseDecimal(etRost.getText().toString()) + 0.5;
			etRost.setText(f.format(rost));
			break;
		case R.id.ivDownRost:
			// Height, like weight, is only lowered while above 0.5.
			rost = parseDecimal(etRost.getText().toString());
			if (rost > 0.5) {
				rost = rost - 0.5;
			}
			etRost.setText(f.format(rost));
			break;
		}		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the text is converted; the arrows step from the text.
		switch (checkedId) {
		// Both weight radios go to changUnit(1), which looks up which one is now checked.
		case R.id.radio_kg:
			changUnit(1);
			break;
		case R.id.radio_lb:
			changUnit(1);
			break;
		case R.id.radio_sm:
			changUnit(2);
			break;
		case R.id.radio_du:
			changUnit(2);
			break;
		}
	}
	protected void dbOpen() {
		dbClose();
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}
	/**
	 * Every step checks for null, so dbOpen can call this before anything has been opened.
	 */
	protected void dbClose() {
		if (c != null)
			c.close();
		if (db != null && db.isOpen())
			db.close();
		if (sql != null)
			sql.close();
	}
	void changUnit (int quantity) { // 1 - вес, 2 - рост
		DecimalFormat f = new DecimalFormat("##0.0");
		if (quantity == 1) {
			// The checked radio is the new unit, while the text still holds the value in the old
			// one.
			int checked = rgVes.getCheckedRadioButtonId();
			double tmpd = parseDecimal(etVes.getText().toString());
			switch (checked) {
			case R.id.radio_kg:{
				// Pounds to kilograms: 154.3 × 0.45359237 gives 70.0.
				etVes.setText(f.format(tmpd * 0.45359237));
			}
				break;
			case R.id.radio_lb:{
				// Kilograms to pounds: 70 / 0.45359237 gives 154.3.
				etVes.setText(f.format(tmpd/0.45359237));
			}
				break;
			}
		} else if (quantity == 2){
			int checked = rgRost.getCheckedRadioButtonId();
			double tmpd = parseDecimal(etRost.getText().toString());
			switch (checked) {
			case R.id.radio_sm:{
				// Inches to centimetres: 66.9 / 0.393700787 gives 169.9.
				etRost.setText(f.format(tmpd/0.393700787));
			}
				break;
			case R.id.radio_du:{
				// Centimetres to inches: 170 × 0.393700787 gives 66.9.
				etRost.setText(f.format(tmpd * 0.393700787));
			}
				break;
			}
		}
	}
	double parseDecimal(String text) {
		// Accepts comma decimals. Empty or non-numeric text, a cleared field, counts as 0.
		try {
			return Double.parseDouble(text.replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
