/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.iprogressbar;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * A progress dialog that runs a worker; the worker's progress moves the bar.
 */
public class FRProgressBar {

    private final SwingWorker<?, ?> worker;
    private final JDialog dialog;
    private final JProgressBar bar;

    public FRProgressBar(SwingWorker<?, ?> worker, Component parent, String text, String info, int min, int max) {
        this.worker = worker;
        this.bar = new JProgressBar(min, max);
        Window owner = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
        this.dialog = GraphicsEnvironment.isHeadless() ? null : new JDialog(owner, text);
        if (dialog != null) {
            dialog.add(new JLabel(info == null ? "" : info), BorderLayout.NORTH);
            dialog.add(bar, BorderLayout.CENTER);
            dialog.pack();
        }
        worker.addPropertyChangeListener(e -> {
            if ("progress".equals(e.getPropertyName())) {
                bar.setValue((Integer) e.getNewValue());
            }
        });
    }

    public void start() {
        if (dialog != null) {
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        }
        worker.execute();
    }

    public void close() {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    public void updateProgress(int value) {
        bar.setValue(value);
    }
}
