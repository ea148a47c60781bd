/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.iprogressbar;

import javax.swing.plaf.basic.BasicProgressBarUI;

/** The designer's progress bar look. */
public class ModernUIProgressBarUI extends BasicProgressBarUI {
}
