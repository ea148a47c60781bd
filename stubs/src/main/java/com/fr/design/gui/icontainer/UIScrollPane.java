/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icontainer;

import java.awt.Component;
import javax.swing.JScrollPane;

/** The designer's scroll pane. */
public class UIScrollPane extends JScrollPane {

    public UIScrollPane(Component view) {
        super(view);
    }

    public UIScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
