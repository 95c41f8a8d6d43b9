/*
 * A base Activity that opens a crash-reporting session and starts analytics tracking in onStart,
 * then stops both in onStop, so any subclass gets them by extending it. It also offers oclBack, a
 * click listener that finishes the activity.
 */
package com.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;

@SuppressLint("Registered")
public class TrackedActivity extends Activity {
	    /**
	     * This is an overload, not an override: the framework still calls onCreate(Bundle), and
	     * MenuLevel is ignored.
	     */
	    protected void onCreate(Bundle savedInstanceState, String MenuLevel) {
	        super.onCreate(savedInstanceState);
	    }
	 @Override
	protected void onStart() {
		super.onStart();
		
		//* Initializing Bug Sense module *//
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		//* Starting Google Analytics Tracker *//
		
		   EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		//* Stopping Google Analytics Tracker *//
		
        EasyTracker.getInstance().activityStop(this);
        
		//* Closing Bug Sense session *//
		
        BugSenseHandler.closeSession(this);
	}
	
	 public View.OnClickListener oclBack = new View.OnClickListener() {
		    public void onClick(View v) {
		    	finish();
		    }
		};
}
