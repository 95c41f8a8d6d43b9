/*
 * A home-screen widget provider that shows two day/month dates kept in shared preferences. On each
 * update it first gives every widget id a tap handler that opens MainMenuActivity. It then reads
 * the saved day and month values and formats each as DD/MM. Finally it pushes one combined view,
 * with the same tap handler, to all ids.
 */
package com.component;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrodex.womancalendar.R;
import com.talvavio.MainMenuActivity;

import java.util.Date;

@SuppressLint("WorldWriteableFiles")
public class WidgetWC extends AppWidgetProvider {

	/* Текущая день */
	int Day = 0;
	int Month = 0;
	int Year = 0;

	/* Отчетная дата овуляции */
	int DayNextO = 0;
	int MonthNextO = 0;
	int YearNextO = 0;

	/* Отчетная дата менструации */
	int DayNextP = 0;
	int MonthNextP = 0;
	int YearNextP = 0;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// This loop gives each widget its tap handler at once; the combined update further down
		// replaces these views.
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent intent = new Intent(context, MainMenuActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			views.setOnClickPendingIntent(R.id.widget, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

		Log.d("t1", "onUpdate");

		// These are deprecated Date getters: getMonth is zero-based and getYear counts from 1900,
		// hence the adjustments.
		Date datecur = new Date();
		Day = datecur.getDate();
		Month = datecur.getMonth() + 1;
		Year = datecur.getYear() + 1900;

		// Until these keys exist, both dates fall back to day 1, month 1, so the widget shows
		// 01/01.
		SharedPreferences prefs = context.getSharedPreferences("my_settings",
				Context.MODE_PRIVATE);

		DayNextO = prefs.getInt("newxDO", 1);
		MonthNextO = prefs.getInt("newxMO", 1);
		YearNextO = prefs.getInt("newxYO", 2013);

		DayNextP = prefs.getInt("newxDP", 1);
		MonthNextP = prefs.getInt("newxMP", 1);
		YearNextP = prefs.getInt("newxYP", 2013);

		String strNextODate = "";
		// Pads day and month to two digits: day 5 and month 11 give "05/11", day 12 and month 3
		// give "12/03"; the year is never shown.
		if (DayNextO < 10) {
			strNextODate += "0";
		}
		strNextODate += String.valueOf(DayNextO) + "/";

		if (MonthNextO < 10) {
			strNextODate += "0";
			strNextODate += String.valueOf(MonthNextO);
		} else {
			strNextODate += String.valueOf(MonthNextO);
		}

		String strNextPDate = "";
		if (DayNextP < 10) {
			strNextPDate += "0";
		}
		strNextPDate += String.valueOf(DayNextP) + "/";

		if (MonthNextP < 10) {
			strNextPDate += "0";
			strNextPDate += String.valueOf(MonthNextP);
		} else {
			strNextPDate += String.valueOf(MonthNextP);
		}

		// Создать объект RemoteView
		RemoteViews widgetView = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// Настроить внешний вид виджета
		widgetView.setTextViewText(R.id.tv11, strNextODate);
		widgetView.setTextViewText(R.id.tv21, strNextPDate);
		// this update replaces the views above, so it carries the tap too
		widgetView.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(context, 0, new Intent(context, MainMenuActivity.class), 0));

		// Обновить виджет
		appWidgetManager.updateAppWidget(appWidgetIds, widgetView);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

}
