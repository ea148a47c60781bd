/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer;


public abstract class AbstractVanChartScrollPane<T> {
    public void populateBean(T ob) {
    }

    public void updateBean(T ob) {
    }

    public T updateBean() {
        return null;
    }

    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    public String title4PopupWindow() {
        return null;
    }
}
