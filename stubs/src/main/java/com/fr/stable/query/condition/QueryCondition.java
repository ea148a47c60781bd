/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.query.condition;

import com.fr.stable.query.restriction.Restriction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Restrictions joined by AND, sorts in the order added, and an optional row range.
 */
public class QueryCondition {

    private final List<Restriction> restrictions = new ArrayList<>();
    /** property to "descending" */
    private final Map<String, Boolean> sorts = new LinkedHashMap<>();
    private long skip = 0;
    private long count = -1;

    public QueryCondition addRestriction(Restriction restriction) {
        if (restriction != null) {
            restrictions.add(restriction);
        }
        return this;
    }

    /**
     * @param desc true sorts from the largest value down
     */
    public QueryCondition addSort(String property, boolean desc) {
        sorts.put(property, desc);
        return this;
    }

    public QueryCondition addSort(String property) {
        return addSort(property, false);
    }

    /**
     * Rows from start (0 based), at most count of them.
     */
    public QueryCondition limitRangeRows(long start, long count) {
        this.skip = start;
        this.count = count;
        return this;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public Map<String, Boolean> getSorts() {
        return sorts;
    }

    public long getSkip() {
        return skip;
    }

    /** -1 when there is no limit */
    public long getCount() {
        return count;
    }
}
