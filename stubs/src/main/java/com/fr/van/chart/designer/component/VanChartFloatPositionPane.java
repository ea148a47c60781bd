/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component;


public class VanChartFloatPositionPane extends com.fr.design.beans.BasicBeanPane<Object> {

    public void populateBean(Object ob) {
    }

    public Object updateBean() {
        return null;
    }

    private double floatPositionX;
    private double floatPositionY;

    public void setFloatPosition_x(double arg0) {
        this.floatPositionX = arg0;
    }

    public void setFloatPosition_y(double arg0) {
        this.floatPositionY = arg0;
    }

    public double getFloatPosition_x() {
        return floatPositionX;
    }

    public double getFloatPosition_y() {
        return floatPositionY;
    }
}
