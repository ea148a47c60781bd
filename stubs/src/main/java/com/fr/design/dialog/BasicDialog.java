/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

/** A dialog around a {@link BasicPane} with OK and Cancel buttons. */
public abstract class BasicDialog extends UIDialog {

    public static final Dimension SMALL = new Dimension(400, 300);
    public static final Dimension MEDIUM = new Dimension(600, 400);
    public static final Dimension DEFAULT = new Dimension(660, 600);
    public static final Dimension LARGE = new Dimension(900, 600);

    public BasicDialog(Frame parent) {
        super(parent);
    }

    public BasicDialog(Dialog parent) {
        super(parent);
    }

    public BasicDialog(Frame parent, BasicPane pane) {
        this(parent, pane, true);
    }

    public BasicDialog(Dialog parent, BasicPane pane) {
        this(parent, pane, true);
    }

    public BasicDialog(Frame parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent, pane, isNeedButtonPane);
        setModal(true);
        setSize(DEFAULT);
    }

    public BasicDialog(Dialog parent, BasicPane pane, boolean isNeedButtonPane) {
        super(parent, pane, isNeedButtonPane);
        setModal(true);
        setSize(DEFAULT);
    }

    public void setBasicDialogSize(Dimension dimension) {
        setSize(dimension);
    }

    @Override
    public void checkValid() throws Exception {
        if (getPane() != null) {
            getPane().checkValid();
        }
    }
}
