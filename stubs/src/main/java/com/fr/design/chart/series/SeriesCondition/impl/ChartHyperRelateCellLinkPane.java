/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition.impl;

public class ChartHyperRelateCellLinkPane extends javax.swing.JPanel {

    /** The pane for a link whose target cannot be renamed. */
    public static class ChartNoRename extends ChartHyperRelateCellLinkPane {
    }

    /** The pane for a link that offers an animation type. */
    public static class ChartHasAnimateType extends ChartHyperRelateCellLinkPane {
    }
}
