/*
 * Menu action that opens the app preview dialog, but only after a designer login. For a local
 * workspace it first makes sure the embedded server is running, and only then builds the dialog.
 * The dialog is stored in ReuseDesignerContext as the current dialog, and AppTemplateImporter uses
 * it as the parent of its progress bar.
 */
package com.fr.plugin.app.reuse.preview;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.i18n.Toolkit;
import com.fr.design.login.DesignerLoginHelper;
import com.fr.design.login.DesignerLoginSource;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.ui.util.UIUtil;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.preview.pane.AppPreviewShowDialog;
import com.fr.stable.StringUtils;
import com.fr.start.server.FineEmbedServer;
import com.fr.start.server.FineEmbedServerMonitor;
import com.fr.workspace.WorkContext;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppPreviewAction extends UpdateAction {

    /**
     * Shared instance, although the public constructor still allows other instances.
     */
    public static final AppPreviewAction INSTANCE = new AppPreviewAction();

    public AppPreviewAction() {
        this.setName(Toolkit.i18nText("Fine-Plugin_Reuse_Preview"));
        this.setSmallIcon("/com/talmeria/plugin/app/reuse/icon/preview.svg");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String username = DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
        // With no logged-in user the login dialog is shown and the action ends, and the preview
        // does not open after login, so the user must trigger the action again.
        if (StringUtils.isEmpty(username)) {
            DesignerLoginHelper.showLoginDialog(DesignerLoginSource.NORMAL, new HashMap<>(), DesignerContext.getDesignerFrame());
            return;
        }
        startEmbedServer(() -> {
            AppPreviewShowDialog showDialog = new AppPreviewShowDialog(DesignerContext.getDesignerFrame());
            ReuseDesignerContext.setCurrentDialog(showDialog);
            showDialog.setVisible(true);
        });
    }

    /**
     * Runs runnable once the server is ready. For a local workspace whose embedded server is
     * stopped, it starts the server on one background thread named ServerStarter. In every other
     * case, remote workspaces included, runnable goes straight to UIUtil.invokeLaterIfNeeded.
     */
    private static void startEmbedServer(Runnable runnable) {
        if (WorkContext.getCurrent().isLocal() && !FineEmbedServer.isRunning()) {
            FineEmbedServerMonitor.getInstance().monitor();
            ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ServerStarter"));
            service.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        FineEmbedServer.start();
                    } finally {
                        FineEmbedServerMonitor.getInstance().setComplete();
                        UIUtil.invokeLaterIfNeeded(runnable);
                    }
                }
            });
            // shutdown lets the task already submitted finish, after which the thread ends, so no
            // executor outlives this call.
            if (!service.isShutdown()) {
                service.shutdown();
            }
        } else {
            UIUtil.invokeLaterIfNeeded(runnable);
        }
    }
}
