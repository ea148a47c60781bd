/*
 * Wraps a given pane in a borderless, modal, non-resizable dialog. It is sized from 900 by 700
 * scaled by the UI factor and centred on screen, the same frame settings the data-mask dialog
 * uses.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.design.dialog.BasicPane;
import com.fr.design.dialog.UIDialog;
import com.fr.design.utils.gui.GUICoreUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;

public class ReuseExportShowDialog extends UIDialog {

    private static final Dimension DEFAULT_SHOW = ReuseDesignerExportUtils.uiScale(900, 700);

    public ReuseExportShowDialog(Frame frame, BasicPane pane) {
        super(frame);
        this.setUndecorated(true);
        this.setModal(true);
        JPanel panel = (JPanel) this.getContentPane();
        panel.setLayout(new BorderLayout());
        this.add(pane, BorderLayout.CENTER);
        this.setSize(DEFAULT_SHOW);
        GUICoreUtils.centerWindow(this);
        this.setResizable(false);
    }

    /**
     * Performs no validation.
     */
    @Override
    public void checkValid() {

    }
}
