/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.update.ui.dialog;

import javax.swing.JDialog;
import java.awt.Dialog;
import java.awt.Frame;

/** The designer's update dialog; the stand-in has no update server, so it only shows. */
public class UpdateMainDialog extends JDialog {

    private boolean autoUpdateAfterInit;

    public UpdateMainDialog(Frame parent) {
        super(parent, true);
    }

    public UpdateMainDialog(Dialog parent) {
        super(parent, true);
    }

    public void setAutoUpdateAfterInit() {
        this.autoUpdateAfterInit = true;
    }

    public boolean isAutoUpdateAfterInit() {
        return autoUpdateAfterInit;
    }

    public void showDialog() {
        setSize(600, 400);
        setVisible(true);
    }
}
