/*
 * Part of a small working replacement for the AChartEngine time chart, which no package registry
 * serves; written from what GrafikActivity calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The (date, value) points of one line, in the order they are added. */
public class TimeSeries {
	private final String title;
	private final List<Date> x = new ArrayList<Date>();
	private final List<Double> y = new ArrayList<Double>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public void add(Date date, double value) {
		x.add(date);
		y.add(value);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return x.size();
	}

	public double getX(int index) {
		return x.get(index).getTime();
	}

	public double getY(int index) {
		return y.get(index);
	}
}
