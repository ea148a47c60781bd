/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.query;

public class QueryFactory {

    public static Query create() {
        return new Query();
    }
}
