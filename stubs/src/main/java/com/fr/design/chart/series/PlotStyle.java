/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series;


public class PlotStyle {

    public static class ChartSelectDemoPane extends javax.swing.JPanel {
    }
}
