/*
 * Robolectric tests of GrafikActivity, which charts the weight, growth and temperature stored in
 * userdefault one year at a time. start seeds four rows around the current year and opens the
 * activity; shown reads the single chart's series back by reflection as day.month=value pairs. The
 * tests check which days give points under each tab, the conversion from lb and to Fahrenheit, the
 * year buttons resetting the tab, and, by drawing into a recording Canvas, that x labels and
 * points lie on one linear date scale.
 */
package com.talvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calrodex.womancalendar.R;
import com.service.SQLHelper;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GrafikActivityTest {
	// the app takes the year from the real clock
	static final int Y = Calendar.getInstance().get(Calendar.YEAR);

	private GrafikActivity start() {
		// Rows go in by raw SQL so odd stored forms can be tested: a weight in lb, a temperature
		// written with a comma, an empty weight and a zero growth, plus one row in the previous
		// year.
		String[] rows = { // day, month, year, weight, growth, temperature, weight unit
				"20,3," + Y + ",62,170,36.9,'kg'",
				"1,6," + (Y - 1) + ",70,168,36.5,'kg'",
				"5,1," + Y + ",132.2773573,0,'36,6','lb'",
				"15,2," + Y + ",'',171,37.2,'kg'" };
		android.database.sqlite.SQLiteDatabase db =
				new SQLHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String r : rows)
			db.execSQL("INSERT INTO userdefault (UDay,UMonth,UYear,UWeight,UGrowth,UTemprete,UUnitVes,UUnitRost)"
					+ " VALUES(" + r + ",'cm')");
		db.close();
		// The activity is built after the rows exist, so its first load already sees them.
		return Robolectric.buildActivity(GrafikActivity.class).setup().get();
	}

	/** The points of the one chart shown, as "day.month=value" in series order. */
	private String shown(GrafikActivity a) throws Exception {
		assertEquals(1, a.llChartContainer.getChildCount());
		// The chart's data are read from GraphicalView's private dataset field by reflection.
		Field f = GraphicalView.class.getDeclaredField("dataset");
		f.setAccessible(true);
		XYMultipleSeriesDataset d = (XYMultipleSeriesDataset) f.get(a.llChartContainer.getChildAt(0));
		assertEquals(1, d.getSeriesCount());
		TimeSeries s = d.getSeriesAt(0);
		// Each point reads as day.month=value, e.g. "20.3=62.0"; Locale.ROOT keeps a point as the
		// decimal mark.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getItemCount(); i++)
			b.append(new SimpleDateFormat("d.M").format(new Date((long) s.getX(i))))
					.append(String.format(Locale.ROOT, "=%.1f ", s.getY(i)));
		return b.toString().trim();
	}

	@Test
	public void showsThisYearsWeightsInDateOrderAndTabsSwapSeries() throws Exception {
		GrafikActivity a = start();
		assertEquals(String.valueOf(Y), ((TextView) a.findViewById(R.id.TextViewYear)).getText().toString());
		// 132.28 lb shown as 60 kg; the day with an empty weight adds no point
		assertEquals("5.1=60.0 20.3=62.0", shown(a));
		a.findViewById(R.id.ButTabItem2).performClick();
		assertEquals("15.2=171.0 20.3=170.0", shown(a)); // growth 0 adds no point
		a.findViewById(R.id.ButTabItem3).performClick();
		// The comma-written '36,6' is read as 36.6, and this tab keeps all three days.
		assertEquals("5.1=36.6 15.2=37.2 20.3=36.9", shown(a));
		a.findViewById(R.id.ButTabItem1).performClick();
		assertEquals("5.1=60.0 20.3=62.0", shown(a));
	}

	@Test
	public void temperatureIsShownInTheOptionUnit() throws Exception {
		GrafikActivity a = start();
		android.database.sqlite.SQLiteDatabase db =
				new SQLHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Option row 4 set to 'f' switches the chart to Fahrenheit; it is written only after the
		// activity has opened.
		db.execSQL("UPDATE option SET OptValue='f' WHERE OptId=4");
		// a day without a reading stays off the chart in Fahrenheit too
		db.execSQL("INSERT INTO userdefault (UDay,UMonth,UYear,UWeight,UGrowth,UTemprete,UUnitVes,UUnitRost) VALUES(10,2," + Y + ",0,0,0,'kg','cm')");
		db.close();
		// Moving a year forward and back reloads the year, so the new option and the new row are
		// picked up.
		a.findViewById(R.id.NextYear).performClick();
		a.findViewById(R.id.PrevYear).performClick();
		a.findViewById(R.id.ButTabItem3).performClick();
		// 36.6 × 1.8 + 32 = 97.88 gives 97.9, 37.2 gives 98.96 and so 99.0, 36.9 gives 98.42 and
		// so 98.4.
		assertEquals("5.1=97.9 15.2=99.0 20.3=98.4", shown(a));
	}

	@Test
	public void prevYearShowsLastYearAndResetsTabToWeight() throws Exception {
		GrafikActivity a = start();
		a.findViewById(R.id.ButTabItem3).performClick();
		a.findViewById(R.id.PrevYear).performClick();
		assertEquals(String.valueOf(Y - 1), ((TextView) a.findViewById(R.id.TextViewYear)).getText().toString());
		// The year change resets the chosen tab to 1, the weight series, although tab 3 was
		// active.
		assertEquals(1, a.radio);
		assertEquals("1.6=70.0", shown(a));
		a.findViewById(R.id.ButTabItem2).performClick();
		assertEquals("1.6=168.0", shown(a));
	}

	/**
	 * Native graphics mode runs the drawing through real Android graphics code instead of no-op
	 * stubs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartDrawsWithAndWithoutPoints() throws Exception {
		GrafikActivity a = start();
		draw(a);
		a.findViewById(R.id.NextYear).performClick();
		// The next year has no rows, so the chart is empty and drawing it must still succeed.
		assertEquals("", shown(a));
		draw(a);
	}

	@Test
	public void eachXLabelNamesTheDateAtItsPlace() throws Exception {
		GrafikActivity a = start();
		// Points are given in date order, the order in which their circles are drawn.
		checkXLabels(a, Y, new GregorianCalendar(Y, 0, 5), new GregorianCalendar(Y, 2, 20));
		a.findViewById(R.id.PrevYear).performClick(); // a year with one point
		checkXLabels(a, Y - 1, new GregorianCalendar(Y - 1, 5, 1));
	}

	/** The x labels differ, and the places of the labels and the points follow their dates alike. */
	private void checkXLabels(GrafikActivity a, int year, Calendar... points) throws Exception {
		final List<String> labels = new ArrayList<String>();
		final List<Float> labelX = new ArrayList<Float>(), pointX = new ArrayList<Float>();
		// This Canvas records centred text, taken as the x-axis labels, and the x of each circle,
		// taken as the points, instead of painting them.
		draw(a, new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (paint.getTextAlign() == Paint.Align.CENTER) {
					labels.add(text);
					labelX.add(x);
				}
			}

			@Override
			public void drawCircle(float x, float y, float r, Paint paint) {
				pointX.add(x);
			}
		});
		// At least three labels are needed, all of them different.
		assertTrue(labels.size() >= 3);
		assertEquals(labels.size(), new HashSet<String>(labels).size());
		// Labels are parsed as dd-MMM with the shown year appended, since they carry no year
		// themselves.
		long[] t = new long[labels.size()];
		for (int i = 0; i < t.length; i++)
			t[i] = new SimpleDateFormat("dd-MMM yyyy").parse(labels.get(i) + " " + year).getTime();
		// Pixels per millisecond come from the first two labels; e.g. labels at x=100 and x=160
		// one day apart give 60/86400000, and a date two days after the first label must then sit
		// at x=220, within half a pixel.
		double perMs = (labelX.get(1) - labelX.get(0)) / (double) (t[1] - t[0]);
		for (int i = 0; i < t.length; i++)
			assertEquals(labelX.get(0) + (t[i] - t[0]) * perMs, labelX.get(i), 0.5);
		for (int i = 0; i < points.length; i++)
			assertEquals(labelX.get(0) + (points[i].getTimeInMillis() - t[0]) * perMs, pointX.get(i), 0.5);
	}

	private void draw(GrafikActivity a) {
		draw(a, new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}

	private void draw(GrafikActivity a, Canvas canvas) {
		// Measuring and laying out at a fixed 480×400, the bitmap's size, gives the chart a known
		// area independent of the activity window.
		View v = a.llChartContainer.getChildAt(0);
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 400);
		v.draw(canvas);
	}
}
