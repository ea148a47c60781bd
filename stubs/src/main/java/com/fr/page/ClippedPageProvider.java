/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

import com.fr.report.cell.CellElement;
import com.fr.stable.unit.FU;

import java.util.Iterator;

/** A clipped part of a report page: its cells and the sizes of its rows and columns. */
public interface ClippedPageProvider {

    Iterator<CellElement> cellIterator();

    int getRowCount();

    int getColumnCount();

    FU getRowHeight(int row);

    FU getColumnWidth(int column);
}
