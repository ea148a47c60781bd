/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.ExtraDesignClassManager;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.ShortCut;
import com.fr.file.FileNodeFILE;
import com.fr.form.main.FormIO;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The designer's main window: a menu bar whose menus are named by their category ("file",
 * "template", "insert", "cell", "server", "help"), the tool area on top and the editors in the
 * middle, one card per open template.
 */
public class DesignerFrame extends JFrame {

    private final Map<String, JMenu> menus = new LinkedHashMap<>();
    private final List<MenuHandler> menuHandlers = new ArrayList<>();
    private final JPanel northPane = new JPanel(new BorderLayout());
    private final CenterTemplateCardPane centerTemplateCardPane = new CenterTemplateCardPane();
    private final javax.swing.JLayeredPane layeredPane = getLayeredPane();
    private final JMenuBar menuBar = new JMenuBar();
    private ToolKitConfigStrategy toolKitConfigStrategy;

    public DesignerFrame() {
        super("Designer");
        for (String category : new String[]{MenuHandler.FILE, MenuHandler.TEMPLATE, MenuHandler.INSERT,
                MenuHandler.CELL, MenuHandler.SERVER, MenuHandler.HELP}) {
            JMenu menu = new JMenu(category);
            menus.put(category, menu);
            menuBar.add(menu);
            // a menu about to show brings its actions up to date
            menu.addMenuListener(new javax.swing.event.MenuListener() {
                @Override
                public void menuSelected(javax.swing.event.MenuEvent e) {
                    for (java.awt.Component c : menu.getPopupMenu().getComponents()) {
                        if (c instanceof javax.swing.AbstractButton && ((javax.swing.AbstractButton) c).getAction() instanceof com.fr.design.actions.UpdateAction) {
                            ((com.fr.design.actions.UpdateAction) ((javax.swing.AbstractButton) c).getAction()).update();
                        }
                    }
                }

                @Override
                public void menuDeselected(javax.swing.event.MenuEvent e) {
                }

                @Override
                public void menuCanceled(javax.swing.event.MenuEvent e) {
                }
            });
        }
        // the north region holds the menus above the tool area; the west region is left of the editors
        NorthRegionContainerPane north = NorthRegionContainerPane.getInstance();
        north.removeAll();
        north.add(menuBar, BorderLayout.NORTH);
        north.add(northPane, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(WestRegionContainerPane.getInstance(), BorderLayout.WEST);
        getContentPane().add(centerTemplateCardPane, BorderLayout.CENTER);
        setSize(1200, 800);
    }

    /** The menu bar, shown in the north region. */
    @Override
    public JMenuBar getJMenuBar() {
        // Unlike JFrame, which gives the bar set by setJMenuBar, this gives the bar laid out in
        // the north region. This frame never calls setJMenuBar.
        return menuBar;
    }

    /** The menu of a category, made when first asked for. */
    public JMenu getMenu(String category) {
        return menus.computeIfAbsent(category, c -> {
            JMenu menu = new JMenu(c);
            if (getJMenuBar() != null) {
                getJMenuBar().add(menu);
            }
            return menu;
        });
    }

    /**
     * Puts a handler's entry on the menu of its category at the slot it asks for; the File and Template
     * menus ask it again for the template that becomes current.
     */
    public void addMenuHandler(MenuHandler handler, ToolBarMenuDockPlus plus) {
        ShortCut shortCut = plus == null ? handler.shortcut() : handler.shortcut(plus);
        if (!menuHandlers.contains(handler)) {
            menuHandlers.add(handler);
        }
        if (shortCut == null) {
            return;
        }
        JMenu menu = getMenu(handler.category());
        JPopupMenu popup = menu.getPopupMenu();
        int total = popup.getComponentCount();
        int position = handler.insertPosition(total);
        if (position < 0 || position > total) {
            position = total;
        }
        JPopupMenu entries = new JPopupMenu();
        if (handler.insertSeparatorBefore()) {
            entries.addSeparator();
        }
        shortCut.intoJPopupMenu(entries);
        if (handler.insertSeparatorAfter()) {
            entries.addSeparator();
        }
        for (java.awt.Component c : entries.getComponents()) {
            popup.insert(c, position++);
        }
    }

    /** Shows the current template's name in the title bar. */
    public void setTitle() {
        JTemplate<?, ?> jt = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        setTitle(jt == null ? "Designer" : "Designer - " + jt.getTemplateName());
    }

    public CenterTemplateCardPane getCenterTemplateCardPane() {
        return centerTemplateCardPane;
    }

    public JPanel getNorthPane() {
        return northPane;
    }

    /** Opens a template editor in the frame and makes it the current one. */
    public void addAndActivateJTemplate(JTemplate<?, ?> jt) {
        if (jt == null) {
            return;
        }
        HistoryTemplateListCache.getInstance().add(jt);
        activateJTemplate(jt);
    }

    /** Opens a new blank workbook, the designer's default template kind, and makes it current. */
    public void addAndActivateJTemplate() {
        String name = JTemplateNameHelper.newTemplateNameByIndex("WorkBook");
        addAndActivateJTemplate(new JWorkBook(new com.fr.main.impl.WorkBook(), new com.fr.file.MemFILE(name + ".cpt")));
    }

    public void activateJTemplate(JTemplate<?, ?> jt) {
        if (jt == null) {
            return;
        }
        HistoryTemplateListCache.getInstance().setCurrentEditingTemplate(jt);
        com.fr.design.DesignModelAdapter.setCurrentModelAdapter(jt.getModel());
        com.fr.design.data.DesignTableDataManager.setEditingTableDataSource(jt.getTarget() instanceof com.fr.data.TableDataSource ? (com.fr.data.TableDataSource) jt.getTarget() : null);
        centerTemplateCardPane.showJTemplate(jt);
        // the editor lays out its middle part before it is made active
        jt.center4DesignerFrame();
        jt.activeNewJTemplate();
        setTitle(jt.getTemplateName());
        resetTemplateMenus(jt);
        centerTemplateCardPane.revalidate();
    }

    /** Builds the File and Template menus anew: each handler's entry for the template, then the template's own entries. */
    private void resetTemplateMenus(JTemplate<?, ?> jt) {
        getMenu(MenuHandler.FILE).removeAll();
        getMenu(MenuHandler.TEMPLATE).removeAll();
        for (MenuHandler handler : new ArrayList<>(menuHandlers)) {
            if (MenuHandler.FILE.equals(handler.category()) || MenuHandler.TEMPLATE.equals(handler.category())) {
                try {
                    addMenuHandler(handler, jt);
                } catch (Throwable e) {
                    com.fr.log.FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        for (ShortCut shortCut : jt.shortcut4FileMenu()) {
            shortCut.intoJMenu(getMenu(MenuHandler.FILE));
        }
        for (ShortCut shortCut : jt.shortcut4TemplateMenu()) {
            shortCut.intoJMenu(getMenu(MenuHandler.TEMPLATE));
        }
    }

    /** True when the current editor refuses to give way to {@code jt}. */
    private boolean currentTemplateDeactivateFail(JTemplate<?, ?> jt) {
        JTemplate<?, ?> current = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        return current != null && current != jt && !current.deactivateTemplate();
    }

    /**
     * Brings the open editor of the path to front, or opens the file: through the app provider mounted
     * for its suffix, a form or a report as the designer's own kind; gives false when nothing opened it.
     */
    public boolean openOrActiveTemplate(String path) {
        for (JTemplate<?, ?> jt : HistoryTemplateListCache.getInstance().getHistoryList()) {
            if (path != null && path.equals(jt.getPath())) {
                activateJTemplate(jt);
                return true;
            }
        }
        FileNodeFILE file = new FileNodeFILE(path);
        JTemplate<?, ?> opened = null;
        for (AbstractAppProvider<?> app : ExtraDesignClassManager.getInstance().<AbstractAppProvider<?>>getArray(AbstractAppProvider.XML_TAG)) {
            if (opened == null && app.accept(file)) {
                opened = app.openTemplate(file);
            }
        }
        try {
            if (opened == null && path.endsWith(".frm")) {
                opened = new JForm(FormIO.readForm(path), file);
            } else if (opened == null && path.endsWith(".cpt")) {
                com.fr.main.impl.WorkBook book = new com.fr.main.impl.WorkBook();
                try (java.io.InputStream in = com.fr.io.utils.ResourceIOUtils.read(path)) {
                    book.readStream(in);
                }
                opened = new JWorkBook(book, file);
            }
        } catch (Exception e) {
            com.fr.log.FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        addAndActivateJTemplate(opened);
        return opened != null;
    }

    public void removeTemplateFromFrame(JTemplate<?, ?> jt) {
        centerTemplateCardPane.remove(jt);
        centerTemplateCardPane.revalidate();
    }

    /** Lays out the tool area of an editor with the given strategy, and builds the File and Template menus anew for it. */
    public void resetToolkitByPlus(ToolBarMenuDockPlus plus, ToolKitConfigStrategy strategy) {
        this.toolKitConfigStrategy = strategy;
        if (plus instanceof JTemplate) {
            resetTemplateMenus((JTemplate<?, ?>) plus);
        }
        northPane.removeAll();
        if (strategy != null) {
            JPanel custom = strategy.customNorthPane(toolBarPane(plus, strategy), plus);
            if (custom != null) {
                northPane.add(custom, BorderLayout.CENTER);
            }
        }
        northPane.revalidate();
    }

    /**
     * The pane under the template tabs: when the strategy combines the tool bars, one tool bar with the frame's
     * undo and redo of the template and the editor's tool bars, which the editor then adjusts.
     */
    private JPanel toolBarPane(ToolBarMenuDockPlus plus, ToolKitConfigStrategy strategy) {
        JPanel pane = new JPanel(new BorderLayout());
        if (plus == null || !strategy.hasCombineUp(plus)) {
            return pane;
        }
        com.fr.design.gui.itoolbar.UIToolbar combineUp = com.fr.design.menu.ToolBarDef.createJToolBar();
        if (plus instanceof JTemplate) {
            new com.fr.design.actions.edit.UndoAction((JTemplate<?, ?>) plus).intoJToolBar(combineUp);
            new com.fr.design.actions.edit.RedoAction((JTemplate<?, ?>) plus).intoJToolBar(combineUp);
        }
        for (com.fr.design.menu.ToolBarDef toolBar : plus.toolbars4Target()) {
            combineUp.addSeparator();
            for (int i = 0; i < toolBar.getShortCutCount(); i++) {
                toolBar.getShortCut(i).intoJToolBar(combineUp);
            }
        }
        plus.insertToCombineUpToolbar(combineUp);
        pane.add(combineUp, BorderLayout.CENTER);
        return pane;
    }

    public ToolKitConfigStrategy getToolKitConfigStrategy() {
        return toolKitConfigStrategy;
    }

    /** The editors of the open templates, one card each; the current one is shown. */
    public static class CenterTemplateCardPane extends JPanel {

        public CenterTemplateCardPane() {
            super(new CardLayout());
        }

        public void showJTemplate(JTemplate<?, ?> jt) {
            String key = String.valueOf(System.identityHashCode(jt));
            boolean present = false;
            for (java.awt.Component c : getComponents()) {
                present |= c == jt;
            }
            if (!present) {
                add(jt, key);
            }
            ((CardLayout) getLayout()).show(this, key);
            revalidate();
        }
    }
}
