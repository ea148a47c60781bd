/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class HyperLinkPara {
    public Object getProps() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public String getFormulaContent() {
        return null;
    }
}
