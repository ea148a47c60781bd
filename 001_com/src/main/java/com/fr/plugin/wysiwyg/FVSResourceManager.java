/*
 * Gathers the plugin JavaScript paths that JavaScriptFileHandler extensions report, and registers
 * four bundle names with StableFactory. Each bundle is served by a transmitter from
 * FVSResourceTransmitterFactory. addPluginEventListener first drops and re-registers the bundles,
 * then listens for plugin running changes so the two plugin bundle caches are cleared. The plugin
 * transmitter calls getPluginJSResources back while building a bundle.
 */
package com.fr.plugin.wysiwyg;

import com.fr.form.main.ExtraFormClassManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.observer.PluginEvent;
import com.fr.plugin.observer.PluginEventListener;
import com.fr.report.ExtraReportClassManager;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.Aggregate;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.JavaScriptFileHandler;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FVSResourceManager {

    /**
     * A handler is dropped as a whole when any one of its paths exactly equals an entry. Entries
     * match only as written, so the ones without a leading slash match only paths reported in that
     * same form.
     */
    private final static String[] BLACKLIST = {
            "/com/fr/plugin/form/widget/web/widget.rh.iframe.js",
            "/com/fr/plugin/hik/form/widget/web/widget.hik.iframe.js",
            "/com/fr/plugin/report/community/web/js/report/report.community.start.js",
            "com/fr/plugin/chart/js/openVideoBridge.js",
            "com/fr/plugin/chart/js/openvideo.min.js",
            "/com/fr/plugin/widget/newcomboboxtree/web/newtreecomboboxeditor.js",
    };

    /**
     * Holds the base entries plus one extra path, so that extra path is excluded only from the
     * "finereport.plugin.fvs.edit.temp.js" bundle.
     */
    private final static String[] BLACKLIST_4EDIT = ArrayUtils.add(FVSResourceManager.BLACKLIST,
            "/com/fr/data/sentinel/js/bundle.js"
    );

    /**
     * Only the edit bundle name gets the longer blacklist. Every other name, including
     * "finereport.plugin.fvs.js", is filtered with the base list.
     */
    public String[] getPluginJSResources(String resourceName) {
        if (ComparatorUtils.equals(resourceName, "finereport.plugin.fvs.edit.temp.js")) {
            return getJavaScriptFiles(FVSResourceManager.BLACKLIST_4EDIT);
        }
        return getJavaScriptFiles(FVSResourceManager.BLACKLIST);
    }

    private static class HOLDER {
        private static final FVSResourceManager fvsResourceManager = new FVSResourceManager();
    }

    private FVSResourceManager() {
    }

    public static FVSResourceManager getInstance() {
        return HOLDER.fvsResourceManager;
    }

    public void addPluginEventListener() {
        refreshJavaScript();
        // The listener only removes the two plugin bundle cache entries and leaves the
        // registrations in place. The next request for either name rebuilds it with the handlers
        // that are running then.
        GeneralContext.listenPluginRunningChanged(new PluginEventListener() {
            @Override
            public void on(PluginEvent pluginEvent) {
                // 插件运行状态变化时清理插件js缓存
                FVSResourceTransmitterFactory.clearResourceCache(new String[] {"finereport.plugin.fvs.js", "finereport.plugin.fvs.edit.temp.js"});
            }
        });
    }

    /**
     * Handlers are read from the general, form and report managers in that order. The
     * LinkedHashSet keeps first-seen order and drops repeats: a path reported by both a form
     * handler and a report handler appears once, at its form position.
     */
    private String[] getJavaScriptFiles(String[] blacklist) {

        Set<String> files = new LinkedHashSet<>();
        Set<JavaScriptFileHandler>[] handlerSets = new Set[]{
                ExtraClassManager
                        .getInstance()
                        .getArray("JavaScriptFileHandler")
                ,
                ExtraFormClassManager
                        .getInstance()
                        .getArray("JavaScriptFileHandler")
                ,
                ExtraReportClassManager
                        .getInstance()
                        .getArray("JavaScriptFileHandler")
        };

        for (Set<JavaScriptFileHandler> handlerSet : handlerSets) {
            addJavaScriptFiles(files, handlerSet, blacklist);
        }
        return files.toArray(new String[0]);

    }

    /**
     * A handler whose pathsForFiles returns null is skipped. Otherwise all of its paths are added
     * together, or none are.
     */
    private void addJavaScriptFiles(Set<String> files, Set<JavaScriptFileHandler> handlers, String[] blacklist) {
        for (JavaScriptFileHandler handler : handlers) {
            String[] paths = handler.pathsForFiles();
            if (paths == null || isInBlacklist(paths, blacklist)) {
                continue;
            }
            files.addAll(Arrays.asList(paths));
        }
    }

    /**
     * Stops at the first path found in the blacklist. An empty paths array never matches.
     */
    private boolean isInBlacklist(String[] paths, String[] blacklist) {
        for (String path : paths) {
            if (ArrayUtils.contains(blacklist, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新加载js
     */
    private void refreshJavaScript() {
        // Removal comes first, so that clearing the cache and the old StableFactory entries
        // happens before the new transmitters are registered under the same names.
        removeJavascript();
        registerJavascript();
    }

    /**
     * 在js容器中添加js文件
     */
    public void registerJavascript() {
        StableFactory.registerJavaScriptFiles("finereport.main.fvs.js", FVSResourceTransmitterFactory.FR_SIMPLE_MAIN_JS_FILES, FVSResourceTransmitterFactory.createSimpleMainJSTransmitter());
        StableFactory.registerJavaScriptFiles("finereport.chart.fvs.js", FVSResourceTransmitterFactory.FR_SIMPLE_CHART_JS_FILES, FVSResourceTransmitterFactory.createSimpleChartJSTransmitter());
        StableFactory.registerJavaScriptFiles("finereport.plugin.fvs.js", new String[0], FVSResourceTransmitterFactory.createFRPluginJSTransmitter("finereport.plugin.fvs.js"));
        StableFactory.registerJavaScriptFiles("finereport.plugin.fvs.edit.temp.js", new String[0], FVSResourceTransmitterFactory.createFRPluginJSTransmitter("finereport.plugin.fvs.edit.temp.js"));
    }

    /**
     * 移除js
     */
    public void removeJavascript() {
        // Clears all cached bundle text before touching the registry. If reading the private field
        // by reflection fails, the error is logged, the cache stays empty and the old
        // registrations remain.
        FVSResourceTransmitterFactory.clearCacheMap();
        try {
            Map<String, Aggregate> javascriptFilesAggregate = Reflect.on(StableFactory.getInstance()).field("javascriptFilesAggregate").get();
            javascriptFilesAggregate.remove("finereport.plugin.fvs.js");
            javascriptFilesAggregate.remove("finereport.plugin.fvs.edit.temp.js");
            javascriptFilesAggregate.remove("finereport.main.fvs.js");
            javascriptFilesAggregate.remove("finereport.chart.fvs.js");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
