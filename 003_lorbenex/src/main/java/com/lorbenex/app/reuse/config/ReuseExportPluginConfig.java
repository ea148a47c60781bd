/*
 * Persistent export-masking configuration exposed as a lazily created singleton, holding table
 * mask rules, per-user scene rule records and per-user flags for whether the embedded scene rules
 * were loaded. Rules for any scene that EmbedSceneRuleLibrary matches are redirected to one shared
 * user key, DEFAULT_PUBLIC_SCENE_SHARE_CONFIG. Writers clone a user's SceneMaskRuleConfigValue,
 * change the clone and store it back inside Configurations.update. Reading a user's scene rules
 * merges in the shared embedded rules first, seeding them from the library on first use, and then
 * the user's own rules.
 */
package com.lorbenex.app.reuse.config;

import com.lorbenex.app.reuse.core.cross.CrossPluginConfig;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.obfuscator.core.library.EmbedSceneRuleLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.config.SceneMaskRuleConfigValue;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.transaction.Configurations;
import com.fr.transaction.WorkerAdaptor;
import com.fr.workspace.WorkContext;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ReuseExportPluginConfig extends CrossPluginConfig<IReuseExportConfig> {
    public ReuseExportPluginConfig() {
        super(new DefaultIReuseExportConfig());
    }

    /**
     * The holder class is initialized only on the first call, so class-loading rules create the
     * instance lazily and exactly once.
     */
    public static ReuseExportPluginConfig getInstance() {
        return ReuseExportConfigProxyHolder.INSTANCE;
    }

    private static class ReuseExportConfigProxyHolder {
        private static final ReuseExportPluginConfig INSTANCE = new ReuseExportPluginConfig();

        private ReuseExportConfigProxyHolder() {
        }
    }


    public static class DefaultIReuseExportConfig extends DefaultConfiguration implements IReuseExportConfig {
        @Identifier("tableMaskRule")
        private MapConf<Map<String, String>> tableMaskRule;
        /**
         * Kept only so older data stored under the maskRule key still loads; clearOld empties it.
         */
        @Deprecated
        @Identifier("maskRule")
        private MapConf<Map<String, String>> dePrecatedMaskRule;// 已废弃，保存旧数据

        @Identifier("sceneRuleData")
        private ObjectMapConf<Map<String, SceneMaskRuleConfigValue>> sceneRuleData;

        /**
         * Keyed by user name; true once the embedded scene rules have been seeded for that user,
         * while missing or false means not yet.
         */
        @Identifier("embedFlag")
        private MapConf<Map<String, Boolean>> embedFlag;

        public DefaultIReuseExportConfig() {
            // All four holders start empty and share this configuration's namespace.
            this.tableMaskRule = Holders.map("tableMaskRule", new HashMap<String, String>(), String.class, String.class, this.getNameSpace());
            this.dePrecatedMaskRule = Holders.map("maskRule", new HashMap<String, String>(), String.class, String.class, this.getNameSpace());
            this.sceneRuleData = Holders.objMap("sceneRuleData",new HashMap<>(), String.class, SceneMaskRuleConfigValue.class, this.getNameSpace());
            this.embedFlag = Holders.map("embedFlag", new HashMap<String, Boolean>(), String.class, Boolean.class, this.getNameSpace());
        }

        public Map<String, String> getTableMaskRule() {
            return (Map)this.tableMaskRule.get();
        }

        public void addTableMaskRule(Map<String, String> maskRule) {
            // Copies entries one by one into the stored map, overwriting any key already present;
            // this put is not wrapped in Configurations.update.
            for (Map.Entry<String, String> entry : maskRule.entrySet()) {
                this.tableMaskRule.put(entry.getKey(), entry.getValue());
            }

        }

        @Override
        public ExcelValue<String> getSceneRuleData(String userName, String sceneName) {
            // Scenes known to the embedded library are read from the shared entry, whatever user
            // name the caller passes.
            if(EmbedSceneRuleLibrary.match(sceneName) != null) {
                userName = "DEFAULT_PUBLIC_SCENE_SHARE_CONFIG";
            }

            Map<String, SceneMaskRuleConfigValue> valueMap = (Map) this.sceneRuleData.get();
            SceneMaskRuleConfigValue value = valueMap.get(userName);
            if(value != null){
                String filePath = value.getSceneRuleFilePath(sceneName);
                // The record holds only a file path per scene; the rule body is read from the work
                // resource as UTF-8 JSON and decoded into an ExcelValue.
                return (ExcelValue) EmbedJson.decodeValue(new String(WorkContext.getWorkResource().readFully(filePath), StandardCharsets.UTF_8), ExcelValue.class);
            } else {
                // A user with no record gets an empty ExcelValue rather than null.
                return new ExcelValue<>();
            }

        }

        @Override
        public void addSceneRules(String userName, String sceneName, ExcelValue value) throws CloneNotSupportedException {
            DefaultIReuseExportConfig config = this;
            if(EmbedSceneRuleLibrary.match(sceneName) != null) {
                userName = "DEFAULT_PUBLIC_SCENE_SHARE_CONFIG";
            }
            // Effectively final copy, needed because the anonymous worker below captures it and
            // userName was reassigned.
            String finalUserName = userName;
            // Changes are made on a clone, so the stored value stays as it was until the worker
            // puts the clone back; a user without a record starts from a new empty value.
            SceneMaskRuleConfigValue configValue = (SceneMaskRuleConfigValue) Optional.ofNullable(config.sceneRuleData.get(userName)).orElse(new SceneMaskRuleConfigValue());
            SceneMaskRuleConfigValue clone = (SceneMaskRuleConfigValue)configValue.clone();
            clone.addSceneRules(userName, sceneName, value);
            // The put runs inside Configurations.update and replaces the user's whole record with
            // the clone.
            Configurations.update(new WorkerAdaptor(DefaultIReuseExportConfig.class, new Class[0]){
                public void run() {
                    config.sceneRuleData.put(finalUserName, clone);
                }
            });
        }

        @Override
        public void removeSceneRule(String userName, String sceneName) throws CloneNotSupportedException {
            DefaultIReuseExportConfig config = this;
            if(EmbedSceneRuleLibrary.match(sceneName) != null) {
                userName = "DEFAULT_PUBLIC_SCENE_SHARE_CONFIG";
            }

            SceneMaskRuleConfigValue configValue = (SceneMaskRuleConfigValue) Optional.ofNullable(config.sceneRuleData.get(userName)).orElse(new SceneMaskRuleConfigValue());
            SceneMaskRuleConfigValue clone = (SceneMaskRuleConfigValue)configValue.clone();
            // Removal follows the same clone, change and put-back path, so a user with no record
            // gets one stored anyway.
            clone.removeSceneRule(userName, sceneName);
            String finalUserName = userName;
            Configurations.update(new WorkerAdaptor(DefaultIReuseExportConfig.class, new Class[0]){
                public void run() {
                    config.sceneRuleData.put(finalUserName, clone);
                }
            });
        }

        @Override
        public Map<String, List<String>> getSceneMaskRules(String userName) {
            Map<String, List<String>> ans = new HashMap<>();
            // A null or empty user name returns the empty map without reading stored data.
            if(StringUtils.isNotEmpty(userName)) {
                // Shared embedded rules go in first and the user's own rules after, so on a
                // duplicate scene name the user's list wins: shared A to [x] and user A to [y]
                // yields A to [y].
                ans = new HashMap<>(getEmbedValue(userName, (Map) this.sceneRuleData.get()));
                Map<String, SceneMaskRuleConfigValue> valueMap = (Map) this.sceneRuleData.get();
                SceneMaskRuleConfigValue value = valueMap.get(userName);
                if(value!=null){
                    ans.putAll(value.getSceneRules());
                    return ans;
                }
            }
            return ans;
        }

        /**
         * Returns the shared rules when the shared record exists. Otherwise, if this user is not
         * flagged, it seeds the shared record from every embedded library, reads it back from
         * valueMap and flags the user. A flagged user with no shared record gets an empty map.
         */
        private Map<String, List<String>> getEmbedValue(String userName, Map<String, SceneMaskRuleConfigValue> valueMap) {
            Map<String, List<String>> ans = new HashMap<>();
            try {
                Map<String, Boolean> flag = (Map) this.embedFlag.get();
                SceneMaskRuleConfigValue shareValue = valueMap.get("DEFAULT_PUBLIC_SCENE_SHARE_CONFIG");
                if(shareValue != null) {
                    ans.putAll(shareValue.getSceneRules());
                } else {
                    if(flag.get(userName) == null || !flag.get(userName).booleanValue()) {//表示没有 加载过
                        for(EmbedSceneRuleLibrary library : EmbedSceneRuleLibrary.getAllEmbedSceneRuleMap().values()) {
                            // Each embedded scene goes through addSceneRules, which stores the
                            // loaded rules under the shared key.
                            addSceneRules("DEFAULT_PUBLIC_SCENE_SHARE_CONFIG", library.getSceneName(), library.load());
                        }
                        ans.putAll(valueMap.get("DEFAULT_PUBLIC_SCENE_SHARE_CONFIG").getSceneRules());
                        Configurations.update(new WorkerAdaptor(DefaultIReuseExportConfig.class) {
                            public void run() {
                                embedFlag.put(userName, true);
                            }
                        });
                    }
                }
            } catch(Exception e) {
                // Any failure while seeding is logged, and the map built so far, possibly empty,
                // is returned.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }

            return ans;
        }

        public void clearOld() {
            // Empties only the deprecated maskRule data and leaves tableMaskRule as it is.
            this.dePrecatedMaskRule.clear();
        }

        public void forceAddTableMaskRule(Map<String, String> maskRule) {
            DefaultIReuseExportConfig config = this;
            // Same merge as addTableMaskRule, but run through Configurations.update.
            Configurations.update(new WorkerAdaptor(DefaultIReuseExportConfig.class) {
                                       public void run() {
                                           config.addTableMaskRule(maskRule);
                                       }
                                   }
            );
        }
    }
}
