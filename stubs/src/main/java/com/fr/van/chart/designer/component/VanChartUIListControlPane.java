/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.controlpane.ShortCut4JControlPane;
import com.fr.design.gui.controlpane.ShortCutFactory;
import com.fr.general.NameObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Nameable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * A list of named items on the left and the pane editing the selected one on the right. Items are
 * added from the creators' menu; the editing pane is the creator's update pane.
 */
public abstract class VanChartUIListControlPane extends BasicPane implements ShortCutFactory.ListControl {

    protected final ShortCutFactory shortCutFactory = new ShortCutFactory(this);

    private final DefaultListModel<Nameable> listModel = new DefaultListModel<Nameable>();
    private final JList<Nameable> nameList = new JList<Nameable>(listModel);
    private final JPanel editPane = new JPanel(new BorderLayout());
    private final Map<Class<?>, BasicBeanPane> panes = new HashMap<Class<?>, BasicBeanPane>();
    private BasicBeanPane editingPane;
    private int editingIndex = -1;

    public VanChartUIListControlPane() {
        setLayout(new BorderLayout(4, 4));
        JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        final JButton addButton = new JButton(getAddItemText());
        addButton.addActionListener(e -> showAddMenu(addButton));
        toolBar.add(addButton);
        ShortCut4JControlPane[] shortcuts = createShortcuts();
        for (int i = 0; shortcuts != null && i < shortcuts.length; i++) {
            toolBar.add(new JButton(shortcuts[i].getAction()));
        }
        nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showEditing(nameList.getSelectedIndex());
            }
        });
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(nameList), BorderLayout.WEST);
        add(editPane, BorderLayout.CENTER);
    }

    public abstract NameableCreator[] createNameableCreators();

    protected abstract String getAddItemText();

    protected abstract void update(com.fr.chart.chartattr.Plot plot);

    protected ShortCut4JControlPane[] createShortcuts() {
        return new ShortCut4JControlPane[]{
                shortCutFactory.moveUpItemShortCut(),
                shortCutFactory.moveDownItemShortCut(),
                shortCutFactory.removeItemShortCut()
        };
    }

    /** Shows these items, the first one selected. */
    public void populate(Nameable[] nameables) {
        editingPane = null;
        editingIndex = -1;
        listModel.clear();
        for (int i = 0; nameables != null && i < nameables.length; i++) {
            listModel.addElement(nameables[i]);
        }
        if (!listModel.isEmpty()) {
            nameList.setSelectedIndex(0);
        } else {
            showEditing(-1);
        }
    }

    /** The items in list order, the one being edited taking the edits first. */
    public Nameable[] update() {
        saveEditing();
        Nameable[] nameables = new Nameable[listModel.size()];
        listModel.copyInto(nameables);
        return nameables;
    }

    private void showAddMenu(JButton addButton) {
        NameableCreator[] creators = createNameableCreators();
        if (creators == null || creators.length == 0) {
            return;
        }
        if (creators.length == 1) {
            addItem(creators[0]);
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (final NameableCreator creator : creators) {
            JMenuItem item = new JMenuItem(creator.menuName());
            item.addActionListener(e -> addItem(creator));
            menu.add(item);
        }
        menu.show(addButton, 0, addButton.getHeight());
    }

    /** Adds a new item of the creator's kind, named by the creator and a number not yet used. */
    protected void addItem(NameableCreator creator) {
        Object ob = creator.createObject();
        if (ob == null) {
            return;
        }
        String base = creator.menuName();
        int n = listModel.size() + 1;
        while (hasName(base + n)) {
            n++;
        }
        listModel.addElement(new NameObject(base + n, ob));
        nameList.setSelectedIndex(listModel.size() - 1);
    }

    private boolean hasName(String name) {
        for (int i = 0; i < listModel.size(); i++) {
            if (name.equals(listModel.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void moveSelected(int offset) {
        int index = nameList.getSelectedIndex();
        int target = index + offset;
        if (index < 0 || target < 0 || target >= listModel.size()) {
            return;
        }
        saveEditing();
        Nameable item = listModel.get(index);
        editingIndex = -1;
        listModel.remove(index);
        listModel.add(target, item);
        nameList.setSelectedIndex(target);
    }

    @Override
    public void removeSelected() {
        int index = nameList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        editingPane = null;
        editingIndex = -1;
        listModel.remove(index);
        if (!listModel.isEmpty()) {
            nameList.setSelectedIndex(Math.min(index, listModel.size() - 1));
        } else {
            showEditing(-1);
        }
    }

    /** Takes the editing pane's bean back into the item being edited. */
    @SuppressWarnings("unchecked")
    private void saveEditing() {
        if (editingPane == null || editingIndex < 0 || editingIndex >= listModel.size()) {
            return;
        }
        Nameable item = listModel.get(editingIndex);
        if (item instanceof NameObject) {
            Object updated = editingPane.updateBean();
            if (updated != null) {
                ((NameObject) item).setObject(updated);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void showEditing(int index) {
        saveEditing();
        editPane.removeAll();
        editingPane = null;
        editingIndex = index;
        if (index >= 0 && index < listModel.size() && listModel.get(index) instanceof NameObject) {
            Object ob = ((NameObject) listModel.get(index)).getObject();
            BasicBeanPane pane = paneFor(ob);
            if (pane != null) {
                pane.populateBean(ob);
                editingPane = pane;
                editPane.add(pane, BorderLayout.CENTER);
            }
        }
        editPane.revalidate();
        editPane.repaint();
    }

    /** The update pane of the first creator whose kind the object is; one pane per class, reused. */
    private BasicBeanPane paneFor(Object ob) {
        NameableCreator[] creators = createNameableCreators();
        for (int i = 0; ob != null && creators != null && i < creators.length; i++) {
            Class<?> kind = creators[i].getHyperlink();
            Class<?> paneClass = creators[i].getUpdatePane();
            if (kind != null && kind.isInstance(ob) && paneClass != null) {
                BasicBeanPane pane = panes.get(paneClass);
                if (pane == null) {
                    try {
                        pane = (BasicBeanPane) paneClass.getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        return null;
                    }
                    panes.put(paneClass, pane);
                }
                return pane;
            }
        }
        return null;
    }
}
