/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

/** The pages of a computed report. */
public interface PageSetProvider {

    int size();

    ReportPageProvider getPage(int index);
}
