/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * A tree data set built from another data set by its parent and child columns.
 */
public class RecursionTableData extends TableData {

    private String originalTableDataName;

    public RecursionTableData() {
    }

    public RecursionTableData(String originalTableDataName) {
        this.originalTableDataName = originalTableDataName;
    }

    public String getOriginalTableDataName() {
        return originalTableDataName;
    }

    public void setOriginalTableDataName(String originalTableDataName) {
        this.originalTableDataName = originalTableDataName;
    }

    @Override
    public DataModel createDataModel(Calculator calculator) {
        // Always throws in this stub, where the host's class builds the tree.
        throw new UnsupportedOperationException("tree data sets are not built by this host");
    }
}
