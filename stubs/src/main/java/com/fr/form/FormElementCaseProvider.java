/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form;

import java.util.Iterator;
import java.util.Set;

/**
 * The cells of a report widget of a form.
 */
public interface FormElementCaseProvider {

    /**
     * The cells, row by row.
     */
    Iterator cellIterator();

    /**
     * The names of the data sets the cells read from; the live set.
     */
    Set<String> getCellTableDataSet();

    String getName();

    void setName(String name);
}
