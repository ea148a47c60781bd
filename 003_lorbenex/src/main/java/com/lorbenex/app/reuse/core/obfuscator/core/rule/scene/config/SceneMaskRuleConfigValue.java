/*
 * Persists scene masking rules. Each rule's content is written as JSON to a file whose path is
 * built from the user and scene name. Two config maps keyed by scene name record that file path
 * and the rule's header values. addSceneRules and removeSceneRule update both maps together with
 * the file, and clone gives a copy its own holders.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.config;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.obfuscator.utils.MaskFileUtils;
import com.lorbenex.app.reuse.io.SafeImportIO;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.utils.UniqueKey;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.workspace.WorkContext;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景脱敏规则
 */
public class SceneMaskRuleConfigValue extends UniqueKey {

    //<scene name, file path>
    private MapConf<Map<String, String>> sceneRuleContent = Holders.map(new HashMap<>(), String.class, String.class);

    //<scene, [field name]>
    private MapConf<Map<String, List>> sceneRules = Holders.map("sceneRules", new HashMap<>(), String.class, List.class, getNameSpace());

    public String getSceneRuleFilePath(String sceneName) {
        return sceneRuleContent.get().get(sceneName);
    }

    /**
     * 添加场景规则文件
     *
     * @param userName  username
     * @param sceneName scene name
     * @param value     场景规则内容
     */
    public void addSceneRules(String userName, String sceneName, ExcelValue value) {
        // 创建文件后写入文件
        String filePath = MaskFileUtils.getMaskRuleFilePath(userName, sceneName);
        MaskFileUtils.validateFolderName(filePath);
        // The maps are updated only after the write succeeds. On failure only an error is logged,
        // and any earlier entry for the scene stays as it was.
        if (SafeImportIO.write(filePath, EmbedJson.encode(value).getBytes(StandardCharsets.UTF_8))) {
            //路径
            sceneRuleContent.put(sceneName, filePath);
            // Stores the header names as a new list copied from the head map's values. Both maps
            // are keyed by scene name without the user, so adding the same scene for another user
            // replaces the stored path and headers.
            sceneRules.put(sceneName, new ArrayList<>(value.getHeadMap().values()));
        } else {
            FineLoggerFactory.getLogger().error("write {} error!", sceneName);
        }
    }

    /**
     * remove scene config
     *
     * @param userName  username
     * @param sceneName scene name
     */
    public void removeSceneRule(String userName, String sceneName) {
        String filePath = MaskFileUtils.getMaskRuleFilePath(userName, sceneName);
        // Both map entries are dropped before the file delete. A failed delete therefore throws
        // after the config no longer points at the file.
        sceneRuleContent.remove(sceneName);
        sceneRules.remove(sceneName);
        if (!WorkContext.getWorkResource().delete(filePath)) {
            throw new RuntimeException("Failed to delete the file! " +
                    "Please manually delete the file under \\WEB-INF\\assets\\reuse\\mask.");
        }
    }

    public Map<String, List<String>> getSceneRules() {
        // Unchecked cast from the raw List holder type, so element types are not checked at
        // runtime.
        return (Map) sceneRules.get();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SceneMaskRuleConfigValue result = (SceneMaskRuleConfigValue) super.clone();
        // super.clone copies field references only. Each holder is cloned here so the copy does
        // not share MapConf objects with the original.
        result.sceneRuleContent = (MapConf<Map<String, String>>) sceneRuleContent.clone();
        result.sceneRules = (MapConf<Map<String, List>>) sceneRules.clone();
        return result;
    }
}
