/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A designer dialog, optionally around a {@link BasicPane} with OK and Cancel buttons. OK runs
 * {@link #checkValid()}, then {@link #applyEnterAction()}, then tells the listeners.
 */
public abstract class UIDialog extends JDialog {

    private final List<DialogActionListener> listeners = new CopyOnWriteArrayList<>();
    private BasicPane pane;

    public UIDialog(Frame parent) {
        super(parent);
    }

    public UIDialog(Dialog parent) {
        super(parent);
    }

    public UIDialog(Frame parent, BasicPane pane) {
        this(parent, pane, true);
    }

    public UIDialog(Dialog parent, BasicPane pane) {
        this(parent, pane, true);
    }

    /** Not modal: a caller that wants it modal asks with setModal(true). */
    public UIDialog(Frame parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent);
        initPane(pane, isNeedButtonPane);
    }

    public UIDialog(Dialog parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent);
        initPane(pane, isNeedButtonPane);
    }

    private void initPane(BasicPane pane, boolean isNeedButtonPane) {
        this.pane = pane;
        setTitle(pane == null ? null : pane.getTitle());
        JPanel content = new JPanel(new BorderLayout());
        if (pane != null) {
            content.add(pane, BorderLayout.CENTER);
        }
        if (isNeedButtonPane) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton ok = new JButton("OK");
            JButton cancel = new JButton("Cancel");
            ok.addActionListener(e -> doOK());
            cancel.addActionListener(e -> doCancel());
            buttons.add(ok);
            buttons.add(cancel);
            content.add(buttons, BorderLayout.SOUTH);
        }
        setContentPane(content);
        // Enter does what OK does, with or without the buttons
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        getRootPane().getActionMap().put("ok", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
    }

    public BasicPane getPane() {
        return pane;
    }

    /** Checks the dialog's input; throws with a message the user sees when it is wrong. */
    public abstract void checkValid() throws Exception;

    /** What OK (or Enter) does once the input is valid. */
    protected void applyEnterAction() {
    }

    public void addDialogActionListener(DialogActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeDialogActionListener(DialogActionListener listener) {
        listeners.remove(listener);
    }

    public void doOK() {
        try {
            checkValid();
        } catch (Exception e) {
            FineJOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        applyEnterAction();
        for (DialogActionListener listener : listeners) {
            listener.doOk();
        }
        dispose();
    }

    public void doCancel() {
        for (DialogActionListener listener : listeners) {
            listener.doCancel();
        }
        dispose();
    }
}
