/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition.impl;

public class FormHyperlinkPane extends javax.swing.JPanel {
}
