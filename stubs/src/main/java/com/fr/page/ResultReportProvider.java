/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

/** A computed report: its size in cells. */
public interface ResultReportProvider {

    int getColumnCount();

    int getRowCount();
}
