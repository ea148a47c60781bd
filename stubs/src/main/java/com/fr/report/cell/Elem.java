/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

/** Something that sits in a report: a cell or a floating element, with its value. */
public interface Elem {

    Object getValue();

    void setValue(Object value);
}
