/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane;

import com.fr.base.TableData;
import com.fr.data.AbstractTableDataSource;
import com.fr.data.TableDataSource;
import com.fr.design.DesignModelAdapter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.data.BasicTableDataTreePane;
import com.fr.design.data.DesignTableDataManager;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.data.tabledata.wrapper.TemplateTableDataWrapper;
import com.fr.design.dialog.BasicPane;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.gui.ibutton.UIHeadGroup;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.NameObject;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data set pane of a template: the data set tree, two groups (template / server data sets),
 * the edit and remove actions, and the extra actions plug-ins register (shown in the pop-up menu).
 */
public class TableDataTreePane extends BasicTableDataTreePane {

    private static final Map<DesignModelAdapter<?, ?>, TableDataTreePane> PANES = new WeakHashMap<>();
    private static final List<AbstractExtraAction> EXTRA_ACTIONS = new CopyOnWriteArrayList<>();
    private static final TableDataTreePane NO_TEMPLATE = new TableDataTreePane(null);

    private final DesignModelAdapter<?, ?> model;
    private final TableDataTree dataTree = new TableDataTree();
    private final UIHeadGroup buttonGroup = new UIHeadGroup(new String[]{"template", "server"}) {
        @Override
        protected void tabChanged(int newSelectedIndex) {
            refresh();
        }
    };
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final UpdateAction editAction = new UpdateAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            NameObject selected = dataTree.getSelectedNameObject();
            // the template's data sets are edited here
            if (selected != null && buttonGroup.getSelectedIndex() == 0) {
                TableData tableData = (TableData) selected.getObject();
                showEditPane(new TemplateTableDataWrapper(tableData, selected.getName()).creatTableDataPane(), selected.getName(), listener);
            }
        }
    };
    private final RemoveAction removeAction = new RemoveAction();

    private TableDataTreePane(DesignModelAdapter<?, ?> model) {
        this.model = model;
        buttonGroup.setSelectedIndex(0);
        add(buttonGroup, BorderLayout.NORTH);
        add(new JScrollPane(dataTree), BorderLayout.CENTER);
        dataTree.addTreeSelectionListener(e -> checkEnable());
        refreshPopupMenu();
    }

    /** The pane of the adapter's template, its tree refreshed. */
    public static synchronized BasicTableDataTreePane getInstance(DesignModelAdapter<?, ?> model) {
        TableDataTreePane pane = getInstanceWithoutRefreshEverytime(model);
        pane.refresh();
        return pane;
    }

    public static synchronized TableDataTreePane getInstanceWithoutRefreshEverytime(DesignModelAdapter<?, ?> model) {
        if (model == null) {
            return NO_TEMPLATE;
        }
        return PANES.computeIfAbsent(model, TableDataTreePane::new);
    }

    public static void registerExtraAction(AbstractExtraAction action) {
        if (action != null && !EXTRA_ACTIONS.contains(action)) {
            EXTRA_ACTIONS.add(action);
        }
    }

    public static void removeExtraAction(AbstractExtraAction action) {
        EXTRA_ACTIONS.remove(action);
    }

    public static List<AbstractExtraAction> getExtraActions() {
        return EXTRA_ACTIONS;
    }

    public DesignModelAdapter<?, ?> getModel() {
        return model;
    }

    public TableDataTree getDataTree() {
        return dataTree;
    }

    public UIHeadGroup getButtonGroup() {
        return buttonGroup;
    }

    /** Fills the tree with the data sets of the selected group (the template's or the server's), keeping the selection by name. */
    public void refresh() {
        List<String> selected = new ArrayList<>();
        for (NameObject nameObject : dataTree.getSelectedTableDataNameObjects()) {
            selected.add(nameObject.getName());
        }
        Map<String, TableData> data = buttonGroup.getSelectedIndex() == 1 ? DesignTableDataManager.getServerTableData() : templateTableData();
        List<NameObject> nameObjects = new ArrayList<>();
        List<TreePath> paths = new ArrayList<>();
        for (Map.Entry<String, TableData> e : data.entrySet()) {
            nameObjects.add(new NameObject(e.getKey(), e.getValue()));
        }
        dataTree.populate(nameObjects);
        for (NameObject nameObject : nameObjects) {
            if (selected.contains(nameObject.getName())) {
                paths.add(dataTree.getTreePathByNameObject(nameObject));
            }
        }
        dataTree.setSelectionPaths(paths.toArray(new TreePath[0]));
        refreshPopupMenu();
        checkEnable();
    }

    /** The data sets of the pane's template. */
    private Map<String, TableData> templateTableData() {
        Map<String, TableData> data = new LinkedHashMap<>();
        Object book = model == null ? null : model.getBook();
        if (book instanceof TableDataSource) {
            for (Map.Entry<String, TableDataWrapper> e : DesignTableDataManager.getTemplateDataSet((TableDataSource) book).entrySet()) {
                data.put(e.getKey(), e.getValue().getTableData());
            }
        }
        return data;
    }

    /** Shows the data set's edit pane; on OK the edited data set is put into the template under the name. */
    @Override
    public void showEditPane(BasicPane editPane, String name, TableDataTreePaneListener listener) {
        super.showEditPane(editPane, name, listener);
        if (editPane == null) {
            return;
        }
        editPane.showWindow(DesignerContext.getDesignerFrame(), new DialogActionAdapter() {
            @Override
            public void doOk() {
                Object book = model == null ? null : model.getBook();
                if (editPane instanceof BasicBeanPane && book instanceof AbstractTableDataSource) {
                    ((AbstractTableDataSource) book).putTableData(name, (TableData) ((BasicBeanPane<?>) editPane).updateBean());
                    model.fireTargetModified();
                }
                editFinished(true);
                refresh();
            }

            @Override
            public void doCancel() {
                editFinished(false);
            }
        }).setVisible(true);
    }

    private void refreshPopupMenu() {
        popupMenu.removeAll();
        popupMenu.add(editAction);
        popupMenu.add(removeAction);
        for (AbstractExtraAction action : EXTRA_ACTIONS) {
            popupMenu.add(action);
        }
    }

    /** Enables the actions by the current selection. */
    @Override
    public void checkEnable() {
        int count = dataTree.getSelectedTableDataNameObjects().length;
        editAction.setEnabled(count == 1);
        removeAction.setEnabled(count > 0 && buttonGroup.getSelectedIndex() == 0);
        for (AbstractExtraAction action : EXTRA_ACTIONS) {
            action.setEnabled(action.checkEnable(buttonGroup.getSelectedIndex(), count, false));
        }
    }

    /** Removes the selected data sets from the template. */
    private class RemoveAction extends UpdateAction {

        RemoveAction() {
            setName("Remove");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            for (NameObject nameObject : dataTree.getSelectedTableDataNameObjects()) {
                doRemove(nameObject.getName());
            }
        }

        /** Takes the named data set out of the pane's template. */
        public void doRemove(String name) {
            Object book = model == null ? null : model.getBook();
            boolean removed = book instanceof AbstractTableDataSource && ((AbstractTableDataSource) book).removeTableData(name);
            if (book instanceof TableDataSource) {
                DesignTableDataManager.removeTemplateTableData((TableDataSource) book, name);
            }
            if (removed) {
                model.fireTargetModified();
            }
            refresh();
        }
    }

    /** An action a plug-in adds to the data set pane; it acts on the selected data sets. */
    public abstract static class AbstractExtraAction extends UpdateAction {

        public AbstractExtraAction() {
            init();
        }

        protected abstract void init();

        protected abstract void doActionPerformed(ActionEvent e, NameObject[] nameObjects);

        protected abstract boolean checkEnable(int mode, int selectionCount, boolean hasSelectedIndependentColumns);

        @Override
        public void actionPerformed(ActionEvent e) {
            TableDataTreePane pane = getInstanceWithoutRefreshEverytime(DesignModelAdapter.getCurrentModelAdapter());
            doActionPerformed(e, pane.getDataTree().getSelectedTableDataNameObjects());
        }
    }
}
