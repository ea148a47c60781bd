/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.gui.data;


public class CalculateComboBox extends javax.swing.JPanel {
}
