/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition;

public class LabelAlphaPane extends javax.swing.JPanel {

    public LabelAlphaPane() {
    }

    public LabelAlphaPane(Object owner) {
    }
}
