/*
 * Lets the user tick any of the moods in the spirits string array for the day in DAYID and save
 * them. onCreate reads that day's rows from the spirits table into checkout, indexed by mood
 * position, then builds one row per mood with icon, name and checkbox, followed by a divider. A
 * row click flips both the flag and its checkbox. Save passes checkout to SQLHelper.ChangSpirits.
 * Every exit returns RESULT_OK with the DAY, MONTH and YEAR extras, or -1 for any that is missing.
 */
package com.talvavio;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

import java.util.ArrayList;

public class InputSpiritsActivity extends TrackedActivity {

	String moods[];
	int moodIcons[];
	/**
	 * One flag per mood, at the same index as moods and moodIcons; it is read when saving.
	 */
	boolean checkout[];
	SQLHelper sql;
	SQLiteDatabase db;
	String DayId;
	Cursor c;
	Button save;
	LinearLayout SpiritsLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_spirits);
		findViewById(R.id.btn_back_in_sp).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int day = getIntent().getIntExtra("DAY", -1);
						int month = getIntent().getIntExtra("MONTH", -1);
						int year = getIntent().getIntExtra("YEAR", -1);

						Intent intent = new Intent();
						intent.putExtra("DAY", day);
						intent.putExtra("MONTH", month);
						intent.putExtra("YEAR", year);
						setResult(RESULT_OK, intent);
						finish();
					}
				});

		moods = getResources().getStringArray(R.array.spirits);
		// Indexes 0 to 6 are written, so the spirits array must hold at least seven entries, in
		// the same order as these icons.
		moodIcons = new int[moods.length];
		moodIcons[0] = R.drawable.ic_sm1_happy;
		moodIcons[1] = R.drawable.ic_sm2_inlove;
		moodIcons[2] = R.drawable.ic_sm3_sad;
		moodIcons[3] = R.drawable.ic_sm4_angry;
		moodIcons[4] = R.drawable.ic_sm5_indifferent;
		moodIcons[5] = R.drawable.ic_sm6_disappointing;
		moodIcons[6] = R.drawable.ic_sm7_sleeping;
		SpiritsLay = (LinearLayout) findViewById(R.id.SpiritsLayout);
		getDayID();
		dbOpen();
		// Selects only the rows stored for this day.
		String whereStr = "DayId" + "=" + DayId + ";";
		c = db.query("spirits", null, whereStr, null, null,
				null, null);
		if (c.moveToFirst()) {
			int t = moods.length;
			ArrayList<String> checkoutlist = new ArrayList<String>();
			do {

				// Column 0 holds a mood index as text. Example: rows "0" and "3" set checkout[0]
				// and checkout[3].
				checkoutlist.add(c.getString(0));
			} while (c.moveToNext());
			checkout = new boolean[t];
			for (int j = 0; j < checkoutlist.size(); j++)
				checkout[Integer.parseInt(checkoutlist.get(j))] = true;

		} else
			checkout = new boolean[moods.length];
		dbClose();

		for (int i = 0; i < moods.length; i++) {

			LayoutInflater li = LayoutInflater
					.from(getApplicationContext());
			View customView = li.inflate(R.layout.spirits_coll_layout, null);
			TextView tv = (TextView) customView
					.findViewById(R.id.textViewSpirit);
			tv.setText(moods[i]);

			ImageView iv = (ImageView) customView
					.findViewById(R.id.imageViewSpirit);
			iv.setImageResource(moodIcons[i]);

			// the checkbox id is derived from the row id so the row click can find it
			CheckBox cb = (CheckBox) customView.findViewById(R.id.cbSpr);
			cb.setId((10000 - i));
			// The row id is the mood index. Example: mood 2 gets row id 2 and checkbox id 9998.
			customView.setId(i);

			if (checkout[i])
				cb.setChecked(true);
			customView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						int posit = v.getId();


							// Searches the whole activity, so the row's own checkbox is found
							// through the derived id.
							CheckBox cb = (CheckBox) findViewById(10000
									- posit);
							// Flips the flag and the checkbox together so they stay in step.
							if (checkout[posit]) {
								checkout[posit] = false;
								cb.setChecked(false);
							} else if (!checkout[posit]) {
								checkout[posit] = true;
								cb.setChecked(true);
							}
						}
			});

			customView.setPadding(8, 4, 8, 4);
			SpiritsLay.addView(customView);
			// Adds a divider 2 pixels high after each row.
			LinearLayout t1 = new LinearLayout(getApplicationContext());
			t1.setBackgroundColor(getResources().getColor(R.color.line_color));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2);
			layoutParams.setMargins(8, 4, 8, 4);
			t1.setLayoutParams(layoutParams);
			SpiritsLay.addView(t1);

		}
		save = (Button) findViewById(R.id.butSaveMood);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveData();
				int day = getIntent().getIntExtra("DAY", -1);
				int month = getIntent().getIntExtra("MONTH", -1);
				int year = getIntent().getIntExtra("YEAR", -1);

				Intent intent = new Intent();
				intent.putExtra("DAY", day);
				intent.putExtra("MONTH", month);
				intent.putExtra("YEAR", year);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * Reads DAYID again before writing, so the current extra is used.
	 */
	private void saveData() {
		getDayID();
		dbOpen();
		sql.ChangSpirits(DayId, checkout, db);
		dbClose();

	}

	/**
	 * DayId keeps its previous value, null at first, when the intent has no extras.
	 */
	private void getDayID() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {

			DayId = intent.getStringExtra("DAYID");
		}
	}

	protected void dbClose() {
		if (c != null)
			c.close();
		db.close();
		sql.close();
	}

	/**
	 * Opens a new helper on each call; dbClose releases it together with the cursor.
	 */
	protected void dbOpen() {
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the back button, without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int day = getIntent().getIntExtra("DAY", -1);
			int month = getIntent().getIntExtra("MONTH", -1);
			int year = getIntent().getIntExtra("YEAR", -1);

			Intent intent = new Intent();
			intent.putExtra("DAY", day);
			intent.putExtra("MONTH", month);
			intent.putExtra("YEAR", year);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
