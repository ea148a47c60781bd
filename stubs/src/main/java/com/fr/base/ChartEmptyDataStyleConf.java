/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class ChartEmptyDataStyleConf {
    public static com.fr.base.ChartEmptyDataStyleConf getInstance() {
        return null;
    }

    public java.awt.image.BufferedImage getEmptyDataImage() {
        return null;
    }

    public boolean isCustomEmptyDataStyle() {
        return false;
    }

    public Object isAdjust() {
        return null;
    }

    public Object isOpenEmptyDataStyle() {
        return null;
    }
}
