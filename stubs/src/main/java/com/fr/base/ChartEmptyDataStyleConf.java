/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class ChartEmptyDataStyleConf {
    private static final ChartEmptyDataStyleConf INSTANCE = new ChartEmptyDataStyleConf();

    private java.awt.image.BufferedImage emptyDataImage;
    private boolean customEmptyDataStyle;
    private boolean adjust = true;
    private boolean openEmptyDataStyle = true;

    public static com.fr.base.ChartEmptyDataStyleConf getInstance() {
        return INSTANCE;
    }

    public void setEmptyDataImage(java.awt.image.BufferedImage emptyDataImage) {
        this.emptyDataImage = emptyDataImage;
    }

    public void setCustomEmptyDataStyle(boolean customEmptyDataStyle) {
        this.customEmptyDataStyle = customEmptyDataStyle;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }

    public void setOpenEmptyDataStyle(boolean openEmptyDataStyle) {
        this.openEmptyDataStyle = openEmptyDataStyle;
    }

    public java.awt.image.BufferedImage getEmptyDataImage() {
        return emptyDataImage;
    }

    public boolean isCustomEmptyDataStyle() {
        return customEmptyDataStyle;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public boolean isOpenEmptyDataStyle() {
        return openEmptyDataStyle;
    }
}
