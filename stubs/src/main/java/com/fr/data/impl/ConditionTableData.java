/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set joining other data sets by name, each with a condition.
 */
public class ConditionTableData extends TableData {

    private final List<String> tableDataNames = new ArrayList<>();
    private final List<String> conditionContents = new ArrayList<>();

    public void addTableData(String tableDataName, String conditionContent) {
        tableDataNames.add(tableDataName);
        conditionContents.add(conditionContent);
    }

    public int getTableDataCount() {
        return tableDataNames.size();
    }

    public String getTableDataName(int index) {
        return tableDataNames.get(index);
    }

    public String getConditionContent(int index) {
        return conditionContents.get(index);
    }

    @Override
    public DataModel createDataModel(Calculator calculator) {
        throw new UnsupportedOperationException("joining data sets is not done by this host");
    }
}
