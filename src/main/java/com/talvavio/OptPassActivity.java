/*
 * Sets or clears the password asked for at launch. The checkbox starts checked when
 * getConfig()[4][1] is non-empty, the same value MainMenuActivity reads before it asks. Save
 * either validates the two fields or takes an empty string, writes the value to option row 5 with
 * one UPDATE and closes the screen.
 */
package com.talvavio;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.service.ConfigurationApp;
import com.service.SQLHelper;
import com.service.TrackedActivity;
import com.calrodex.womancalendar.R;

/**
 * Sets or clears the start password, kept in the option table under OptId 5.
 */
public class OptPassActivity extends TrackedActivity implements View.OnClickListener {
	private CheckBox cbPass;
	private EditText etPass;
	private EditText etPassConf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opt_pass);
		findViewById(R.id.btn_back_in_pass).setOnClickListener(oclBack);
		cbPass = (CheckBox) findViewById(R.id.cbPass);
		etPass = (EditText) findViewById(R.id.optPass);
		etPassConf = (EditText) findViewById(R.id.optPassConf);
		cbPass.setChecked(new ConfigurationApp(getApplicationContext()).getConfig()[4][1].length() > 0);
		findViewById(R.id.butSavePass).setOnClickListener(this);
	}

	/**
	 * Checked: the two fields must be filled, four characters at least and equal. Unchecked: the
	 * password is cleared.
	 */
	@Override
	public void onClick(View v) {
		// The checks run in order: either field empty, then fewer than four characters, then a
		// mismatch. The first one that fails shows its toast and returns, so nothing is written.
		String pass = etPass.getText().toString();
		if (cbPass.isChecked()) {
			if (pass.length() == 0 || etPassConf.getText().length() == 0) {
				showToast(R.string.msg_field_not_empty);
				return;
			}
			if (pass.length() < 4) {
				showToast(R.string.msg_pass_tosmoll);
				return;
			}
			if (!pass.equals(etPassConf.getText().toString())) {
				showToast(R.string.msg_pass_not_match);
				return;
			}
		} else {
			// An unchecked box stores an empty string, and MainMenuActivity then skips the
			// password dialog.
			pass = "";
		}
		SQLHelper sql = new SQLHelper(this);
		SQLiteDatabase db = sql.getWritableDatabase();
		// The password goes in as a bound argument, exactly as typed, with no trimming.
		db.execSQL("UPDATE option SET OptValue=? WHERE OptId=5", new Object[] { pass });
		db.close();
		sql.close();
		showToast(R.string.msg_save_success);
		// The toast and finish come only after the database is closed, so a screen that reads the
		// config next sees the new value.
		finish();
	}

	private void showToast(int text) {
		Toast.makeText(getApplicationContext(), getString(text), Toast.LENGTH_SHORT).show();
	}
}
