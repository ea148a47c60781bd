/*
 * Carries one automatically chosen masking rule for a column. It holds a rule type code plus, for
 * scene rules, the scene name and scene field name. It turns itself into the matching RuleBean
 * through RuleBeanTypeResolver.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade;

import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SceneRuleBean;

import java.io.Serializable;

/**
 * ai自动选择的脱敏规则
 */
public class AIChooseMaskRuleBean implements Serializable {
    /**
     * 字段名
     */
    private String columnName;
    /**
     * 脱敏规则类型
     */
    private int ruleType;
    /**
     * 场景名
     */
    private String sceneName;
    /**
     * 场景字段名
     */
    private String fieldName;

    public AIChooseMaskRuleBean(String columnName, int ruleType, String sceneName, String fieldName) {
        this.columnName = columnName;
        this.ruleType = ruleType;
        this.sceneName = sceneName;
        this.fieldName = fieldName;
    }

    /**
     * For non-scene rules; sceneName and fieldName stay null.
     */
    public AIChooseMaskRuleBean(String columnName, int ruleType) {
        this.columnName = columnName;
        this.ruleType = ruleType;
    }

    public AIChooseMaskRuleBean() {
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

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

    /**
     * change to rule bean
     *
     * @return rule bean
     */
    public RuleBean toRuleBean() throws InstantiationException, IllegalAccessException {
        // Instantiates the class mapped to ruleType through its no-argument constructor, and an
        // unknown type throws UnsupportedOperationException. Only a SceneRuleBean receives the
        // scene and field names. columnName is not copied onto any bean.
        RuleBean bean = (RuleBean) RuleBeanTypeResolver.getInstance().getClassByType(ruleType).newInstance();
        if (bean instanceof SceneRuleBean) {
            ((SceneRuleBean) bean).setFieldName(fieldName);
            ((SceneRuleBean) bean).setSceneName(sceneName);
        }
        return bean;
    }
}
