/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.controlpane;


public class ShortCut4JControlPane extends javax.swing.JPanel {
}
