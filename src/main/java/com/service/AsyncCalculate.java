/*
 * Runs one cycle recomputation on a background thread. Any exception is logged under tag "t1" and
 * swallowed, so the caller gets neither a result nor an error.
 */
package com.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Recomputes the cycle days (CalculateDayOfCircle.prognozFlower) off the UI thread.
 */
public class AsyncCalculate extends AsyncTask<Void, Void, Void> {
	private final Context context;

	public AsyncCalculate(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			new CalculateDayOfCircle(context).prognozFlower();
		} catch (Exception e) {
			Log.d("t1", e.toString());
		}
		return null;
	}
}
