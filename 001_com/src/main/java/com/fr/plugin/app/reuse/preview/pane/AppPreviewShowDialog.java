/*
 * Shows a fixed-size, non-resizable dialog around an AppPreviewPane, with Confirm and Cancel
 * buttons along the bottom. Confirm stays disabled until the pane reports isOk() through its
 * listener. Clicking Confirm reads the file at the pane's path, passes its bytes and the pane's
 * connection map to AppTemplateImporter, and then closes the dialog.
 */
package com.fr.plugin.app.reuse.preview.pane;

import com.fr.design.dialog.UIDialog;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.plugin.app.reuse.export.ReuseDesignerExportUtils;
import com.fr.plugin.app.reuse.preview.AppTemplateImporter;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AppPreviewShowDialog extends UIDialog {
    /**
     * Fixed dialog size: 600 by 400 passed through the plugin's UI scaling helper, applied once in
     * the constructor.
     */
    private final static Dimension DEFAULT_SHOW = ReuseDesignerExportUtils.uiScale(600, 400);
    private final AppPreviewPane installPane;
    private UIButton confirmButton;

    public AppPreviewShowDialog(Frame frame) {
        super(frame);
        this.setLayout(new BorderLayout());
        this.installPane = new AppPreviewPane();
        // confirmButton is assigned only inside createControlPane, which runs a few lines below,
        // so this listener depends on no pane event firing before that call.
        installPane.registerListener(e -> confirmButton.setEnabled(installPane.isOk()));

        JPanel contentPane = new JPanel();
        contentPane.add(installPane);

        this.add(contentPane, BorderLayout.CENTER);
        this.add(createControlPane(), BorderLayout.SOUTH);
        this.setTitle(Toolkit.i18nText("Fine-Plugin_Reuse_Install_Tips"));
        this.setSize(DEFAULT_SHOW);
        this.setResizable(false);
        GUICoreUtils.centerWindow(this);
    }

    public void checkValid() throws Exception {

    }

    private JPanel createControlPane() {
        confirmButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Confirm"));
        confirmButton.setPreferredSize(new Dimension(60, 25));
        // The dialog is disposed after doReplace returns, even when doReplace bails out on an
        // empty path.
        confirmButton.addActionListener(e -> {
            doReplace();
            dispose();
        });
        // Starts disabled, so Confirm can only be clicked after the pane's listener has seen
        // isOk() return true.
        confirmButton.setEnabled(false);

        UIButton cancelButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Cancel"));
        cancelButton.setPreferredSize(new Dimension(60, 25));
        cancelButton.addActionListener(e -> dispose());

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
        bottomPanel.add(confirmButton);
        bottomPanel.add(cancelButton);
        return bottomPanel;
    }

    /**
     * Gets the connection map before checking the path; an empty path ends the method with no read
     * and no import.
     */
    private void doReplace() {
        Map<ReplaceDBType, String> map = installPane.getConnectionConfig();
        String path = installPane.getPath();
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // Reads the whole file into memory, and the importer takes the raw bytes together with the
        // per-ReplaceDBType connection strings.
        byte[] bytes = FileSystemRepository.getSingleton().readFully(path);
        new AppTemplateImporter(bytes, map).showApply();

    }
}
