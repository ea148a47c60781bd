/*
 * Starts and stops this plugin's components and keeps a separate app-share plugin from staying
 * installed. start uninstalls that plugin if present and registers a listener that uninstalls it
 * again whenever a plugin with its id finishes running. It then starts four prepare components in
 * a fixed order. stop shuts them down in the reverse order and then unregisters the listener.
 */
package com.talmeria.plugin.app.reuse;

import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginEvent;
import com.fr.plugin.observer.PluginEventListener;
import com.fr.plugin.observer.PluginEventType;
import com.talmeria.plugin.app.reuse.prepare.AppReusePrepare;
import com.talmeria.plugin.app.reuse.prepare.AppSharePrepare;
import com.talmeria.plugin.app.reuse.prepare.FVSPrepare;
import com.talmeria.plugin.app.reuse.prepare.InjectionPrepare;

public class AppShareEntry {

    /**
     * One listener object per singleton instance, so stopListener removes exactly the listener
     * that start registered.
     */
    private final PluginEventListener APP_SHARE_START_LISTENER = new PluginEventListener() {
        @Override
        public void on(PluginEvent event) {
            PluginContext pluginContext = PluginManager.getContext(Constants.APP_SHARE_PLUGIN_ID);
            // Looks the plugin up by id again instead of using the event's context. The uninstall
            // result callback ignores the outcome.
            if (pluginContext != null) {
                PluginManager.getController().uninstall(pluginContext.getMarker(), true, result -> {});
            }
        }
    };

    public static AppShareEntry getInstance() {
        return AppShareEntry.AppShareEntryHolder.INSTANCE;
    }

    public void start() {
        uninstallAppSharePlugin();
        AppReusePrepare.INSTANCE.start();
        AppSharePrepare.INSTANCE.start();
        FVSPrepare.INSTANCE.start();
        InjectionPrepare.INSTANCE.start();
    }

    // 卸载应用共享插件，并在该插件再次运行时将其卸载
    private void uninstallAppSharePlugin() {
        try {
            PluginContext appSharePlugin = PluginManager.getContext(Constants.APP_SHARE_PLUGIN_ID);
            if (appSharePlugin != null) {
                PluginManager.getController().uninstall(appSharePlugin.getMarker(), true, result -> {
                });
            }
            // The filter compares plugin ids ignoring case, so only AfterRun events for the
            // app-share plugin reach the listener.
            GeneralContext.listenPlugin(PluginEventType.AfterRun, APP_SHARE_START_LISTENER,
                    context -> ((PluginContext) context).getMarker().getPluginID().equalsIgnoreCase(Constants.APP_SHARE_PLUGIN_ID));
        } catch (Throwable e) {
            // Failures are logged and not rethrown, so the prepare components in start still run.
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
    }

    public void stop() {
        InjectionPrepare.INSTANCE.stop();
        FVSPrepare.INSTANCE.stop();
        AppSharePrepare.INSTANCE.stop();
        AppReusePrepare.INSTANCE.stop();
        stopListener();
    }
    private void stopListener() {
        try {
            GeneralContext.stopListenPlugin(APP_SHARE_START_LISTENER);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
    }

    private static class AppShareEntryHolder {
        private static final AppShareEntry INSTANCE = new AppShareEntry();
    }

}
