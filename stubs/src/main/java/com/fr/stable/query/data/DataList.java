/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.query.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of results and the total number of matches.
 */
public class DataList<T> {

    private List<T> list = new ArrayList<>();
    private long totalCount;

    public DataList() {
    }

    public DataList(List<T> list, long totalCount) {
        this.list = list;
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
