/*
 * Tracks download progress and forwards it to a Dialog whose default methods do nothing, so EMPTY
 * reports progress nowhere. The progress range is split: download fractions map to 0–0.7 and
 * generation fractions to 0.7–1.0, scaled by the dialog's maximum. Once canceled, the next
 * setValue throws DownloadCancelException. Subclasses can override accept() to suppress all dialog
 * calls.
 */
package com.lorbenex.resource.center.bridge.shop.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadProgress {

    public static class Dialog {
        public void start() {

        }

        public int getProgressMaximum() {
            return 0;
        }

        public void updateLoadingText(String text) {

        }

        public void setProgressValue(int value) {

        }

        public void complete() {

        }
    }

    public interface Process<T> {
        /**
         * do progress
         *
         * @param target 进度
         */
        void process(T target);
    }

    public static class DownloadCancelException extends RuntimeException {

        private static final long serialVersionUID = 8125809758548342230L;
    }


    public static final DownloadProgress EMPTY = new DownloadProgress(new Dialog());

    /**
     * Example: a download fraction of 0.5 becomes 0.35.
     */
    private final Process<Double> downloadProcess = value -> setValue(0.7 * value);

    /**
     * Example: a generation fraction of 0.5 becomes 0.7 + 0.15 = 0.85.
     */
    private final Process<Double> generateProcess = value -> setValue(0.7 + 0.3 * value);

    private final Dialog dialog;

    private boolean canceled = false;

    private final List<Runnable> cancelFunctions = new ArrayList<>();

    public void addCancelFunction(Runnable runnable) {
        cancelFunctions.add(runnable);
    }

    public Process<Double> getDownloadProcess() {
        return downloadProcess;
    }

    public Process<Double> getGenerateProcess() {
        return generateProcess;
    }

    protected boolean accept() {
        return true;
    }

    public void setValue(double percent) {
        if (accept()) {
            if (canceled) {
                throw new DownloadCancelException();
            }
            // With a maximum of 100 and a percent of 0.35 this sets 35; the base Dialog's maximum
            // of 0 always gives 0.
            dialog.setProgressValue((int) (dialog.getProgressMaximum() * percent));
        }
    }

    public void updateLoadingText(String text) {
        if (accept()) {
            dialog.updateLoadingText(text);
        }
    }

    public void start() {
        if (accept()) {
            dialog.start();
        }
    }

    public void done() {
        if (accept()) {
            dialog.setProgressValue(1);
            dialog.complete();
        }
    }

    public void downloadDone() {

    }

    public void generateDone() {

    }


    private void dispose() {
        if (accept()) {
            dialog.complete();
        }
    }

    /**
     * Sets the flag before closing the dialog and running the cancel callbacks in the order they
     * were added, so a download loop stops at its next progress update.
     */
    private void cancel() {
        if (accept()) {
            canceled = true;
            dispose();
            for (Runnable cancelFunction : cancelFunctions) {
                cancelFunction.run();
            }
        }
    }

    public DownloadProgress(Dialog dialog) {
        this.dialog = dialog;
    }
}
