/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class AttrChangeConfig {
    public boolean getButtonColor() {
        return false;
    }

    public void setButtonColor(java.awt.Color arg0) {
    }

    public boolean getCarouselColor() {
        return false;
    }

    public void setCarouselColor(java.awt.Color arg0) {
    }
}
