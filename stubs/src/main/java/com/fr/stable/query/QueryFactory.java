/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.query;

import com.fr.stable.query.condition.QueryCondition;

public final class QueryFactory {

    private QueryFactory() {
    }

    public static QueryCondition create() {
        return new QueryCondition();
    }
}
