/*
 * Opens the theme manager, a single non-modal dialog that hosts a ThemeManagerPane and is reused
 * from call to call. actionPerformed records a usage point and then calls showDialog. showDialog
 * shows the dialog at once when the workspace is remote or the embedded server is already running.
 * Otherwise it starts the server on a background thread and shows the dialog afterwards on the
 * Swing event thread. The static dialog, pane and enterCallback are shared by every instance of
 * this action. reset disposes the pane and drops both references so that the next show builds
 * fresh ones.
 */
package com.fr.plugin.wysiwyg.menu.theme;

import com.fr.base.svg.IconUtils;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.actions.UpdateAction;
import com.fr.design.dialog.UIDialog;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper4Designer;
import com.fr.start.server.FineEmbedServer;
import com.fr.start.server.FineEmbedServerMonitor;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

public class ThemeManagerAction extends UpdateAction {

    /**
     * Applied only when the dialog is first built, so a later change does not resize a dialog that
     * already exists.
     */
    public static final Dimension SIZE = new Dimension(1200, 700);

    private static final String S136 = "S136";

    @Nullable
    private static UIDialog dialog;

    @Nullable
    private static ThemeManagerPane pane;

    @Nullable
    private static Runnable enterCallback;

    @Nullable
    public static UIDialog getDialog() {
        return dialog;
    }

    /**
     * The dialog itself is only dereferenced here, not disposed, and enterCallback is left as it
     * is.
     */
    public static void reset() {
        if (pane != null) {
            pane.dispose();
            pane = null;
        }
        dialog = null;
    }

    public ThemeManagerAction() {
        this.setName(Toolkit.i18nText("FR-plugin_FVS_Theme_Manager"));
        this.setSmallIcon(IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/theme.svg"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        recordFocusPoint();
        showDialog(null);
    }

    /**
     * Any Throwable is swallowed, so a failure to record the usage point cannot stop
     * actionPerformed from reaching showDialog.
     */
    private void recordFocusPoint() {
        // 记录埋点
        try {
            String id = S136;
            Map<String, Object> focusPoint = new HashMap<>(1);
            focusPoint.put("id", id);
            FineVisFocusPointHelper4Designer.recordDesignFocusPointWithoutTemplate(id, focusPoint);
        } catch (Throwable ignore) {
        }
    }

    public static void showDialog(@Nullable Runnable callback) {
        Workspace context = WorkContext.getCurrent();
        if (!context.isLocal() || /* context 是远程的，无需启动内置服务 */
                FineEmbedServer.isRunning() /* 内置服务已经启动了，可以直接弹窗 */) {
            showDialogNoCheck(callback);
            return;
        }
        // The monitor is started before the server and completed in finally, so it ends even if
        // start throws. In that case the exception leaves the task before invokeLater, and the
        // dialog is not shown.
        FineEmbedServerMonitor.getInstance().monitor();
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ServerStarter"));
        service.submit(() -> {
            try {
                FineEmbedServer.start();
            } finally {
                FineEmbedServerMonitor.getInstance().setComplete();
            }
            SwingUtilities.invokeLater(() -> showDialogNoCheck(callback));
        });
        // shutdown lets the single submitted task finish and then lets the thread end, instead of
        // keeping an idle executor alive.
        service.shutdown();
    }

    private static void showDialogNoCheck(@Nullable Runnable callback) {
        // The dialog is built once and reused; each call hands it its callback, so Enter runs the
        // latest caller's.
        enterCallback = callback;
        if (dialog == null) {
            pane = new ThemeManagerPane();
            // Enter runs whatever enterCallback holds at the moment it is pressed, and does
            // nothing when that is null. checkValid is empty, so validation never blocks the
            // dialog.
            dialog = new UIDialog(DesignerContext.getDesignerFrame(), pane, false) {
                protected void applyEnterAction() {
                    if (enterCallback != null) {
                        enterCallback.run();
                    }
                }

                public void checkValid() throws Exception {
                }
            };
            // The cast assumes UIDialog's content pane is a JPanel. The empty border lets the
            // browser pane fill the whole dialog.
            JPanel contentPane = (JPanel) dialog.getContentPane();
            contentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            dialog.setTitle(Toolkit.i18nText("FR-plugin_FVS_Theme_Manager"));
            dialog.setSize(SIZE);
            GUICoreUtils.centerWindow(dialog);
        }

        // Called on every show, so a dialog that was hidden is brought back with its existing
        // pane.
        dialog.setVisible(true);
    }
}
