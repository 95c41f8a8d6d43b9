/*
 * Runs a background thread for as long as the service lives. At most once a day, the thread checks
 * whether calculate_calendar.daysBetweenTwoDates reports 1 between today and a stored date, and if
 * the bsp option is set it posts a notification that opens MainMenuActivity. The last check time
 * and the stored date come from the my_settings preferences, and the flag comes from the option
 * preferences. The thread sleeps four hours between passes and ends when onDestroy interrupts it.
 */
package com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.ralrazo.calculate_calendar;
import com.calrodex.womancalendar.R;
import com.talvavio.MainMenuActivity;

import java.util.Date;

public class StatusService extends Service {
	/**
	 * These fields are written only by the loop thread on each daily pass; they hold today's date
	 * and the stored NextO date for the comparison.
	 */
	int Day = 0;
	int Month = 0;
	int Year = 0;
	int DayNextO = 0;
	int MonthNextO = 0;
	int YearNextO = 0;
	SQLHelper sql;
	SQLiteDatabase db;
    Cursor c;
    String DayID;
    String[] dataCurrentDay;
    final String LOG_TAG = "t1";
    private static final String MY_SETTINGS = "my_settings";
    Thread loop;

    public void onCreate() {
    	super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand");
        // The first start command launches the loop; later ones find it running.
        showStatus();
        
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
        // The loop ends with the service; the next start makes a new one.
        if (loop != null) loop.interrupt();
        Log.d(LOG_TAG, "onDestroy");
    }

    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind");
        return null;
    }

    void showStatus() {
        Log.d(LOG_TAG, "showStat1");
        // Guards against a second thread when start commands repeat; the reference is never
        // cleared, so one instance runs at most one loop.
        if (loop != null) return;
        loop = new Thread(new Runnable() {
            public void run() {
                while (true) {
					SharedPreferences sp = getSharedPreferences(MY_SETTINGS, MODE_PRIVATE);
					
				    long lastUpdateTime = sp.getLong("lastUpdateTime", 0);
				    // Runs only when more than a day has passed since the saved time; with no
				    // saved value, the default of 0 makes the first pass run at once.
				    if (DateUtils.DAY_IN_MILLIS + lastUpdateTime < System.currentTimeMillis()) {
		                // The new time is saved before the date check, so a day that sends no
		                // notification still counts as checked.
		                lastUpdateTime = System.currentTimeMillis();
		    	    
				    SharedPreferences ss = getSharedPreferences(MY_SETTINGS, MODE_PRIVATE);
		    	    SharedPreferences.Editor editor = ss.edit();
		    	    editor.putLong("lastUpdateTime", lastUpdateTime);
		    	    editor.commit();
		    	    Date datecur = new Date();
		    	    // Date counts months from 0 and years from 1900, hence the +1 and the +1900.
		    	    Day = datecur.getDate();
		    	    Month = datecur.getMonth()+1;
		    	    Year = datecur.getYear()+1900;
		    	    DayNextO = sp.getInt("newxDO", 1);
		    	    MonthNextO = sp.getInt("newxMO", 1);
		    	    YearNextO = sp.getInt("newxYO", 2013);
		    	    calculate_calendar cc = new calculate_calendar();
		    	    // The single & evaluates both sides; a notification needs a day count of
		    	    // exactly 1 and the bsp option, which defaults to false.
		    	    if (cc.daysBetweenTwoDates(Day,Month,Year,DayNextO,MonthNextO,YearNextO)==1 & getSharedPreferences("option", MODE_PRIVATE).getBoolean("bsp", false)){
		    	        // получаем системный сервис
		    	        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		    	        int icon = R.drawable.ic_launcher;
		    	        CharSequence tickerText = getString(R.string.notification_title);
		    	        long when = System.currentTimeMillis();

		    	        // создаем объект нотификации
		    	        Notification notif = new Notification(icon, tickerText, when);

		    	        CharSequence contentTitle = getString(R.string.notification_title);
		    	        CharSequence contentText = getString(R.string.notification_ovulation);

		    	        Intent notifIntent = new Intent(StatusService.this, MainMenuActivity.class);
		    	        PendingIntent contentIntent = PendingIntent.getActivity(StatusService.this, 0,    notifIntent, 0);

		    	        //вместо остального текста - то что отобразится при разворачивании статус бара

		    	        notif.setLatestEventInfo(StatusService.this, contentTitle, contentText, contentIntent);
		    	        notif.flags |= Notification.FLAG_AUTO_CANCEL;
		    	        // The fixed id 1 makes a new notification replace one that is still shown,
		    	        // and FLAG_AUTO_CANCEL removes it when tapped.
		    	        nm.notify(1, notif);
		    	    }
				}
		    	// An interrupt from onDestroy, even one that arrives outside the sleep, makes the
		    	// sleep throw so the loop breaks.
		    	try {
					// Sleeps 4 hours, so a due daily check can be up to 4 hours late.
					Thread.sleep(4 * DateUtils.HOUR_IN_MILLIS);
				} catch (InterruptedException e) {
					Log.d(LOG_TAG,e.toString());
					break;
				}
                }
            }
        });
        loop.start();
    }
}
