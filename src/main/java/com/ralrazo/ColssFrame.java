/*
 * A calendar cell view holding a day-of-month label, a day-of-cycle label and five marker images.
 * Its layout is inflated into itself once at construction and each child is cached in a field.
 * Callers fill a cell through the setters and getters, and reset it with clearCell before reuse.
 */
package com.ralrazo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

public class ColssFrame extends RelativeLayout {

	private TextView day;
	private TextView dayOfcircl;

	private ImageView firstImg;
	private ImageView secondImg;
	private ImageView thirdImg;
	private ImageView fourthImg;
	private ImageView fifthImg;

	public ColssFrame(Context cont) {
		super(cont);
		initColss();
	}

	/**
	 * Inflation must come before the lookups, otherwise findViewById finds none of the children.
	 */
	private void initColss() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.colss_layout, this);

		day = (TextView) findViewById(R.id.tVday);
		dayOfcircl = (TextView) findViewById(R.id.tVdayOfCircl);

		firstImg = (ImageView) findViewById(R.id.iVfirst);
		secondImg = (ImageView) findViewById(R.id.iVsecond);
		thirdImg = (ImageView) findViewById(R.id.iVthird);
		fourthImg = (ImageView) findViewById(R.id.iVfourth);
		fifthImg = (ImageView) findViewById(R.id.iVfifth);
	}

	/**
	 * Unlike the cached children, the cell layout is looked up again on each call.
	 */
	public RelativeLayout getCell() {
		return (RelativeLayout) findViewById(R.id.CellLayout);
	}
	
	public ImageView getFirstImg() {
		return firstImg;
	}

	public ImageView getSecondImg() {
		return secondImg;
	}

	public ImageView getThirdImg() {
		return thirdImg;
	}

	public ImageView getFourthImg() {
		return fourthImg;
	}
	
	public ImageView getfifthImg() {
		return fifthImg;
	}



	public void setDay(String dayOfMonth) {
		day.setText(dayOfMonth);
	}

	public void setDayOfCircle(String dayOfCircle) {
		dayOfcircl.setText(dayOfCircle);
	}
	
	public TextView getDayTextView() {
		return day;
	}
	
	public TextView getDayOfCircleTextView() {
		return dayOfcircl;
	}

	/**
	 * Empties both labels and hides the markers with INVISIBLE, which keeps their space in the
	 * layout so a cleared cell keeps its size.
	 */
	public void clearCell() {
		day.setText("");
		dayOfcircl.setText("");
		
		firstImg.setVisibility(android.view.View.INVISIBLE);
		secondImg.setVisibility(android.view.View.INVISIBLE);
		thirdImg.setVisibility(android.view.View.INVISIBLE);
		fourthImg.setVisibility(android.view.View.INVISIBLE);
		fifthImg.setVisibility(android.view.View.INVISIBLE);
	}

}
