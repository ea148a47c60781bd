/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer;


/**
 * A chart attribute pane whose content (createContentPane, made once on construction) scrolls.
 */
public abstract class AbstractVanChartScrollPane<T> extends com.fr.design.beans.BasicBeanPane<T> {

    protected AbstractVanChartScrollPane() {
        setLayout(new java.awt.BorderLayout());
        javax.swing.JPanel content = createContentPane();
        if (content != null) {
            javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(content);
            scrollPane.setBorder(null);
            add(scrollPane, java.awt.BorderLayout.CENTER);
        }
    }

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

    protected String title4PopupWindow() {
        return getClass().getSimpleName();
    }
}
