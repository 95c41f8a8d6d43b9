/*
 * Runs the main-menu screen as a plain program, for viewing rather than testing. main hands the
 * class to JUnitCore and exits with 0 only if the run passed. The single test builds
 * MainMenuActivity through its whole start and prints every visible, non-empty text in its window
 * and in any dialog still showing. It then lays the window out at a fixed 480 by 800 pixels and
 * writes it as a PNG.
 */
package com.talvavio;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: builds MainMenuActivity through its whole start, prints the
 * texts its screen shows and saves it as target/main-menu.png.
 * Run: mvn -q test-compile exec:java@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	public static void main(String[] args) {
		// Robolectric leaves a non-daemon thread behind, so the exit is explicit
		System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// setup() runs create, start, post-create, resume and visible in order, so any dialog the
		// activity opens during start-up already exists when ShadowDialog is asked for the latest
		// one.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			print(dialog.getWindow().getDecorView());
		// The window has no size in this environment until it is measured and laid out, so both
		// steps must come before draw or there is no area to paint into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/main-menu.png");
	}

	/**
	 * Walks the view tree depth first and prints a TextView's text only when the view and all its
	 * ancestors are visible and the text is non-empty; buttons are TextViews, so their labels
	 * print too.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
