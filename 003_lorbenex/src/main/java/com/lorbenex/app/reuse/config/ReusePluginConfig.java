/*
 * Persistent reuse plugin settings exposed as a lazily created singleton. Its DefaultReuseConfig
 * stores the export switch, the inner-database storage switch and a collection of app init file
 * paths under the ReuseConfig namespace.
 */
package com.lorbenex.app.reuse.config;

import com.lorbenex.app.reuse.core.cross.CrossPluginConfig;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ReusePluginConfig extends CrossPluginConfig<IReuseConfig> {
    public ReusePluginConfig() {
        super(new ReusePluginConfig.DefaultReuseConfig());
    }

    public static ReusePluginConfig getInstance() {
        return ReuseConfigProxyHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class.
     */
    private static class ReuseConfigProxyHolder {
        private static final ReusePluginConfig INSTANCE = new ReusePluginConfig();

        private ReuseConfigProxyHolder() {
        }
    }

    public static class DefaultReuseConfig extends DefaultConfiguration implements IReuseConfig {

        @Identifier("exportEnable")
        private Conf<Boolean> exportEnable;

        @Identifier("innerDBStorage")
        private Conf<Boolean> innerDBStorage;

        @Identifier("appInitFilePaths")
        private ColConf<Collection<String>> appInitFilePaths;

        public DefaultReuseConfig() {
            // Defaults: export is off and inner-database storage is on until they are set
            // otherwise.
            this.exportEnable = Holders.simple(Boolean.FALSE);
            this.innerDBStorage = Holders.simple(Boolean.TRUE);
            this.appInitFilePaths = Holders.collection(new HashSet<String>(), String.class);
        }

        /**
         * Fixes the namespace these settings are stored under.
         */
        public String getNameSpace() {
            return "ReuseConfig";
        }

        @Override
        public Boolean isExportEnable() {
            return this.exportEnable.get();
        }

        @Override
        public void setExportEnable(Boolean exportEnable) {
            this.exportEnable.set(exportEnable);
        }

        @Override
        public Boolean isInnerDBStorage() {
            return this.innerDBStorage.get();
        }

        @Override
        public void setInnerDBStorage(Boolean innerDBStorage) {
            this.innerDBStorage.set(innerDBStorage);
        }

        @Override
        public Set<String> getAppInitFilePath() {
            // Returns a new HashSet copy, so a repeated path appears once and callers can change
            // the result without altering the stored collection.
            return new HashSet<>((Collection) this.appInitFilePaths.get());
        }

        @Override
        public void addAppInitFilePath(String initFilePath) {
            // Adds straight to the stored collection with no check for an existing path.
            this.appInitFilePaths.add(initFilePath);
        }
    }
}
