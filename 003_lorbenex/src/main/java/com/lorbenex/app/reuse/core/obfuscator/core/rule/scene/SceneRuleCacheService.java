/*
 * Keeps a process-wide cache of scene masking rules, keyed by export id, user name and scene name,
 * and answers masking lookups from it. matchValue loads the rule data for a key on first use
 * through the cache loader, which reads it from the plugin's export config. It then hands the
 * choice of a replacement to SceneRuleCacheValue. getUseDemoData scans whatever is cached at that
 * moment for one export. Entries expire five minutes after their last access and the cache is
 * bounded at 20 entries, so a rule that has not been used recently is reloaded from config on its
 * next use.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.scene;

import com.lorbenex.app.reuse.config.IReuseExportConfig;
import com.lorbenex.app.reuse.config.ReuseExportPluginConfig;
import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.stable.StringUtils;
import com.fr.third.guava.cache.CacheBuilder;
import com.fr.third.guava.cache.CacheLoader;
import com.fr.third.guava.cache.LoadingCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * scene rule cache service
 */
public class SceneRuleCacheService {
    private LoadingCache<SceneRuleCacheId, SceneRuleCacheValue> cache = CacheBuilder
            .newBuilder()
            .expireAfterAccess(5, TimeUnit.MINUTES)
            .maximumSize(20)
            .build(new CacheLoader<SceneRuleCacheId, SceneRuleCacheValue>() {
                @Override
                public SceneRuleCacheValue load(SceneRuleCacheId id) throws Exception {
                    // The loader reads only the user name and scene name, and the export id plays
                    // no part in loading. The same user and scene under two export ids are
                    // therefore loaded and held as two separate entries with the same data.
                    IReuseExportConfig reuseExportConfig = ReuseExportPluginConfig.getInstance().get();
                    ExcelValue<String> value = reuseExportConfig.getSceneRuleData(id.getUserName(), id.getSceneName());
                    return SceneRuleCacheValue.create(value);
                }
            });
    private static final SceneRuleCacheService INSTANCE = new SceneRuleCacheService();

    public static SceneRuleCacheService getInstance() {
        return INSTANCE;
    }

    private SceneRuleCacheService() {
    }

    public Object matchValue(String exportId, String userName, String sceneName, String fieldName, String demoValue) throws ExecutionException {
        // Loads the entry on a miss. An exception thrown by the loader reaches the caller wrapped
        // in ExecutionException.
        SceneRuleCacheValue value = cache.get(new SceneRuleCacheId(exportId, userName, sceneName));
        return value.matchValue(fieldName, demoValue);
    }

    public Map<String, SceneRuleCacheValue> getUseDemoData(String exportId) {
        Map<String, SceneRuleCacheValue> demo = new HashMap<>();
        // asMap is a live view, so the result holds only entries that are present and unexpired
        // during the scan. A scene never matched for this export, or already evicted, is absent.
        Map<SceneRuleCacheId, SceneRuleCacheValue> map = cache.asMap();
        for (Map.Entry<SceneRuleCacheId, SceneRuleCacheValue> entry : map.entrySet()) {
            if (StringUtils.equals(entry.getKey().getExportId(), exportId)) {
                // The result is keyed by scene name alone. If entries from two users for the same
                // scene share this export id, only one survives, and which one depends on
                // iteration order.
                demo.put(entry.getKey().getSceneName(), entry.getValue());
            }
        }
        return demo;
    }

    /**
     * Cache key. equals and hashCode use all three fields, so the fields must not be changed
     * through the setters after a key has been handed to the cache.
     */
    private class SceneRuleCacheId {
        private String exportId;
        private String userName;
        private String sceneName;

        public SceneRuleCacheId(String exportId, String userName, String sceneName) {
            this.exportId = exportId;
            this.userName = userName;
            this.sceneName = sceneName;
        }

        public String getExportId() {
            return exportId;
        }

        public void setExportId(String exportId) {
            this.exportId = exportId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SceneRuleCacheId that = (SceneRuleCacheId) o;
            return Objects.equals(exportId, that.exportId) &&
                    Objects.equals(userName, that.userName) &&
                    Objects.equals(sceneName, that.sceneName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(exportId, userName, sceneName);
        }
    }

}
