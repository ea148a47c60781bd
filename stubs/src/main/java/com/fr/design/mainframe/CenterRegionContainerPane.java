/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The middle region of the designer frame, where the current editor sits. */
public class CenterRegionContainerPane extends JPanel {

    private static final CenterRegionContainerPane INSTANCE = new CenterRegionContainerPane();

    private CenterRegionContainerPane() {
        super(new BorderLayout());
    }

    public static CenterRegionContainerPane getInstance() {
        return INSTANCE;
    }
}
