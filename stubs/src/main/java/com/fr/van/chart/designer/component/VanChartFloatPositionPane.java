/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component;


public class VanChartFloatPositionPane extends com.fr.design.beans.BasicBeanPane<Object> {

    public void populateBean(Object ob) {
    }

    public Object updateBean() {
        return null;
    }

    public void setFloatPosition_x(double arg0) {
    }

    public void setFloatPosition_y(double arg0) {
    }

    public double getFloatPosition_x() {
        return 0;
    }

    public double getFloatPosition_y() {
        return 0;
    }
}
