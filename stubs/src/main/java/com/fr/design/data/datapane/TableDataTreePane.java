/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane;

import com.fr.design.DesignModelAdapter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.data.BasicTableDataTreePane;
import com.fr.design.gui.ibutton.UIHeadGroup;
import com.fr.general.NameObject;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data set pane of a template: the data set tree, two groups (template / server data sets),
 * the edit action, and the extra actions plug-ins register (shown in the pop-up menu).
 */
public class TableDataTreePane extends BasicTableDataTreePane {

    private static final Map<DesignModelAdapter<?, ?>, TableDataTreePane> PANES = new WeakHashMap<>();
    private static final List<AbstractExtraAction> EXTRA_ACTIONS = new CopyOnWriteArrayList<>();
    private static final TableDataTreePane NO_TEMPLATE = new TableDataTreePane(null);

    private final DesignModelAdapter<?, ?> model;
    private final TableDataTree dataTree = new TableDataTree();
    private final UIHeadGroup buttonGroup = new UIHeadGroup(new String[]{"template", "server"});
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final UpdateAction editAction = new UpdateAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            NameObject selected = dataTree.getSelectedNameObject();
            if (selected != null) {
                showEditPane(null, selected.getName(), listener);
            }
        }
    };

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

    public void refresh() {
        refreshPopupMenu();
        checkEnable();
    }

    private void refreshPopupMenu() {
        popupMenu.removeAll();
        popupMenu.add(editAction);
        for (AbstractExtraAction action : EXTRA_ACTIONS) {
            popupMenu.add(action);
        }
    }

    /** Enables the actions by the current selection. */
    @Override
    public void checkEnable() {
        int count = dataTree.getSelectedTableDataNameObjects().length;
        editAction.setEnabled(count == 1);
        for (AbstractExtraAction action : EXTRA_ACTIONS) {
            action.setEnabled(action.checkEnable(buttonGroup.getSelectedIndex(), count, false));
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
