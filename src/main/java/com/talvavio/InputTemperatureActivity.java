package com.talvavio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.text.DecimalFormat;

/**
 * Edits one day's UTemprete in userdefault. Values are stored in Celsius with a dot decimal.
 */
public class InputTemperatureActivity extends TrackedActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	Cursor c;
	SQLHelper sql;
	SQLiteDatabase db;

	EditText etTemper;
	RadioGroup rgTemper;
	Button ivUp, ivDown, save;
	/**
	 * Shown when the day has no stored temperature above 1.
	 */
	double temper = 36.6; // f 97.9
	String DAyId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_temperature);
		initComponent();
	}
	private void initComponent() {
		rgTemper = (RadioGroup) findViewById(R.id.radioGroupTemper);
		ivUp = (Button) findViewById(R.id.ivUpT);
		ivDown = (Button) findViewById(R.id.ivDownT);
		etTemper = (EditText) findViewById(R.id.etTemper);
		DAyId = getIntent().getStringExtra("DAYID");
		findViewById(R.id.btn_back_in_t).setOnClickListener(oclBack);
		String where = "_DayId" + "=" + "'"+ DAyId + "'";
		dbOpen();
		c=db.query("userdefault", new String[] {"UDay", "UMonth", "UYear",
				 "UTemprete"}, where, null, null, null, null);
		if (c.moveToFirst()) {
			// The start and sex boxes store '36,6'; a comma decimal is read whole, as in the graph.
			String stored = c.getString(c.getColumnIndex("UTemprete"));
			Double tmp = stored != null && stored.contains(",") ? parseDecimal(stored) : c.getDouble(c.getColumnIndex("UTemprete"));
			// Values of 1 or less count as unset, so the default stays.
			if (tmp > 1) {
				temper=tmp;
			}
		}
		dbClose();
		DecimalFormat f = new DecimalFormat("##0.0");
		ivUp.setOnClickListener(this);
		ivDown.setOnClickListener(this);
		ConfigurationApp ca= new ConfigurationApp(getApplicationContext());
		String [][] config = ca.getConfig();
		// Config row 3, column 1 holds the unit. The radio is checked before the listener is set,
		// since check reports to it more than once; the value is converted here once, e.g. 36.6
		// becomes 97.9. The 47 limit only switches a value that still looks like Celsius.
		if (config[3][1].intern() == "f".intern()) {
			if (temper < 47.0) {
				rgTemper.check(R.id.radio_f);
				temper = 32 + 1.8 * temper;
			}
		} else if (config[3][1].intern() == "c".intern()){
			if (temper > 47.0) {
				rgTemper.check(R.id.radio_c);
			}
		}
		etTemper.setText(f.format(temper));
		rgTemper.setOnCheckedChangeListener(this);
		save = (Button) findViewById(R.id.butSaveTemp);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temperat=etTemper.getText().toString();
				if (rgTemper.getCheckedRadioButtonId()==R.id.radio_f && temperat.length() > 0) {
					// Fahrenheit input is saved as Celsius, e.g. (97.9 - 32) / 1.8 = 36.61, which
					// is stored as "36.6". A cleared field is saved as 0, no reading, in both units.
					temperat = String.valueOf((parseDecimal(temperat) - 32)/1.8);
				}
				double t = parseDecimal(temperat);
				dbOpen();
				DecimalFormat f = new DecimalFormat("##.#");
				ContentValues cv = new ContentValues();
				String s=f.format(t);
				// DecimalFormat follows the locale separator. Commas become dots so the stored
				// text parses as a number.
				s=toDotDecimal(s);
				cv.put("UTemprete", s);
				String where = "_DayId" + "=" + DAyId;
				db.update("userdefault", cv, where, null);
				dbClose();
				finish();
			}
		});
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		DecimalFormat f = new DecimalFormat("##.#");
		int checked = group.getCheckedRadioButtonId();
		double tmpd = parseDecimal(etTemper.getText().toString());
		switch (checked) {
		case R.id.radio_c:{
			etTemper.setText(f.format((tmpd - 32)/1.8));
		}
			break;
		case R.id.radio_f:{
			etTemper.setText(f.format(32 + 1.8*tmpd));
		}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		DecimalFormat f = new DecimalFormat("##.#");
		// The bounds are 32.5 and 43 in Celsius, 90.5 and 109.4 in Fahrenheit.
		boolean inF = rgTemper.getCheckedRadioButtonId() == R.id.radio_f;
		double low = inF ? 90.5 : 32.5, high = inF ? 109.4 : 43;
		switch (v.getId()) {
		case R.id.ivUpT:{
			String upText = etTemper.getText().toString();
			temper = parseDecimal(upText);
			temper=temper+0.1;
			// The displayed value only changes while the stepped value lies strictly between the
			// bounds of the checked unit. The temper field is updated either way.
			if ((temper > low) & (temper<high)) {
				etTemper.setText(f.format(temper));
			}
		}
			break;
		case R.id.ivDownT:{
			String downText = etTemper.getText().toString();
			temper = parseDecimal(downText);
			temper=temper-0.1;
			if ((temper > low) & (temper<high)) {
				etTemper.setText(f.format(temper));
			}
		}
			break;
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
	String toDotDecimal(String text) {
		return text.replace(',', '.');
	}
	protected void dbOpen() {
		// Closes any earlier cursor and connection before opening a new one.
		dbClose();
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}
	protected void dbClose() {
		if (c != null)
			c.close();
		if (db != null && db.isOpen())
			db.close();
		if (sql != null)
			sql.close();
	}
}
