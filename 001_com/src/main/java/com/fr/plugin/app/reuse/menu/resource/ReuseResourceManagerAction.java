/*
 * Opens the resource-center dialog, reusing one static dialog and pane across calls. showDialog
 * first makes sure a local workspace's embedded server is running, starting it on its own thread
 * when needed. showDialogNoCheck then either rebuilds the pane and dialog or, when the existing
 * dialog is kept, asks the page to switch to the requested resource type. A rebuild happens when
 * there is no dialog yet, the extension manager's state flag is set, or the parent panel differs
 * from the previous call.
 */
package com.fr.plugin.app.reuse.menu.resource;

import com.fr.base.svg.IconUtils;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.actions.UpdateAction;
import com.fr.design.dialog.UIDialog;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.plugin.app.reuse.center.jxbrowser.javacalljs.ReuseCenterJavaCallJSBridgeV7;
import com.fr.plugin.app.reuse.extension.JxBrowserExtensionManager;
import com.fr.stable.StringUtils;
import com.fr.start.server.FineEmbedServer;
import com.fr.start.server.FineEmbedServerMonitor;
import com.fr.workspace.WorkContext;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReuseResourceManagerAction extends UpdateAction {

    /**
     * The dialog, pane and parent panel are shared by all instances; reset clears the dialog and
     * pane but keeps parentPanel.
     */
    private static UIDialog dialog;
    private static BaseReuseResourceManagerPane pane;
    private static JPanel parentPanel;
    /**
     * On a 1920×1080 screen this ratio gives a 1600×900 dialog.
     */
    private static final double DEFAULT_RADIO = 5 / 6D;

    public static UIDialog getDialog() {
        return dialog;
    }

    /**
     * Disposes the pane before dropping it, but only forgets the dialog, so callers dispose the
     * dialog themselves first, as showDialogNoCheck does.
     */
    public static void reset() {
        if (pane != null) {
            pane.dispose();
            pane = null;
        }

        dialog = null;
    }

    public ReuseResourceManagerAction() {
        setName(Toolkit.i18nText("FR-Plugin_Reuse_Resource_Center"));
        setSmallIcon(IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/resource-center.svg"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An empty type opens the center without switching the resource type.
        showDialog("");
    }

    public static void showDialog(final String type, final JPanel parent) {
        // Only a local workspace checks the embedded server; remote workspaces open the dialog
        // directly.
        if (WorkContext.getCurrent().isLocal()) {
            if (!FineEmbedServer.isRunning()) {
                FineEmbedServerMonitor.getInstance().monitor();
                // A single-use thread starts the server. The monitor is marked complete even if
                // the start throws, but the dialog opens only after a successful start.
                ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory("ServerStarter"));
                executorService.submit(() -> {
                    try {
                        FineEmbedServer.start();
                    } finally {
                        FineEmbedServerMonitor.getInstance().setComplete();
                    }
                    showDialogNoCheck(type, parent);
                });
                // shutdown lets the submitted task finish and then ends the thread.
                executorService.shutdown();
            } else {
                showDialogNoCheck(type, parent);
            }
        } else {
            showDialogNoCheck(type, parent);
        }
    }

    public static void showDialog(final String type) {
        showDialog(type, null);
    }

    private static void showDialogNoCheck(final String type, final JPanel parent) {
        // 需要时重建面板, 否则切换到指定的资源类型
        if (dialog == null || JxBrowserExtensionManager.isStateChange() || parentPanel != parent) {
            parentPanel = parent;
            if (dialog != null) {
                dialog.dispose();
            }
            reset();
            // The anonymous pane captures type, so a rebuilt dialog opens directly on that
            // resource type.
            pane = new BaseReuseResourceManagerPane() {
                @Override
                protected String htmlPath() {
                    return path(type);
                }
            };

            createDialog(parent);
            JPanel panel = (JPanel) dialog.getContentPane();
            panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            dialog.setTitle(Toolkit.i18nText("FR-Plugin_Reuse_Resource_Center"));

            // 面板初始化大小为屏幕的 5/6
            int width = (int) (java.awt.Toolkit.getDefaultToolkit().getScreenSize().width * DEFAULT_RADIO);
            int height = (int) (java.awt.Toolkit.getDefaultToolkit().getScreenSize().height * DEFAULT_RADIO);
            dialog.setSize(new Dimension(width, height));
            GUICoreUtils.centerWindow(dialog);
            // Clearing the flag makes later calls reuse this dialog until the flag is set again.
            JxBrowserExtensionManager.resetState();
        } else if (StringUtils.isNotEmpty(type)) {
            // When the dialog is reused, an empty type leaves the page on its current resource
            // type.
            ReuseCenterJavaCallJSBridgeV7.getInstance().toggleResourceType(type);
        }

        dialog.setVisible(true);
    }

    private static void createDialog(JPanel parent) {
        Window window;
        // Falls back to the designer frame when no parent is given or the parent is not yet inside
        // a window.
        if (parent == null || SwingUtilities.getWindowAncestor(parent) == null) {
            window = DesignerContext.getDesignerFrame();
        } else {
            window = SwingUtilities.getWindowAncestor(parent);
        }
        // Both branches build the same non-modal dialog with empty enter and validation handlers;
        // only the owner type differs.
        if (window instanceof Frame) {
            dialog = new UIDialog((Frame) window, pane, false) {
                @Override
                protected void applyEnterAction() {

                }

                @Override
                public void checkValid() throws Exception {

                }
            };
        } else {
            dialog = new UIDialog((Dialog) window, pane, false) {
                @Override
                protected void applyEnterAction() {

                }

                @Override
                public void checkValid() throws Exception {

                }
            };
        }
    }
}
