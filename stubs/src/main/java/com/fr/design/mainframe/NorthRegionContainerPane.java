/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The designer frame's top region (menus and tool bars). */
public class NorthRegionContainerPane extends JPanel {

    private static volatile NorthRegionContainerPane instance;

    public NorthRegionContainerPane() {
        super(new BorderLayout());
    }

    public static NorthRegionContainerPane getInstance() {
        if (instance == null) {
            synchronized (NorthRegionContainerPane.class) {
                if (instance == null) {
                    instance = new NorthRegionContainerPane();
                }
            }
        }
        return instance;
    }
}
