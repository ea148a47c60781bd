/*
 * Menu action that opens the reuse export dialog for a designer user who is logged in. With no
 * login username it only shows the login dialog. Otherwise it first makes sure a local embedded
 * server is available. Then, on the UI thread, it resets the export metric cache, records the
 * start time, and builds the dialog, registering it with ReuseDesignerContext before showing it.
 * Menu visibility comes from the export-enable flag in ReusePluginConfig, read by both
 * createMenuItem and refreshExportMenu.
 */
package com.fr.plugin.app.reuse.export.api;

import com.lorbenex.app.reuse.config.IReuseConfig;
import com.lorbenex.app.reuse.config.ReusePluginConfig;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.imenu.UIMenuItem;
import com.fr.design.i18n.Toolkit;
import com.fr.design.login.DesignerLoginHelper;
import com.fr.design.login.DesignerLoginSource;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.ui.util.UIUtil;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.export.ReuseExportPane;
import com.fr.plugin.app.reuse.export.ReuseExportShowDialog;
import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.fr.plugin.app.reuse.export.cache.ExportMetricCache;
import com.fr.stable.StringUtils;
import com.fr.start.server.FineEmbedServer;
import com.fr.start.server.FineEmbedServerMonitor;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 导出模板和应用
 */
public class AppExportAction extends UpdateAction {
    /**
     * Item created on the first refreshExportMenu call and reused by later refreshes.
     */
    private UIMenuItem exportUIItem;

    public AppExportAction() {
        this.setName(Toolkit.i18nText("Fine-Plugin_Reuse_Export_Package"));
        this.setSmallIcon("/com/talmeria/plugin/app/reuse/icon/reuse_export.svg");
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String username = DesignerEnvManager.getEnvManager().getDesignerLoginUsername();
        // An empty username means nobody is logged in, so no export work starts in this branch.
        if (StringUtils.isEmpty(username)) {
            DesignerLoginHelper.showLoginDialog(DesignerLoginSource.NORMAL, new HashMap<>(), DesignerContext.getDesignerFrame());
        } else {
            // 复用埋点
            startEmbedServer(() -> {
                // The cache is cleared before the new start time is stored, so metrics from an
                // earlier export do not mix with this one.
                ExportMetricCache.getInstance().resetCache();
                ExportMetricCache.getInstance().cacheInitialStartTime(System.currentTimeMillis());
                ReuseExportPane reuseExportPane = new ReuseExportPane(ReuseCenterJsObject.DIRECT_EXPORTER);
                ReuseExportShowDialog showDialog = new ReuseExportShowDialog(DesignerContext.getDesignerFrame(), reuseExportPane);
                // The dialog is stored both as the export dialog and as the current dialog, so
                // other reuse code can reach it through ReuseDesignerContext.
                ReuseDesignerContext.setExportShowDialog(showDialog);
                ReuseDesignerContext.setCurrentDialog(showDialog);
                showDialog.setVisible(true);
            });
        }
    }

    @Override
    public UIMenuItem createMenuItem() {
        UIMenuItem item = super.createMenuItem();
        try {
            // If reading the config throws, the error is logged and the item is still returned
            // with its default visibility.
            item.setVisible(((IReuseConfig) ReusePluginConfig.getInstance().get()).isExportEnable());
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("AppExportAction createMenuItem", e);
        }
        return item;
    }

    private void makeSureInit() {
        if (exportUIItem == null) {
            exportUIItem = createMenuItem();
        }
    }

    public void refreshExportMenu() {
        try {
            makeSureInit();
            // The flag is read fresh on every call, so a config change shows up on the next
            // refresh.
            Boolean exportEnable = ((IReuseConfig) ReusePluginConfig.getInstance().get()).isExportEnable();
            exportUIItem.setVisible(exportEnable);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("AppExportAction createMenuItem error", e);
        }
    }

    /**
     * Runs the callback on the UI thread once a local server is available. For a local workspace
     * with no running server, the server is started on a one-off thread named ServerStarter. Its
     * finally block marks the monitor complete and queues the callback even if start throws.
     * Remote workspaces, or a server already running, queue the callback at once.
     */
    private static void startEmbedServer(Runnable runnable) {
        Workspace context = WorkContext.getCurrent();
        if (context.isLocal() && !FineEmbedServer.isRunning()) {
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
            // shutdown lets the submitted start task finish and then frees the thread; it does not
            // wait for the task.
            if (!service.isShutdown()) {
                service.shutdown();
            }
        } else {
            UIUtil.invokeLaterIfNeeded(runnable);
        }
    }
}
