/*
 * Seeds my_settings with a next ovulation (O keys) and next period (P keys) date under the names
 * MainMenuActivity.addStatus writes. It then creates a widget through Robolectric's shadow
 * AppWidgetManager and checks the text shown and where a tap leads.
 */
package com.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.talvavio.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetWCTest {
	@Test
	public void updateShowsNextDatesAndTapOpensMainMenu() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("my_settings", 0).edit()
				.putInt("newxDO", 5).putInt("newxMO", 3).putInt("newxYO", 2027)
				.putInt("newxDP", 14).putInt("newxMP", 11).putInt("newxYP", 2027).commit();

		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		int id = shadowOf(awm).createWidget(WidgetWC.class, R.layout.widget);
		View v = shadowOf(awm).getViewFor(id);

		// Only day and month are shown, zero-padded, so 5 and 3 become "05/03". tv11 holds the
		// ovulation date and tv21 the period date.
		assertEquals("05/03", ((TextView) v.findViewById(R.id.tv11)).getText().toString());
		assertEquals("14/11", ((TextView) v.findViewById(R.id.tv21)).getText().toString());

		// A tap on the widget's root view must start MainMenuActivity.
		v.findViewById(R.id.widget).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
	}
}
