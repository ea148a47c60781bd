/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.iprogressbar;

public class ModernUIProgressBarUI extends javax.swing.plaf.basic.BasicProgressBarUI {
}
