package com.component;

/**
 * A date of a period start: day, 1-based month and year.
 */
public class ThreeInt {
	public final int day;
	public final int month;
	public final int year;

	public ThreeInt(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
}
