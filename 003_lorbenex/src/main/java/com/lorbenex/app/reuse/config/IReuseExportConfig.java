/*
 * Contract for export masking settings: table mask rules keyed by string, plus per-user scene
 * rules. The scene methods have defaults that store nothing and return empty results, so scene
 * data is kept only by implementers that override them.
 */
package com.lorbenex.app.reuse.config;

import com.lorbenex.app.reuse.core.entity.ExcelValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IReuseExportConfig {
    Map<String, String> getTableMaskRule();

    default ExcelValue<String> getSceneRuleData(String userName, String sceneName) {
        return new ExcelValue<>();
    }

    default void addSceneRules(String userName, String sceneName, ExcelValue value) throws CloneNotSupportedException {
    }

    default void removeSceneRule(String userName, String sceneName) throws CloneNotSupportedException {
    }

    default Map<String, List<String>> getSceneMaskRules(String userName) {
        return new HashMap<>();
    }

    void addTableMaskRule(Map<String, String> maskRule);


    void clearOld();

    void forceAddTableMaskRule(Map<String, String> maskRule);
}
