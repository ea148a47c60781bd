/*
 * Builds the designer's north area for visual reports as one shared panel. The new-template button
 * sits west, the template tab pane center, and the toolbar pane south when the dock has one.
 * getInstance creates the single instance on first use, without locking.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.design.mainframe.ToolKitConfigStrategy;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public class DumpToolkitConfig implements ToolKitConfigStrategy {

    private static DumpToolkitConfig THIS;

    public static DumpToolkitConfig getInstance() {
        if (THIS == null) {
            THIS = new DumpToolkitConfig();

        }
        return THIS;
    }

    // 容纳新建模板按钮、模板标签页和toolBarPane
    private JPanel container;

    private DumpToolkitConfig() {
        container = FRGUIPaneFactory.createBorderLayout_S_Pane();
        container.add(FvsNewTemplatePane.getInstance(), BorderLayout.WEST);
    }

    /**
     * Reports no separate tab pane, because customNorthPane puts the tab pane into this container
     * itself.
     */
    public boolean hasTemplateTabPane(ToolBarMenuDockPlus plus) {
        return false;
    }

    public boolean hasCombineUp(ToolBarMenuDockPlus plus) {
        return plus.hasToolBarPane();
    }

    public boolean hasToolBarPane(ToolBarMenuDockPlus plus) {
        return plus.hasToolBarPane();
    }

    public JPanel customNorthPane(JPanel toolBarPane, ToolBarMenuDockPlus plus) {
        // Swing's add moves a component already in a container rather than duplicating it, and
        // BorderLayout keeps one component per slot, so repeated calls stay consistent.
        container.add(MultiTemplateTabPane.getInstance(), BorderLayout.CENTER);
        if (hasToolBarPane(plus)) {
            container.add(toolBarPane, BorderLayout.SOUTH);
        } else {
            // Without a toolbar pane, takes it out in case an earlier call had placed it south.
            container.remove(toolBarPane);
        }

        return container;
    }
}
