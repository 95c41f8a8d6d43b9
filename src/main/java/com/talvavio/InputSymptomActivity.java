/*
 * Shows one rateable row per entry of the symptom string array for the day whose id arrives as the
 * DAYID extra, fills the rows from that day's rows in the symptom table, and saves the current
 * ratings when asked. Each rating bar carries its row index as view id, so onRatingChanged writes
 * into SymptValueAr at that index, and save hands the whole array to SQLHelper.addSimptom. The
 * back button, the hardware back key and save all finish with RESULT_OK and echo the DAY, MONTH
 * and YEAR extras, each -1 when not passed in.
 */
package com.talvavio;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.component.CellSymptom;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

public class InputSymptomActivity extends TrackedActivity implements RatingBar.OnRatingBarChangeListener {
	
	/**
	 * Cursor from the last query; dbClose closes it along with the database and helper.
	 */
	Cursor c;
	SQLHelper sql;
	SQLiteDatabase db;
	
	LinearLayout llSympt;
	String[] SymptStrAr;
	/**
	 * Parallel to SymptStrAr by index; an entry stays null until its rating bar reports a change.
	 */
	String[] SymptValueAr ;
	Button save;
	
	/**
	 * Joined unquoted into the where clause of the symptom query.
	 */
	String DayId;
	/**
	 * Row 0 holds each stored row's second column, used as a row index, and row 1 its third
	 * column, the rating; there is one column per cursor row.
	 */
	String[][] ArrayDataIn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_symptom);
		llSympt = (LinearLayout) findViewById (R.id.llSymptomM);
		SymptStrAr = getResources().getStringArray(R.array.symptom);
		SymptValueAr = new String [SymptStrAr.length];
		DayId = getIntent().getStringExtra("DAYID");
		findViewById(R.id.btn_back_in_sy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int day = getIntent().getIntExtra("DAY", -1);
				int month =getIntent().getIntExtra("MONTH", -1);
			    int year =getIntent().getIntExtra("YEAR", -1);
				Intent data = new Intent();
				data.putExtra("DAY", day);
			    data.putExtra("MONTH", month);
			    data.putExtra("YEAR", year);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		// Local only; after onCreate a row is reached through the id of its rating bar.
		CellSymptom[] CellS = new CellSymptom[SymptStrAr.length];
		
		for (int i=0;i<SymptStrAr.length;i++){
			
			CellS[i]=new CellSymptom (getApplicationContext());
			CellS[i].setText(SymptStrAr[i]);
			// A 2-pixel line goes before every row but the first, and one more follows the last
			// row, so every row has a line below it.
			if (i != 0) {
				  LinearLayout t1 = new LinearLayout(getApplicationContext());
				  t1.setBackgroundColor(getResources().getColor(R.color.line_color));
				  LinearLayout.LayoutParams layoutParams = 
						    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				  layoutParams.setMargins(8, 4, 8, 4);
				  t1.setLayoutParams(layoutParams);
				  llSympt.addView(t1);
				 }
			llSympt.addView(CellS[i]);
			
			CellS[i].getRatingBar().setNumStars(4);
			CellS[i].getRatingBar().setOnRatingBarChangeListener(this);
			// This id is the index onRatingChanged writes to, so it must match the row's position
			// in SymptStrAr.
			CellS[i].getRatingBar().setId(i);
		}
		LinearLayout t1 = new LinearLayout(getApplicationContext());
		t1.setBackgroundColor(getResources().getColor(R.color.line_color));
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		layoutParams.setMargins(8, 4, 8, 4);
		 t1.setLayoutParams(layoutParams);
		 llSympt.addView(t1);
		
		//---------------------BD
		dbOpen();
		String where = "SyDayId" +"=" + DayId;
		c=db.query("symptom", null, where, null, null, null, "SyId");
		ArrayDataIn = new String [2][c.getCount()];
		if (c.moveToFirst()){
			for (int i=0 ; i < c.getCount(); i++) {
				ArrayDataIn[0][i]=c.getString(1);
				ArrayDataIn[1][i]=c.getString(2);
				c.moveToNext();
			}
			for (int i=0; i<ArrayDataIn[0].length; i++){
				// The stored index must lie within 0 to SymptStrAr.length - 1. RatingBar reports
				// programmatic setRating to its listener too, so loaded ratings also land in
				// SymptValueAr and are passed back on save.
				CellS[Integer.parseInt(ArrayDataIn[0][i])].getRatingBar().setRating(Float.parseFloat(ArrayDataIn[1][i]));
			}
		}
		dbClose();
		save = (Button) findViewById(R.id.butSaveSymptom);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbOpen();
				// Rows neither loaded nor touched pass null here.
				sql.addSimptom(DayId, SymptValueAr, db);
				dbClose();
				int day = getIntent().getIntExtra("DAY", -1);
				int month =getIntent().getIntExtra("MONTH", -1);
			    int year =getIntent().getIntExtra("YEAR", -1);
				Intent data = new Intent();
				data.putExtra("DAY", day);
			    data.putExtra("MONTH", month);
			    data.putExtra("YEAR", year);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// A rating within 0.01 of 1 is turned into 0, so a single star counts as none; for
		// example, tapping the first star resets the bar and stores "0.0".
		boolean b1 = (rating > 0.99);
		boolean b2 = (rating < 1.01);
		
		if (b1 & b2) {
			ratingBar.setRating(0);
			rating = 0;
		}
		int id = ratingBar.getId();
		// String.valueOf on a float, so 3 stars become "3.0".
		SymptValueAr[id] = String.valueOf(rating);
	}
	/**
	 * db and sql are used unchecked, so this must only follow dbOpen.
	 */
	protected void dbClose() {
		if (c != null)
			c.close();
		db.close();
		sql.close();
	}
	
	protected void dbOpen() {
		// Each open builds a fresh helper, released again in dbClose.
		sql = new SQLHelper(this);
		db = sql.getWritableDatabase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 int day = getIntent().getIntExtra("DAY", -1);
			 int month =getIntent().getIntExtra("MONTH", -1);
			 int year =getIntent().getIntExtra("YEAR", -1);
			 Intent data = new Intent();
			    data.putExtra("DAY", day);
			    data.putExtra("MONTH", month);
			    data.putExtra("YEAR", year);
				setResult(RESULT_OK, data);
				finish();
	      }
	      // super still runs after finish, so the key is also handled by the default behaviour.
	      return super.onKeyDown(keyCode, event);
	}
}
