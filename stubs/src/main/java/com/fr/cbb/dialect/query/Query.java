/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.query;

/**
 * Options of a generated SELECT: an optional row range.
 */
public class Query {

    private int offset = 0;
    private int limit = -1;

    public Query limitRangeRows(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
        return this;
    }

    public boolean hasLimit() {
        return limit >= 0;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
