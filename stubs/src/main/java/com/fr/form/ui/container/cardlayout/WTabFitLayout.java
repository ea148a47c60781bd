/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container.cardlayout;

import com.fr.form.ui.container.WFitLayout;
import com.fr.general.Background;

/**
 * One card of a tab widget, with the backgrounds of its title button.
 */
public class WTabFitLayout extends WFitLayout {

    private Background initialBackground;
    private Background clickBackground;

    @Override
    public String getXType() {
        return "tabfit";
    }

    public Background getInitialBackground() {
        return initialBackground;
    }

    public void setInitialBackground(Background initialBackground) {
        this.initialBackground = initialBackground;
    }

    public Background getClickBackground() {
        return clickBackground;
    }

    public void setClickBackground(Background clickBackground) {
        this.clickBackground = clickBackground;
    }
}
