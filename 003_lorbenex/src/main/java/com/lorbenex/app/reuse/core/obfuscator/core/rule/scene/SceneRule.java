package com.lorbenex.app.reuse.core.obfuscator.core.rule.scene;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.RuleVisitor;

/**
 * 场景脱敏规则
 */
public interface SceneRule extends Rule {
    /**
     * accept
     *
     * @param visitor visitor
     * @param <T>     T
     * @return T accept
     */
    default <T> T accept(RuleVisitor<T> visitor) {
        // Double dispatch: the visitor picks its overload for SceneRule through the static type of
        // this.
        return visitor.visit(this);
    }

    /**
     * 获取sceneName
     *
     * @return sceneName
     */
    String getSceneName();

    /**
     * 获取fieldName
     *
     * @return fieldName
     */
    String getFieldName();

    /**
     * 获取username
     *
     * @return username
     */
    String getUserName();
}
