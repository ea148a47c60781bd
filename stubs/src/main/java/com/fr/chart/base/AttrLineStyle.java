/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class AttrLineStyle {
    public Object getLineWidth() {
        return null;
    }

    public Object getLineType() {
        return null;
    }
}
