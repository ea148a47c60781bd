/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

import com.fr.data.core.Compare;

/**
 * A condition comparing a column with a value.
 */
public class CommonCondition extends AbstractCondition {

    private String columnName;
    private Compare compare;

    public CommonCondition() {
    }

    public CommonCondition(String columnName, Compare compare) {
        this.columnName = columnName;
        this.compare = compare;
    }

    public String getColumnName() {
        return columnName;
    }

    public Compare getCompare() {
        return compare;
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }
}
