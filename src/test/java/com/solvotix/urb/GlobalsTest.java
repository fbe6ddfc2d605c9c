/*
 * Checks Globals' date helpers against timestamps built relative to the current time in the
 * server's layout, plus inputs that cannot be parsed.
 */
package com.solvotix.urb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvotix.urb.Utils.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {

    @Test
    public void timeLeftTakesTheLargestWholeUnitAndBadDatesAreNeverInRange() {
        // The five spare minutes keep each value above its unit boundary even as time passes while
        // the test runs.
        assertEquals("2 days", Globals.diffDate(inMinutes(2 * 24 * 60 + 5)));
        assertEquals("5 hrs", Globals.diffDate(inMinutes(5 * 60 + 5)));
        // Ten minutes reads as 9 because inMinutes drops milliseconds and diffDate truncates the
        // remainder, leaving just under ten whole minutes.
        assertEquals("9 mins", Globals.diffDate(inMinutes(10)));
        assertTrue(Globals.beforeDates(inMinutes(1)) && !Globals.afterDates(inMinutes(1)));
        // A date without a time, an empty string and a word all fail to parse, so each helper
        // returns false for them.
        assertFalse(Globals.afterDates("2020-01-01") || Globals.beforeDates("") || Globals.afterDates("soon"));
    }

    private static String inMinutes(long minutes) {
        // Uses the same pattern as Globals so the helpers can parse what this produces.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000));
    }
}
