/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.general.FRFont;

/**
 * A warning line of a chart axis: the font of its label.
 */
public class ChartAlertValue {

    private FRFont alertFont = FRFont.getInstance();

    public FRFont getAlertFont() {
        return alertFont;
    }

    public void setAlertFont(FRFont alertFont) {
        this.alertFont = alertFont;
    }
}
