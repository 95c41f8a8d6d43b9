/*
 * Checks that HelpActivity opens unfinished and that a click on its butHelp button finishes it.
 */
package com.talvavio;

import static org.junit.Assert.*;

import com.calrodex.womancalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void helpOpensAndItsButtonClosesIt() {
		HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.butHelp).performClick();
		assertTrue(a.isFinishing());
	}
}
