/*
 * Keeps a static registry of browser providers keyed by each provider's extension key, plus a flag
 * that, when true, makes the resource-center dialog be rebuilt the next time it is shown. That
 * dialog clears the flag through resetState after each rebuild.
 */
package com.fr.plugin.app.reuse.extension;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.extension.impl.AbstractJxBrowserProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class JxBrowserExtensionManager {

    private static final Map<String, JxBrowserProvider> MANAGER = new HashMap<>();

    /**
     * 默认认为 JxBrowser 状态未改变
     */
    private static boolean stateChange = false;

    public static void register(AbstractJxBrowserProvider provider) {
        // A provider whose key is already registered replaces the earlier one.
        MANAGER.put(provider.extensionKey(), provider);
        FineLoggerFactory.getLogger().info("registry {} jxbrowser.", provider.extensionKey());
    }

    public static void unregister(AbstractJxBrowserProvider provide) {
        MANAGER.remove(provide.extensionKey());
        FineLoggerFactory.getLogger().info("unRegistry {} jxbrowser.", provide.extensionKey());
    }

    /**
     * Returns defaultPane only when no provider is stored under key.
     */
    public static JxBrowserProvider getJxBrowser(String key, JxBrowserProvider defaultPane) {
        return MANAGER.getOrDefault(key, defaultPane);
    }

    @Nullable
    public static JxBrowserProvider getJxBrowser(String key) {
        return MANAGER.get(key);
    }

    public static boolean isStateChange() {
        return stateChange;
    }

    public static void setStateChange(boolean stateChange) {
        JxBrowserExtensionManager.stateChange = stateChange;
    }

    public static void resetState() {
        setStateChange(false);
    }
}
