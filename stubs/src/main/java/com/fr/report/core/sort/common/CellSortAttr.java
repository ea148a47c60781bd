/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.sort.common;

import com.fr.report.core.sort.sortexpression.SortExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort keys of a cell.
 */
public class CellSortAttr {

    private List<SortExpression> sortExpressions = new ArrayList<>();

    public List<SortExpression> getSortExpressions() {
        return sortExpressions;
    }

    public void setSortExpressions(List<SortExpression> sortExpressions) {
        this.sortExpressions = sortExpressions;
    }
}
