/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.result.data;


public class DataResultProcessor {
    public void execute(com.fr.chartx.data.field.ColumnField[] arg0) {
    }
}
