/*
 * Scene rule bean naming a scene, a field within it and a user, so that a visitor can look up
 * replacement values in that user's scene data. getType reports the scene-name rule type index,
 * and accept dispatches to the visitor's overload for this class.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

/**
 * Scene rule: the value is replaced by one from the named field of a user's scene rule data.
 */
public class SceneRuleBean implements RuleBean {

    private static final long serialVersionUID = 6598412047711235982L;

    private String sceneName;

    private String fieldName;

    /**
     * Needed alongside sceneName because the scene data read is the named user's, not a shared
     * set.
     */
    private String userName;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.SCENE_NAME;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
