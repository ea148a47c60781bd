/*
 * Sets up the plugin's designer-side features when it starts and undoes them before it stops.
 * afterRun registers cross-designer callbacks, template backup, the dashboard clipboard, a
 * chart-edit feature, an extra table-data action, token refresh, an embedded-server listener and
 * app-reuse preparation. beforeStop closes FVS templates and reverses most of these steps. Nearly
 * every step goes through wrapWithTryCatch, so a failing step is logged and the remaining steps
 * still run. After the embedded server stops, the shared listener re-registers the request checker
 * once the server starts again.
 */
package com.fr.plugin.wysiwyg;

import com.fr.design.DesignerEnvManager;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.design.ui.util.UIUtil;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.event.Null;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.AppReuseDesignerPrepare;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.cross.CrossDesignerHelper;
import com.fr.plugin.wysiwyg.cross.CrossDesignerOperate;
import com.fr.plugin.wysiwyg.io.backup.TplBackupHelper;
import com.fr.plugin.wysiwyg.menu.theme.ThemeManagerAction;
import com.fr.plugin.wysiwyg.preview.jxbrowser.BrowserCreator;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.shop.FVSShopUtils;
import com.fr.plugin.wysiwyg.replace.ReplaceTableDataAction;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.start.server.EmbedServerEvent;

import java.util.List;

// fvs插件的生命周期监听类 - 设计器侧
public class PluginLifecycleMonitor4Designer {

    // 生命周期方法 - 在插件启动后调用
    public static void afterRun() {
        // 注册fvs传递给pc端
        wrapWithTryCatch(PluginLifecycleMonitor4Designer::registerCrossDesigner);
        // 注册FVS内置的备份功能
        wrapWithTryCatch(TplBackupHelper::register);
        // registerDashboardClipboard swallows its own errors, so the wrapper never logs a failure
        // from this step.
        wrapWithTryCatch(PluginLifecycleMonitor4Designer::registerDashboardClipboard);
        // 报表数据-添加duchamp特性，同所见即所得下的报表数据一样
        wrapWithTryCatch(() -> ChartEditContext.addDuchampFeature(ChartEditContext.DuchampFeature.SUPPORT_REPORT_DATA));

        // 附加替换数据能力
        try {
            // The class is looked up by name at run time. If it or the method is absent, the
            // failure is logged as a warning rather than an error, and startup continues.
            Reflect.on(Class.forName("com.fr.design.data.datapane.TableDataTreePane"))
                    .call("registerExtraAction", ReplaceTableDataAction.KEY);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }

        // The scheduled refresh started here is ended by endScheduleRefreshToken in beforeStop.
        wrapWithTryCatch(BrowserCreator::startScheduleRefreshToken);
        // Registers the static AfterStop listener. stopEmbedServerListener removes it again in
        // beforeStop.
        wrapWithTryCatch(PluginLifecycleMonitor4Designer::registerRequestCheckerAfterEmbedServerManualStopStart);
        wrapWithTryCatch(AppReuseDesignerPrepare.INSTANCE::start);
    }

