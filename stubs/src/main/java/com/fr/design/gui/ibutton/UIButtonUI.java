/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.plaf.basic.BasicButtonUI;

/** The designer's button look. */
public class UIButtonUI extends BasicButtonUI {
}
