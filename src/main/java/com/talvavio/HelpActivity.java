/*
 * Shows the help layout and closes the screen from either the back button, through the inherited
 * oclBack listener, or the help button, which calls finish.
 */
package com.talvavio;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

/**
 * Help screen
 */
public class HelpActivity extends TrackedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		
		findViewById(R.id.btn_back_help).setOnClickListener(oclBack);
    
        Button but = (Button)findViewById (R.id.butHelp);
          but.setOnClickListener(new View.OnClickListener() {  
          	 @Override
          	 public void onClick (View v) {
          		HelpActivity.this.finish();
          	 };
          });
        
	}

}
