/*
 * Builds SQLite strftime expressions over a column of millisecond timestamps.
 */
package com.component;

public class V {
	public static final int D = 1;
	public static final int M = 2;
	public static final int Y = 3;

	/**
	 * Divides by 1000 because 'unixepoch' expects seconds; a dmy other than D, M or Y returns the
	 * empty initial string.
	 */
	public static String getDateBD(int dmy, String dateName) {
		String date = "";
		switch (dmy) {
		case D:
			date = "strftime('%d', " + dateName + "/ 1000, 'unixepoch')";
			break;
		case M:
			date = "strftime('%m', " + dateName + "/ 1000, 'unixepoch')";
			break;
		case Y:
			date = "strftime('%Y', " + dateName + "/ 1000, 'unixepoch')";
			break;
		default:
			break;
		}

		return date;
	}
}
