/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

/** One page of a paged report: its clipped parts (one per horizontal piece). */
public interface ReportPageProvider {

    ClippedPageProvider[] getPages();
}
