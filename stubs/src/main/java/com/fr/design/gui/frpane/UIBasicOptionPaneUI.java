/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import javax.swing.plaf.basic.BasicOptionPaneUI;

/** The designer's option pane look. */
public class UIBasicOptionPaneUI extends BasicOptionPaneUI {
}
