/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an embedded data set, each a list of cell values.
 */
public class RowDataWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Object> rowData = new ArrayList<>();

    public List<Object> getRowData() {
        return rowData;
    }
}
