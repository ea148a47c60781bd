package com.lorbenex.resource.center.base.env;

import com.lorbenex.app.reuse.core.cross.CrossPluginConfig;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.json.JSONObject;

/**
 * Configuration-backed debug environment exposed as a single shared instance through getInstance.
 */
public class DebugEnvPluginConfig extends CrossPluginConfig<DebugEnvironment> {
    /**
     * Holder idiom: the instance is created lazily on first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class DebugEnvConfigProxyHolder {
        private static final DebugEnvPluginConfig INSTANCE = new DebugEnvPluginConfig();
    }

    public DebugEnvPluginConfig() {
        super(new DefaultDebugEnvConfig());
    }

    public static DebugEnvPluginConfig getInstance() {
        return DebugEnvConfigProxyHolder.INSTANCE;
    }

    /**
     * Stores the debug switch and a JSON text map of debug values under its own namespace.
     */
    public static class DefaultDebugEnvConfig extends DefaultConfiguration implements DebugEnvironment {

        private static final String NAME_SPACE = "ReuseDebugEnvConfiguration";

        @Override
        public String getNameSpace() {
            return NAME_SPACE;
        }

        private final Conf<Boolean> debugOpen = Holders.simple(false);
        private final Conf<String> debugMap = Holders.simple("");

        /**
         * Parsed form of debugMap; rebuilt on demand when null.
         */
        private JSONObject debugMapCache = null;


        public boolean isDebugOpen() {
            return debugOpen.get();
        }

        public void setDebugOpen(boolean debugOpen) {
            // Clearing the cache here forces the next lookup to re-parse the stored map text.
            this.debugOpen.set(debugOpen);
            debugMapCache = null;
        }

        public String getDebugMap() {
            return debugMap.get();
        }

        /**
         * The parsed cache is cleared here, so the next lookup re-parses the new map text.
         */
        public void setDebugMap(String debugMap) {
            this.debugMap.set(debugMap);
            debugMapCache = null;
        }

        public JSONObject getDebugMapCache() {
            // An empty stored string yields an empty map; parsing happens
            // only once per cache reset.
            if (debugMapCache == null) {
                String map = getDebugMap();
                debugMapCache = map.isEmpty() ? new JSONObject() : new JSONObject(map);
            }
            return debugMapCache;
        }

        public String getDebugValue(String key) {
            // The cast assumes the stored value for the key is a string; a missing key gives null.
            return (String) getDebugMapCache().opt(key);
        }

        @Override
        public boolean isDebug() {
            return isDebugOpen();
        }

        @Override
        public String getValue(String key) {
            return getDebugValue(key);
        }
    }
}
