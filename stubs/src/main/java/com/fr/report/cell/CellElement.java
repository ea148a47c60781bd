/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;

/**
 * A cell of a report: its place, its value and its attributes.
 */
public interface CellElement extends com.fr.stable.xml.XMLReadable {

    int getColumn();

    int getRow();

    int getColumnSpan();

    int getRowSpan();

    Object getValue();

    /** How the cell looks; never null. */
    com.fr.base.Style getStyle();

    void setStyle(com.fr.base.Style style);

    void setValue(Object value);

    CellGUIAttr getCellGUIAttr();

    CellExpandAttr getCellExpandAttr();

    NameJavaScriptGroup getNameHyperlinkGroup();

    /** Kinds with settings of their own read them here. */
    @Override
    default void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
