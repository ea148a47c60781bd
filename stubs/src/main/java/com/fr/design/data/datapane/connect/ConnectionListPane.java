/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane.connect;

import com.fr.data.impl.Connection;
import com.fr.file.ConnectionConfig;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Map;

/**
 * The list of the server's connection settings, shown in a dialog.
 */
public class ConnectionListPane {

    public static void showDialog(Window parent) {
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Map.Entry<String, Connection> entry : ConnectionConfig.getInstance().getConnections().entrySet()) {
            model.addElement(entry.getKey());
        }
        JDialog dialog = new JDialog(parent, "Connections", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.add(new JScrollPane(new JList<>(model)));
        dialog.setSize(400, 300);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
