/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.toast;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;
import java.awt.Window;

/**
 * A small undecorated dialog with one message; shown, it closes itself after a moment.
 */
public class ToastMsgDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ToastMsgDialog(Window owner, String message) {
        super(owner);
        setUndecorated(true);
        add(new JLabel(message));
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            Timer timer = new Timer(DesignerToastMsgUtil.SHOW_MILLIS, e -> dispose());
            timer.setRepeats(false);
            timer.start();
        }
    }
}
