/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.toast;

import javax.swing.JDialog;
import javax.swing.JLabel;
import java.awt.Window;

/**
 * A small undecorated dialog with one message.
 */
public class ToastMsgDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ToastMsgDialog(Window owner, String message) {
        super(owner);
        setUndecorated(true);
        add(new JLabel(message));
        pack();
    }
}
