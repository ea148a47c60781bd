/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedField {
    public boolean getDataFunction() {
        return false;
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }
}