    /**
     * Catches Throwable, including Errors, and logs it at error level. One broken step therefore
     * never blocks the steps that follow it.
     */
    private static void wrapWithTryCatch(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    // 生命周期方法 - 在插件停止前调用
    public static void beforeStop() {
        // 关闭所有FVS模板
        wrapWithTryCatch(DesignerUtils::closeAllJDuchamp);
        // Uses the same reflective lookups as registration and also ignores any failure.
        wrapWithTryCatch(PluginLifecycleMonitor4Designer::removeDashboardClipboard);

        // The dialog stops listening before it is disposed. Both calls are handed to
        // UIUtil.invokeLaterIfNeeded instead of running inline.
        wrapWithTryCatch(() -> UIUtil.invokeLaterIfNeeded(() -> {
            ChartEditDialog.stopListen();
            ChartEditDialog.getInstance().dispose();
        }));

        wrapWithTryCatch(ThemeManagerAction::reset);
        // 报表数据-clean
        wrapWithTryCatch(() -> ChartEditContext.removeDuchampFeature(ChartEditContext.DuchampFeature.SUPPORT_REPORT_DATA));
        // 清理
        wrapWithTryCatch(ReplaceTableDataAction::reset);

        // The browser cache is cleared before the engine is closed.
        wrapWithTryCatch(BrowserCreator::clearCache);
        wrapWithTryCatch(BrowserCreator::closeEngine);
        // 清理附加替换数据能力
        try {
            Reflect.on(Class.forName("com.fr.design.data.datapane.TableDataTreePane"))
                    .call("removeExtraAction", ReplaceTableDataAction.KEY);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        // Ends the token refresh schedule that afterRun started.
        wrapWithTryCatch(BrowserCreator::endScheduleRefreshToken);
        // 关闭shop相关资源
        wrapWithTryCatch(FVSShopUtils::shutDown);
        wrapWithTryCatch(PluginLifecycleMonitor4Designer::stopEmbedServerListener);
        wrapWithTryCatch(AppReuseDesignerPrepare.INSTANCE::stop);
    }

    // 内嵌服务器停止后再次启动时，重新注册请求检查器

    private static final Listener<Null> EMBED_SERVER_LISTENER = new Listener<Null>() {
        // Each AfterStop event adds a fresh AfterStart listener. The request checker is therefore
        // refreshed once for every stop-then-start cycle.
        @Override
        public void on(Event event, Null param) {
            EventDispatcher.listen(EmbedServerEvent.AfterStart, new Listener<Null>() {
                @Override
                public void on(Event event, Null param) {
                    // The inner listener unregisters itself first, so it fires only on the next
                    // start. Any existing checker is removed before a new one is registered.
                    EventDispatcher.stopListen(this);
                    PluginLifecycleMonitor.removeRequestChecker();
                    PluginLifecycleMonitor.registerRequestChecker();
                }
            });
        }
    };

    private static void registerRequestCheckerAfterEmbedServerManualStopStart() {
        // 监听内嵌服务器的停止事件
        EventDispatcher.listen(EmbedServerEvent.AfterStop, EMBED_SERVER_LISTENER);
    }

    /**
     * Only the outer AfterStop listener is removed here. An AfterStart listener added after a stop
     * stays registered until the next start fires it.
     */
    private static void stopEmbedServerListener() {
        EventDispatcher.stopListen(EMBED_SERVER_LISTENER);
    }

    private static void registerDashboardClipboard() {
        try {
            // Both classes are resolved by name through getInstance. Any failure, such as a
            // missing class or method, is silently ignored.
            Object dashboardManager = Reflect.on(Class.forName("com.fr.design.designer.beans.models.DashboardClipboardManager")).call("getInstance").get();
            Object clipboard = Reflect.on(Class.forName("com.fr.plugin.wysiwyg.clipboard.FvsClipboardWrapper")).call("getInstance").get();
            Reflect.on(dashboardManager).call("registerDashboardClipboard", clipboard);
        } catch (Throwable ignore) {
            // ignore
        }
    }


    private static void removeDashboardClipboard() {
        try {
            Object dashboardManager = Reflect.on(Class.forName("com.fr.design.designer.beans.models.DashboardClipboardManager")).call("getInstance").get();
            Object clipboard = Reflect.on(Class.forName("com.fr.plugin.wysiwyg.clipboard.FvsClipboardWrapper")).call("getInstance").get();
            Reflect.on(dashboardManager).call("removeDashboardClipboard", clipboard);
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /**
     * Supplies cross-designer callbacks whose answers come from live designer state: open
     * templates, the debug flag and the workspace user.
     */
    private static void registerCrossDesigner() {
        CrossDesignerHelper.register(new CrossDesignerOperate() {
            @Override
            public boolean isEditingFVS(String zipPath) {
                return DesignerUtils.isEditingFVS(zipPath);
            }

            @Override
            public boolean isOpenDebug() {
                return DesignerEnvManager.getEnvManager().isOpenDebug();
            }

            @Override
            public String workspaceUserName() {
                return JSCallJavaBridgeHelper.getWorkspaceUserName();
            }

            @Override
            public boolean hasInitialEditingTpl() {
                List<JTemplate<?, ?>> list = HistoryTemplateListCache.getInstance().getHistoryList();
                // Only an exact JDuchamp class-name match counts, so subclasses are skipped. The
                // temp file name is read reflectively. The method returns true at the first match
                // and false for an empty history.
                for (JTemplate jTemplate : list) {
                    // 激活的页面里是否存在FVS模板页面，且tempFileName不为空
                    if (AssistUtils.equals(jTemplate.getClass().getName(), JDuchamp.class.getName())
                            && StringUtils.isNotEmpty(Reflect.on(jTemplate).call("getTempFileName").get())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
