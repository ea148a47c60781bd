/*
 * Hosts the data-mask browser pane in a borderless modal dialog of fixed scaled size, centred on
 * screen. The export id and data passed to create go straight to the pane, which hands them to the
 * page bridge.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.design.dialog.UIDialog;
import com.fr.design.utils.gui.GUICoreUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;

public class ReuseDataMaskDialog extends UIDialog {

    private static final Dimension DEFAULT_SHOW = ReuseDesignerExportUtils.uiScale(900, 700);

    public static ReuseDataMaskDialog create(Frame frame, String exportId, String data) {
        return new ReuseDataMaskDialog(frame, exportId, data);
    }

    protected ReuseDataMaskDialog(Frame frame, String exportId, String data) {
        super(frame);
        this.setUndecorated(true);
        this.setModal(true);
        JPanel panel = (JPanel) this.getContentPane();
        panel.setLayout(new BorderLayout());
        ReuseDataMaskPane pane = new ReuseDataMaskPane(exportId, data);
        this.add(pane, BorderLayout.CENTER);
        this.setSize(DEFAULT_SHOW);
        GUICoreUtils.centerWindow(this);
        this.setResizable(false);
    }

    /**
     * Left empty, so the dialog adds no validation of its own.
     */
    @Override
    public void checkValid() {

    }
}
