/*
 * Checks that startMillisDaysAgo(n) returns local midnight n-1 days back.
 */
package com.priritec.or.vinscan.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void startMillisDaysAgoIsLocalMidnightAndRollsIntoTheMonthBefore() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DATE);
        Calendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day);
        assertEquals(today.getTimeInMillis(), AppUtils.startMillisDaysAgo(1));

        Calendar monthBefore = (Calendar) today.clone();
        // For example, on the 5th, n = 7 goes back 6 days, to the second-to-last day of the month
        // before.
        monthBefore.add(Calendar.DATE, -(day + 1));
        assertEquals(monthBefore.getTimeInMillis(), AppUtils.startMillisDaysAgo(day + 2));
    }
}
