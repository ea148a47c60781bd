/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import javax.swing.JPanel;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

/** A designer pane with a title; it can be shown in its own OK/Cancel dialog. */
public abstract class BasicPane extends JPanel {

    protected abstract String title4PopupWindow();

    public String getTitle() {
        return title4PopupWindow();
    }

    /** Checks the input; throws with a message the user sees when it is wrong. */
    public void checkValid() throws Exception {
    }

    public BasicDialog showWindow(Window window) {
        return showWindow(window, null);
    }

    public BasicDialog showWindow(Window window, DialogActionListener listener) {
        BasicDialog dialog = window instanceof Dialog ? new PaneDialog((Dialog) window, this)
                : new PaneDialog(window instanceof Frame ? (Frame) window : null, this);
        if (listener != null) {
            dialog.addDialogActionListener(listener);
        }
        return dialog;
    }

    public BasicDialog showWindowWithCustomSize(Window window, DialogActionListener listener, Dimension dimension) {
        BasicDialog dialog = showWindow(window, listener);
        dialog.setBasicDialogSize(dimension);
        return dialog;
    }

    public BasicDialog showSmallWindow(Window window, DialogActionListener listener) {
        return showWindowWithCustomSize(window, listener, BasicDialog.SMALL);
    }

    public BasicDialog showMediumWindow(Window window, DialogActionListener listener) {
        return showWindowWithCustomSize(window, listener, BasicDialog.MEDIUM);
    }

    public BasicDialog showLargeWindow(Window window, DialogActionListener listener) {
        return showWindowWithCustomSize(window, listener, BasicDialog.LARGE);
    }

    /** The OK/Cancel dialog around a pane. */
    private static class PaneDialog extends BasicDialog {

        PaneDialog(Frame parent, BasicPane pane) {
            super(parent, pane);
        }

        PaneDialog(Dialog parent, BasicPane pane) {
            super(parent, pane);
        }
    }
}
