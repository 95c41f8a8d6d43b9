/*
 * A month picker bar with previous and next buttons and numeric month and year labels that start
 * at the current date. The class itself never handles clicks or changes the labels after
 * construction; callers reach the buttons and labels through the getters.
 */
package com.ralrazo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

import java.util.Date;

public class MonthChoosClass extends LinearLayout {

	private Button NextImg;
	private Button PrevImg;

	private TextView MonthIV;
	private TextView YearIV;

	public MonthChoosClass(Context cont) {
		super(cont);
		initClass();
	}

	public void initClass() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.month_choos_latout, this);

		NextImg = (Button) findViewById(R.id.iVnextm);
		PrevImg = (Button) findViewById(R.id.iVprevm);

		MonthIV = (TextView) findViewById(R.id.tVMonth);
		YearIV = (TextView) findViewById(R.id.tVYear);
		// The month is shown as 1 to 12 with no leading zero; for example, getMonth returning 2 is
		// shown as "3". The year is the full value.
		Date date = new Date();
		int MonthActual = date.getMonth() + 1;
		int YearActual = date.getYear() + 1900;
		MonthIV.setText(String.valueOf(MonthActual));
		YearIV.setText(String.valueOf(YearActual));

	}

	/**
	 * Colours only the two labels, not the buttons.
	 */
	public void setColorText(int color){
		MonthIV.setTextColor(color);
		YearIV.setTextColor(color);
	}
	
	public TextView getMonthView(){
		return MonthIV;
	}
	
	public TextView getYearView(){
		return YearIV;
	}
	
	public Button getNextButton(){
		return NextImg;
	}
	
	public Button getPrevButton(){
		return PrevImg;
	}
	
	
}
