/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.general.FRFont;

import java.awt.Font;

/** The legend of a plot: shown or not, its text font, and its background and border. */
public class Legend extends GeneralInfo {

    private boolean legendVisible = true;
    private FRFont frFont = FRFont.getInstance("SimSun", Font.PLAIN, 9);

    public boolean isLegendVisible() {
        return legendVisible;
    }

    public void setLegendVisible(boolean legendVisible) {
        this.legendVisible = legendVisible;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }
}
