/*
 * Holds one scene masking rule as an immutable triple of scene name, field name and owning user,
 * set once in the constructor and returned by the SceneRule getters with no checks or defaults.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.scene;

/**
 * 场景脱敏规则: 场景名, 场景中的字段名, 场景所属用户
 */
public class DefaultSceneRule implements SceneRule {

    private final String sceneName;

    private final String fieldName;

    private final String userName;

    public DefaultSceneRule(String sceneName, String fieldName, String userName) {
        this.sceneName = sceneName;
        this.fieldName = fieldName;
        this.userName = userName;
    }

    @Override
    public String getSceneName() {
        return sceneName;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public String getUserName() {
        return userName;
    }
}
