/*
 * Stand-in for the BugSense crash-report service, which no package registry serves. It keeps
 * only whether a session is open and sends nothing anywhere.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {
	private static boolean sessionOpen;

	public static void initAndStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void closeSession(Context context) {
		sessionOpen = false;
	}
}
