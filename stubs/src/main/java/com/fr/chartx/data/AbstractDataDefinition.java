/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


public abstract class AbstractDataDefinition implements com.fr.chartx.data.ChartDataDefinitionProvider {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public <T> T getColumnFieldCollection(Class<T> type) {
        return null;
    }

}
