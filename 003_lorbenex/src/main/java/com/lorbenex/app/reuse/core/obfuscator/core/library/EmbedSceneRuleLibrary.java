/*
 * Names the built-in scenes, each pairing a scene name from RuleConstant with a JSON resource that
 * decodes into an ExcelValue of their rules. match finds a scene by name, and load reads and
 * decodes its file again on every call, with nothing cached.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public enum EmbedSceneRuleLibrary {

    TOBACCO(RuleConstant.TOBACCO, "excel/tobacco.json"),
    SUPPLY_CHAIN(RuleConstant.SUPPLY_CHAIN, "excel/supplyChain.json"),
    CONSUMPTION_INDUSTRY(RuleConstant.CONSUMPTION_INDUSTRY, "excel/consumptionIndustry.json");

    /**
     * 内置场景及相关的规则
     */
    private static final Map<String, EmbedSceneRuleLibrary> EMBED_RULE_MAP = Arrays.stream(values())
            .collect(Collectors.toMap(EmbedSceneRuleLibrary::getSceneName, Function.identity()));

    private String sceneName;

    private String filePath;

    EmbedSceneRuleLibrary(String sceneName, String filePath) {
        this.sceneName = sceneName;
        this.filePath = filePath;
    }

    /**
     * json->entity
     */
    public ExcelValue<String> load() {
        try {
            try (
                    InputStream inputStream = DefaultWordLibrary.class.getClassLoader().getResourceAsStream(filePath)
            ) {
                // Only checked with assertions enabled; every failure, including a missing file,
                // reaches the caller as a RuntimeException.
                assert inputStream != null;
                String json = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
                // The raw cast drops the type argument, so nothing checks that the decoded values
                // are strings.
                return (ExcelValue) EmbedJson.decodeValue(json, ExcelValue.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public static EmbedSceneRuleLibrary match(String sceneName) {
        // Scans the entries with StringUtils.equals rather than calling get on the map; returns
        // null when no scene name matches.
        for (Map.Entry<String, EmbedSceneRuleLibrary> entry : EMBED_RULE_MAP.entrySet()) {
            if (StringUtils.equals(entry.getKey(), sceneName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * The map is keyed once at class initialization, so a name set here is not found by match,
     * which still uses the old key.
     */
    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static Map<String, EmbedSceneRuleLibrary> getAllEmbedSceneRuleMap() {
        return EMBED_RULE_MAP;
    }
}
