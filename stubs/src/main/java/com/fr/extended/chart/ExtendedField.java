/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedField {
    private com.fr.data.util.function.DataFunction dataFunction;

    /** How the field's values are summarised, or null when not set. */
    public com.fr.data.util.function.DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(com.fr.data.util.function.DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }
}
