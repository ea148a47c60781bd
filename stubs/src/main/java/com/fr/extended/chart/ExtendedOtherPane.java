/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedOtherPane {
    protected com.fr.design.gui.ispinner.UISpinner createIntervalTime() {
        return null;
    }
}
