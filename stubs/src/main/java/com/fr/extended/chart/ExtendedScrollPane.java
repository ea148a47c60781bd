/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedScrollPane<T> {
    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    public void populateBean(T ob) {
    }

    public void updateBean(T ob) {
    }

    protected String title4PopupWindow() {
        return null;
    }

    public String getNameOfSubRange() {
        return null;
    }

    public Object original;

    public Object leftcontentPane;

    public void layoutContentPane() {
    }

    public void repaint() {
    }
}
