/*
 * Shows a cancellable progress dialog for a download followed by a generation step, and reports
 * cancellation back to the worker. The worker first feeds the download process and then the
 * generate process. Each takes values from 0 to 1, and both are folded into one bar. Closing the
 * dialog marks the progress canceled, hides the dialog and runs the registered cancel functions;
 * the worker's next progress report then throws DownloadCancelException. Callers call start,
 * report progress, then done.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.download;

import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.plugin.wysiwyg.comps.progress.CloseableProgressDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class DownloadProgress {
    /**
     * Download covers the first 70% of the bar and generation the last 30%: download 0.5 gives
     * 0.35, and generate 0.5 gives 0.85.
     */
    private com.fr.design.extra.Process<Double> downloadProcess = (value) -> setValue(0.7 * value);
    private com.fr.design.extra.Process<Double> generateProcess = (value) -> setValue(0.7 + 0.3 * value);
    private CloseableProgressDialog closeableProgressDialog;
    private boolean canceled;
    private List<Runnable> cancelFunctions = new ArrayList<>();

    public DownloadProgress() {
        this.canceled = false;
        this.closeableProgressDialog = new CloseableProgressDialog(DesignerContext.getDesignerFrame()) {
            @Override
            protected void doClose() {
                DownloadProgress.this.cancel();
            }

            @Override
            protected String closeText() {
                return Toolkit.i18nText("FR-Plugin_Cancel_Download");
            }
        };
    }

    public void addCancelFunction(Runnable runnable) {
        cancelFunctions.add(runnable);
    }

    public com.fr.design.extra.Process<Double> getDownloadProcess() {
        return downloadProcess;
    }

    public com.fr.design.extra.Process<Double> getGenerateProcess() {
        return generateProcess;
    }

    /**
     * Always true here; a subclass that returns false turns every dialog operation and the cancel
     * check into no-ops.
     */
    protected boolean accept() {
        return true;
    }

    public void setValue(double value) {
        if (accept()) {
            // Throwing here is how a canceled download stops the worker thread that reports
            // progress.
            if (canceled) {
                throw new DownloadCancelException();
            }
            // The fraction is scaled to the bar's maximum on the Swing event thread; for example,
            // 0.85 with a maximum of 100 gives 85.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    closeableProgressDialog.setProgressValue((int) (closeableProgressDialog.getProgressMaximum() * value));
                }
            });
        }
    }

    public void updateLoadingText(String value) {
        if (accept()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    closeableProgressDialog.updateLoadingText(value);
                }
            });
        }
    }

    public void start() {
        if (accept()) {
            closeableProgressDialog.setVisible(true);
        }
    }

    public void done() {
        if (accept()) {
            closeableProgressDialog.setProgressValue(1);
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
            // The flag is set before the cancel functions run, and they run in the order they were
            // added.
            canceled = true;
            dispose();
            for (Runnable runnable : cancelFunctions) {
                runnable.run();
            }
        }
    }

    public static class DownloadCancelException extends RuntimeException {

    }
}
