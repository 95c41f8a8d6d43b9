/*
 * Small working replacement for the number picker widget of com.michaelnovakjr.numberpicker,
 * which no package registry serves: a "-" button, the number and a "+" button, stepping a whole
 * number by one. Written from what its callers use: inflation from a layout, setCurrent and
 * getCurrent.
 */
package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout implements View.OnClickListener {
	private final Button decrement;
	private final Button increment;
	private final TextView text;
	private int current;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrement = new Button(context);
		decrement.setText("-");
		decrement.setOnClickListener(this);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setMinEms(3);
		increment = new Button(context);
		increment.setText("+");
		increment.setOnClickListener(this);
		addView(decrement);
		addView(text);
		addView(increment);
		setCurrent(1);
	}

	@Override
	public void onClick(View v) {
		// a count of days: it does not go below 1
		setCurrent(v == increment ? current + 1 : Math.max(1, current - 1));
	}

	public void setCurrent(int value) {
		current = value;
		text.setText(String.valueOf(value));
	}

	public int getCurrent() {
		return current;
	}
}
