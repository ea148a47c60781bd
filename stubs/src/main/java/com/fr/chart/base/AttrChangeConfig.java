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
    private java.awt.Color buttonColor;
    private java.awt.Color carouselColor;
    private TextAttr styleAttr = new TextAttr();

    /** The colour of the carousel buttons, or null when unset. */
    public java.awt.Color getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(java.awt.Color buttonColor) {
        this.buttonColor = buttonColor;
    }

    /** The colour of the carousel, or null when unset. */
    public java.awt.Color getCarouselColor() {
        return carouselColor;
    }

    public void setCarouselColor(java.awt.Color carouselColor) {
        this.carouselColor = carouselColor;
    }

    /** The text style of the carousel titles. */
    public TextAttr getStyleAttr() {
        return styleAttr;
    }

    public void setStyleAttr(TextAttr styleAttr) {
        this.styleAttr = styleAttr;
    }
}
