/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.stable;

/**
 * Constants of reports.
 */
public class ReportConstants {

    /**
     * The kinds of pages a header or footer is set for: default, first, last, odd, even.
     */
    public static final int[] PAGE_INFO = {0, 1, 2, 3, 4};

    private ReportConstants() {
    }
}
