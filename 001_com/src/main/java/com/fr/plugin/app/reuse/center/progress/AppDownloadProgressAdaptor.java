/*
 * Adapts a download progress callback to an AppCloseableProgressDialog shown over the designer
 * frame, and each callback acts only when accept() returns true. setValue posts bar updates to the
 * Swing event thread. Pressing Cancel sets a flag, closes the dialog and runs the registered
 * cancel functions, and after that every accepted setValue call throws DownloadCancelException to
 * its caller.
 */
package com.fr.plugin.app.reuse.center.progress;

import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 下载进度适配
 *
 */
public class AppDownloadProgressAdaptor extends DownloadProgress {

    /**
     * The Cancel button now runs cancel() instead of the dialog's plain close, so closing also
     * marks the download as canceled and runs the cancel functions.
     */
    private final AppCloseableProgressDialog closeableProgressDialog = new AppCloseableProgressDialog(DesignerContext.getDesignerFrame()) {
        @Override
        protected void doClose() {
            AppDownloadProgressAdaptor.this.cancel();
        }

        @Override
        protected String closeText() {
            return Toolkit.i18nText("FR-Plugin_Cancel_Download");
        }
    };
    /**
     * Set to true by cancel() and never reset, so once it is set, every accepted setValue call
     * throws.
     */
    private boolean canceled = false;
    private final List<Runnable> cancelFunctions = new ArrayList<>();

    public void addCancelFunction(Runnable runnable) {
        cancelFunctions.add(runnable);
    }

    public AppDownloadProgressAdaptor() {
        super(new DownloadProgress.Dialog());
    }

    public void setValue(final double percent) {
        if (accept()) {

            if (canceled) {
                throw new DownloadProgress.DownloadCancelException();
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // percent is a fraction of the maximum: with maximum 100, 0.37 gives 37. The
                    // int cast truncates, so 0.999 gives 99, not 100.
                    closeableProgressDialog.setProgressValue((int) (closeableProgressDialog.getProgressMaximum() * percent));
                }
            });
        }
    }

    @Override
    public void updateLoadingText(String text) {
        if (accept()) {
            SwingUtilities.invokeLater(() -> closeableProgressDialog.updateLoadingText(text));
        }
    }

    @Override
    public void start() {
        if (accept()) {
            closeableProgressDialog.setVisible(true);
        }
    }

    @Override
    public void done() {
        if (accept()) {
            // Fills the bar to its maximum before the dialog is hidden and disposed.
            closeableProgressDialog.setProgressValue(closeableProgressDialog.getProgressMaximum());
            dispose();
        }
    }

    private void dispose() {
        if (accept()) {
            closeableProgressDialog.setVisible(false);
            closeableProgressDialog.dispose();
        }
    }

    private void cancel() {
        if (accept()) {
            canceled = true;
            dispose();

            // These run after the dialog is gone, in the order they were registered; if one
            // throws, the ones after it do not run.
            for (Runnable cancelFunction : cancelFunctions) {
                cancelFunction.run();
            }
        }
    }
}
