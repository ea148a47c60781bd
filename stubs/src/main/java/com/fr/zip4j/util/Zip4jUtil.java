/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.util;

import java.util.Calendar;

/** Times of zip entries. */
public class Zip4jUtil {

    /** A DOS date-time (as zip entries keep it) as epoch milliseconds in the local zone. */
    public static long dosToJavaTme(int dosTime) {
        int sec = 2 * (dosTime & 0x1f);
        int min = (dosTime >> 5) & 0x3f;
        int hrs = (dosTime >> 11) & 0x1f;
        int day = (dosTime >> 16) & 0x1f;
        int mon = ((dosTime >> 21) & 0xf) - 1;
        int year = ((dosTime >> 25) & 0x7f) + 1980;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, mon, day, hrs, min, sec);
        return cal.getTimeInMillis();
    }

    /** A DOS date-time kept in a long (the extended form), as epoch milliseconds. */
    public static long dosToExtendedEpochTme(long dosTime) {
        return dosToJavaTme((int) dosTime);
    }
}
