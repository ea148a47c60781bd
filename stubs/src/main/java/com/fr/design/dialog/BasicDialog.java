/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import javax.swing.JButton;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

/** A dialog around a {@link BasicPane} with OK and Cancel buttons. */
public abstract class BasicDialog extends UIDialog {

    public static final Dimension SMALL = new Dimension(400, 300);
    public static final Dimension MEDIUM = new Dimension(600, 400);
    public static final Dimension DEFAULT = new Dimension(660, 600);
    public static final Dimension LARGE = new Dimension(900, 600);

    private final BasicPane pane;

    public BasicDialog(Frame parent, BasicPane pane) {
        this(parent, pane, true);
    }

    public BasicDialog(Dialog parent, BasicPane pane) {
        this(parent, pane, true);
    }

    public BasicDialog(Frame parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent, true);
        this.pane = pane;
        init(isNeedButtonPane);
    }

    public BasicDialog(Dialog parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent, true);
        this.pane = pane;
        init(isNeedButtonPane);
    }

    private void init(boolean isNeedButtonPane) {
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
        setSize(DEFAULT);
    }

    public BasicPane getPane() {
        return pane;
    }

    public void setBasicDialogSize(Dimension dimension) {
        setSize(dimension);
    }
}
