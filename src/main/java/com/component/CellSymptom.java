/*
 * A row view that inflates its layout into itself and exposes the label and rating bar inside it,
 * for callers to fill and read.
 */
package com.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

public class CellSymptom extends RelativeLayout {
	
	TextView tv;
	RatingBar rb;

	public CellSymptom(Context context) {
		super(context);
		initComponent();
		// Lookups must follow initComponent, because the child views exist only after the layout
		// has been inflated into this view.
		tv = (TextView)findViewById(R.id.textViewSymptom);
		rb = (RatingBar)findViewById(R.id.FRBSymptom);
	}

	private void initComponent() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.symptom_coll_layout, this);
	}

	public TextView getTextView() {
		return tv;
	}

	public RatingBar getRatingBar() {
		return rb;
	}

	public void setText(String text) {
		tv.setText(text);
	}


}
