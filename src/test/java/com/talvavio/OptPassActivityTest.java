/*
 * Tests the password screen and the lock it puts on the main menu, using the static database
 * helpers of OptionActivityTest, where option 5 holds the password. Each save result is read back
 * as the text of the latest toast. The lock is driven through the password dialog the menu shows
 * at start-up.
 */
package com.talvavio;

import static com.talvavio.OptionActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrodex.womancalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OptPassActivityTest {
	/**
	 * The activity that save reads its fields from, so it must be built before save is called.
	 */
	private Activity act;

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Fills both fields, presses save and returns the latest toast text; a press that shows no
	 * toast returns the previous toast instead.
	 */
	private String save(String pass, String conf) {
		((EditText) act.findViewById(R.id.optPass)).setText(pass);
		((EditText) act.findViewById(R.id.optPassConf)).setText(conf);
		act.findViewById(R.id.butSavePass).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Types into whichever alert dialog was shown last, presses its positive button through click
	 * (which idles the looper) and returns that dialog so callers can compare it with the next
	 * one.
	 */
	private AlertDialog enter(String pass) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.optPass)).setText(pass);
		click(d, AlertDialog.BUTTON_POSITIVE);
		return d;
	}

	@Test
	public void saveChecksTheFieldsThenStoresOrClearsThePassword() {
		// With the box unchecked nothing is stored. Once checked, an empty field, a three-letter
		// password and a mismatch are each refused, and only a matching four-letter pair is stored
		// and finishes the screen.
		act = Robolectric.buildActivity(OptPassActivity.class).setup().get();
		CheckBox cb = act.findViewById(R.id.cbPass);
		assertFalse(cb.isChecked());
		cb.setChecked(true);
		assertEquals(str(R.string.msg_field_not_empty), save("", ""));
		assertEquals(str(R.string.msg_field_not_empty), save("abcd", ""));
		assertEquals(str(R.string.msg_pass_tosmoll), save("abc", "abc"));
		assertEquals(str(R.string.msg_pass_not_match), save("abcd", "abce"));
		assertEquals("", opt(5));
		assertFalse(act.isFinishing());
		assertEquals(str(R.string.msg_save_success), save("abcd", "abcd"));
		assertEquals("abcd", opt(5));
		assertTrue(act.isFinishing());

		// Reopened, the box reflects the stored password; unchecking it and saving with empty
		// fields clears option 5.
		act = Robolectric.buildActivity(OptPassActivity.class).setup().get();
		cb = act.findViewById(R.id.cbPass);
		assertTrue(cb.isChecked());
		cb.setChecked(false);
		save("", "");
		assertEquals("", opt(5));
	}

	@Test
	public void mainMenuAsksForThePasswordBeforeItsButtonsWork() {
		// The password and the visit flag are set so the password dialog is the only one. A period
		// start five days ahead gives the menu exactly one status item to show once it is
		// unlocked.
		exec("UPDATE option SET OptValue='abcd' WHERE OptId=5");
		RuntimeEnvironment.getApplication().getSharedPreferences("my_settings", 0).edit()
				.putBoolean("hasVisited", true).commit();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 5);
		addDay(next.get(Calendar.DAY_OF_MONTH), next.get(Calendar.MONTH) + 1, next.get(Calendar.YEAR), true);
		act = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		LinearLayout status = act.findViewById(R.id.llStatusList);
		assertEquals(0, status.getChildCount()); // nothing shows behind the password
		// A wrong entry must toast, show a new dialog and keep the options button from starting
		// anything while locked.
		AlertDialog first = enter("abce");
		assertEquals(str(R.string.msg_not_pass), ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		act.findViewById(R.id.butMainOption).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());

		assertEquals(0, status.getChildCount());
		// The right password must be accepted on the same dialog without opening another, load the
		// single status item and let the buttons start their screens.
		assertSame(again, enter("abcd"));
		assertEquals(1, status.getChildCount());
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
		act.findViewById(R.id.butMainOption).performClick();
		assertEquals(OptionActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// A fresh menu whose password dialog is cancelled must finish.
		act = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(act.isFinishing());
	}
}
