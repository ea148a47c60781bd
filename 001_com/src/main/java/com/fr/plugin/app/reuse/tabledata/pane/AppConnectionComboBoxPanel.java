/*
 * Shows a combo box of database connection names, with an extra "AppData" entry when the panel is
 * built for app data and the current template is an app table data template. items() builds a new
 * nameList on each call, skipping connections the workspace reports as unauthorized and letting
 * filterConnection decide which of the rest are added. getConnectionSize, getConnection and
 * setRecentConnection all read that list as of its last rebuild. Changing the selection stores it
 * as the recent connection and passes the event on to one registered listener. Editing connections
 * requires taking the connection edit lock first.
 */
package com.fr.plugin.app.reuse.tabledata.pane;

import com.fr.base.svg.IconUtils;
import com.fr.data.impl.AbstractDatabaseConnection;
import com.fr.data.impl.Connection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.design.DesignerEnvManager;
import com.fr.design.data.datapane.connect.ConnectionListPane;
import com.fr.design.data.datapane.connect.ItemEditableComboBoxPanel;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.editlock.ConnectionLockChangeChecker;
import com.fr.design.editlock.EditLockUtils;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ibutton.UILockButton;
import com.fr.design.i18n.Toolkit;
import com.fr.file.ConnectionConfig;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.fr.report.LockItem;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;
import com.fr.workspace.server.connection.DBConnectAuth;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class AppConnectionComboBoxPanel extends ItemEditableComboBoxPanel {
    private static final long serialVersionUID = 1L;
    private Class<? extends Connection> cls;
    /**
     * Replaced by a new list each time items() runs, so index-based reads see only the latest
     * build.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Holds one external listener; registerItemListener overwrites any earlier one.
     */
    private ItemListener itemListener;
    /**
     * When true, the "AppData" entry may be listed and is preferred as the default selection.
     */
    private final boolean isAppData;

    public AppConnectionComboBoxPanel(Class<? extends Connection> cls) {
        // The single-argument form enables the app data entry.
        this(cls, true);
    }

    public AppConnectionComboBoxPanel(Class<? extends Connection> cls, boolean isAppData) {
        this.cls = cls;
        this.isAppData = isAppData;
        (itemComboBox).addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                String selected = AppConnectionComboBoxPanel.this.getSelectedItem();
                if (StringUtils.isNotBlank(selected)) {
                    DesignerEnvManager.getEnvManager().setRecentSelectedConnection(selected);
                }
                if (itemListener != null) {
                    itemListener.itemStateChanged(e);
                }
            }
        });
        this.refreshItems();
    }

    protected UIButton initEditButton(UIButton editButton, Dimension buttonSize) {
        // The same icon path is used by the designer for connections; the button calls editItems
        // and is registered with the lock checker so its look follows connection lock changes.
        editButton = new UILockButton(EditLockUtils.CONNECTION_LOCKED_ICON, IconUtils.readIcon("/com/fr/design/images/m_web/connection"), EditLockUtils.CONNECTION_LOCKED_TOOLTIPS, null);
        editButton.setPreferredSize(buttonSize);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editItems();
            }
        });
        ConnectionLockChangeChecker.getInstance().addEditLockChangeListener((UILockButton) editButton);
        return editButton;
    }

    protected Iterator<String> items() {
        ConnectionConfig mgr = ConnectionConfig.getInstance();
        Iterator<String> nameIt = mgr.getConnections().keySet().iterator();
        Collection<String> noAuthConnections = WorkContext.getCurrent().get(DBConnectAuth.class).getNoAuthConnections();
        nameList = new ArrayList<>();
        // Added before any real connection, so "AppData" is always index 0 when present.
        if (isAppData && AppShareDesignerUtils.isAppTableDataTemplate()) {
            nameList.add("AppData");
        }
        // A null auth list yields no real connections, leaving at most the "AppData" entry.
        if (noAuthConnections == null) {
            return nameList.iterator();
        }
        while (nameIt.hasNext()) {
            String conName = nameIt.next();
            // 无权限的连接不加入列表
            if (noAuthConnections.contains(conName)) {
                continue;
            }
            Connection connection = mgr.getConnection(conName);
            // Subclasses can override filterConnection to change which names get in.
            filterConnection(connection, conName, nameList);
        }
        return nameList.iterator();
    }

    protected void filterConnection(Connection connection, String conName, List<String> nameList) {
        // The connection gets the list, its name and AbstractDatabaseConnection as the accepted
        // type, and decides whether to append itself.
        connection.addConnection(nameList, conName, new Class[]{AbstractDatabaseConnection.class});
    }

    public int getConnectionSize() {
        return this.nameList.size();
    }

    public String getConnection(int i) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to
        // getConnectionSize() - 1.
        return this.nameList.get(i);
    }

    protected void editItems() {
        // The lock is taken before any check; if it cannot be had, a lock message is shown and
        // nothing else happens.
        boolean actionLock = EditLockUtils.lock(LockItem.CONNECTION);
        if (!actionLock) {
            EditLockUtils.showLockMessage(this);
            return;
        }
        // "AppData" cannot be edited, so only a tip is shown and the lock just taken is released
        // because no dialog will be opened.
        if ("AppData".equals(this.getSelectedItem())) {
            FineJOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                    Toolkit.i18nText("Fine-Plugin_Reuse_TableData_Connection_Edit_Tips"),
                    Toolkit.i18nText("Fine-Design_Basic_Dialog_Prompt"),
                    FineJOptionPane.INFORMATION_MESSAGE,
                    EditLockUtils.TOOLTIPS_ICON);
            EditLockUtils.unlock(LockItem.CONNECTION);
            return;
        }
        // After the dialog call, items are refreshed so added or renamed connections show up.
        ConnectionListPane.showDialog(SwingUtilities.getWindowAncestor(this));
        this.refreshItems();
    }

    public void populate(Connection connection) {
        // The edit button is enabled only in a root workspace context.
        editButton.setEnabled(WorkContext.getCurrent().isRoot());
        // A named connection selects its own name; any other value, null included, falls back to
        // the recent-connection rule.
        if (connection instanceof NameDatabaseConnection) {
            setSelectedItem(((NameDatabaseConnection) connection).getName());
        } else {
            this.setRecentConnection();
        }
    }


    protected void setRecentConnection() {
        // Preference order is "AppData" (if app data and listed), then the stored recent name if
        // still listed, then the first entry. Example: list ["db1","db2"], recent "db3" gives
        // "db1".
        if (isAppData && nameList.contains("AppData")) {
            this.setSelectedItem("AppData");
        } else {
            String s = DesignerEnvManager.getEnvManager().getRecentSelectedConnection();
            if (StringUtils.isNotBlank(s) && nameList.contains(s)) {
                this.setSelectedItem(s);
            }
        }
        if (StringUtils.isBlank(this.getSelectedItem()) && getConnectionSize() > 0) {
            this.setSelectedItem(getConnection(0));
        }
    }

    protected boolean isSelectedItemEmpty() {
        String selectedItem = getSelectedItem();
        // A null selection or the string form of the inherited EMPTY placeholder both count as
        // empty.
        return selectedItem == null || StringUtils.equals(selectedItem, EMPTY.toString());
    }

    public void registerItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        itemComboBox.setEnabled(enabled);
        editButton.setEnabled(enabled);
        refreshButton.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return itemComboBox.isEnabled();
    }
}
