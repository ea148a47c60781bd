/*
 * Starts and stops the web side of the app reuse feature as a lazily created singleton. start
 * first stops a separately installed reuse plugin if it is running, then starts AppShareEntry,
 * registers the compute attribute dependence collector and starts the consanguinity manager. stop
 * undoes these in reverse order. Any Throwable escaping either method is logged and not rethrown.
 */
package com.fr.plugin.app.reuse;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.consanguinity.fvs.collect.factory.DependenceCollectorFactory;
import com.lorbenex.consanguinity.fvs.collect.impl.extension.DependenceCollectorExtensionType;
import com.fr.invoke.Reflect;
import com.fr.plugin.app.reuse.web.consanguinity.FvsConsanguinityManager;
import com.fr.plugin.app.reuse.web.consanguinity.collect.ComputeAttributeDependenceCollector;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.talmeria.plugin.app.reuse.AppShareEntry;
import com.talmeria.plugin.app.reuse.prepare.BasePrepare;

public class AppShareWebPrepare extends BasePrepare {

    private AppShareWebPrepare() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches
     * AppShareEntryHolder.
     */
    public static AppShareWebPrepare getInstance() {
        return AppShareEntryHolder.INSTANCE;
    }

    private static class AppShareEntryHolder {
        private static final AppShareWebPrepare INSTANCE = new AppShareWebPrepare();
    }

    @Override
    @SuppressWarnings("all")
    public void start() {
        try {
            //如果独立的复用插件正在运行，先停掉它
            ensureAppShareStop();
            AppShareEntry.getInstance().start();
            DependenceCollectorFactory.registerCustomDependenceCollector(DependenceCollectorExtensionType.COMPUTE_ATTRIBUTE, ComputeAttributeDependenceCollector.class);
            wrapWithTryCatch(FvsConsanguinityManager::start);
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    private void ensureAppShareStop() throws Exception {
        // Returns null when the standalone reuse plugin is not installed, so the stop attempt is
        // skipped.
        PluginContext context = PluginManager.getContext("com.plugin.app.reuse.share");
        if (context != null && context.isRunning()) {
            try {
                // The lifecycle class is loaded through the other plugin's context and its static
                // stopSelf is called reflectively.
                Class<?> clazz = context.classForName("com.talmeria.plugin.app.reuse.PluginLifecycleMonitor");
                Reflect.on(clazz).call("stopSelf");
            } catch (Throwable e) {
                // Any failure is rethrown as a plain Exception carrying only the original message.
                throw new Exception("Stop App Share Plugin Failed:" + e.getMessage());
            }
        }
    }

    @Override
    public void stop() {
        try {
            // Reverse of start: consanguinity first, then the collector, then AppShareEntry.
            wrapWithTryCatch(FvsConsanguinityManager::stop);
            DependenceCollectorFactory.removeCustomDependenceCollector(DependenceCollectorExtensionType.COMPUTE_ATTRIBUTE);
            AppShareEntry.getInstance().stop();
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

}
