/*
 * Tests StatusService's ovulation reminder. Each start writes the bsp flag in "option" prefs and
 * the next ovulation date in my_settings (the O keys MainMenuActivity writes), starts the service
 * and waits for its thread. Progress is read from Thread.getAllStackTraces: a sleeping thread with
 * a StatusService frame counts as one loop resting after its check. That count tells the tests a
 * check finished and how many loops are alive.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvavio.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void postsOvulationReminderForTomorrow() throws Exception {
		start(true, 1);
		Notification n = null;
		// Polls for up to ten seconds, every 20 ms, because the notification can appear after
		// start returns.
		for (long end = System.currentTimeMillis() + 10000; n == null && System.currentTimeMillis() < end; Thread.sleep(20))
			n = shadowOf(nm).getNotification(1);
		assertTrue("no notification", n != null);
		// The notification's content intent must open MainMenuActivity.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainMenuActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void postsNothingWhenFlagOffOrDateFurther() throws Exception {
		// Neither a cleared flag with tomorrow's date nor a set flag two days ahead may post
		// notification 1.
		start(false, 1);
		start(true, 2);
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void aSecondStartKeepsOneLoopAndStoppingEndsIt() throws Exception {
		int before = sleepers();
		ServiceController<StatusService> s = start(true, 5);
		// A second start command, with startId 2, must not add a second loop.
		s.startCommand(0, 2);
		Thread.sleep(500);
		assertEquals(before + 1, sleepers());
		s.destroy();
		// After destroy, the sleeper count must fall back to its old value within ten seconds.
		for (long end = System.currentTimeMillis() + 10000; sleepers() > before && System.currentTimeMillis() < end; Thread.sleep(20));
		assertEquals(before, sleepers());
	}

	/** Stores the flag and the ovulation date, starts the service and waits until its check is done. */
	private ServiceController<StatusService> start(boolean bsp, int daysAhead) throws Exception {
		app.getSharedPreferences("option", 0).edit().putBoolean("bsp", bsp).commit();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysAhead);
		// lastUpdateTime is removed before each start.
		app.getSharedPreferences("my_settings", 0).edit().remove("lastUpdateTime")
				.putInt("newxDO", c.get(Calendar.DAY_OF_MONTH)).putInt("newxMO", c.get(Calendar.MONTH) + 1)
				.putInt("newxYO", c.get(Calendar.YEAR)).commit();
		int before = sleepers();
		ServiceController<StatusService> s = Robolectric.buildService(StatusService.class, new Intent(app, StatusService.class))
				.create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (sleepers() == before && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// Fails when no new sleeping service thread shows within ten seconds.
		assertTrue("check did not finish", sleepers() > before);
		return s;
	}

	/** Number of service threads sleeping after their check. */
	private static int sleepers() {
		int n = 0;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] st = e.getValue();
			// Only timed-waiting threads whose top frame is a sleep method count. The whole stack
			// is then searched for a frame whose class name starts with StatusService's, which
			// also matches its nested and anonymous classes.
			if (e.getKey().getState() != Thread.State.TIMED_WAITING || st.length == 0
					|| !st[0].getMethodName().startsWith("sleep")) continue;
			for (StackTraceElement f : st)
				if (f.getClassName().startsWith(StatusService.class.getName())) { n++; break; }
		}
		return n;
	}
}
