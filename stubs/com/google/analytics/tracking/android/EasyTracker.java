/*
 * Stand-in for the Google Analytics EasyTracker, which no package registry serves. It counts the
 * activities in front and reports nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	private int started;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		started++;
	}

	public void activityStop(Activity activity) {
		started--;
	}
}
