/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.tabledata;

import java.util.Set;

/** A cell or float element that tells which data sets it reads. */
public interface ElementUsedTableDataProvider {

    Set<String> getElementUsedTableDataNames();
}
