/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * The body of a form: widgets fitted to the page (or one absolute layout), the gap between them,
 * the size it was designed at and how it scales.
 */
public class WFitLayout extends WSortLayout {

    private WBodyLayoutType bodyLayoutType = WBodyLayoutType.FIT;
    private int compState;
    private int compInterval;
    private int containerWidth = 960;
    private int containerHeight = 540;
    private int contentHeight = 540;
    private int scaleAttr;
    private boolean appRelayout = true;
    private double resolutionScaling = 1.0;

    @Override
    public String getXType() {
        return "fit";
    }

    public WBodyLayoutType getBodyLayoutType() {
        return bodyLayoutType;
    }

    public void setBodyLayoutType(WBodyLayoutType bodyLayoutType) {
        this.bodyLayoutType = bodyLayoutType;
    }

    public int getCompState() {
        return compState;
    }

    public void setCompState(int compState) {
        this.compState = compState;
    }

    public int getCompInterval() {
        return compInterval;
    }

    public void setCompInterval(int compInterval) {
        this.compInterval = compInterval;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public int getScaleAttr() {
        return scaleAttr;
    }

    public void setScaleAttr(int scaleAttr) {
        this.scaleAttr = scaleAttr;
    }

    public boolean isAppRelayout() {
        return appRelayout;
    }

    public void setAppRelayout(boolean appRelayout) {
        this.appRelayout = appRelayout;
    }

    public double getResolutionScaling() {
        return resolutionScaling;
    }

    public void setResolutionScaling(double resolutionScaling) {
        this.resolutionScaling = resolutionScaling;
    }
}
