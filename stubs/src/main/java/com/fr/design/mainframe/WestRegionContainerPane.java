/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The left region of the frame: the file tree above, the data set tree below. */
public class WestRegionContainerPane extends JPanel {

    private static final WestRegionContainerPane INSTANCE = new WestRegionContainerPane();
    private static final int DEFAULT_WIDTH = 240;

    private JComponent downPane;

    private WestRegionContainerPane() {
        super(new BorderLayout());
        add(com.fr.design.file.TemplateTreePane.getInstance(), BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(DEFAULT_WIDTH, 0));
    }

    public static WestRegionContainerPane getInstance() {
        return INSTANCE;
    }

    public void replaceDownPane(JComponent pane) {
        if (downPane != null) {
            remove(downPane);
        }
        downPane = pane;
        if (pane != null) {
            add(pane, BorderLayout.SOUTH);
        }
        revalidate();
    }

    public JComponent getDownPane() {
        return downPane;
    }

    public int getContainerWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }
}
