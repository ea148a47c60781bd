/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class AttrChangeConfig {

    private boolean enable;

    /** Whether the charts of the collection turn in a carousel. */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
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
