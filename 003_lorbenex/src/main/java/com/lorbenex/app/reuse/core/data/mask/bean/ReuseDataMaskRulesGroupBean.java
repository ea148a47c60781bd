package com.lorbenex.app.reuse.core.data.mask.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.mask.impl.DefaultReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.mask.impl.DefaultReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.obfuscator.core.Obfuscator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutor;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanConvertor;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReuseDataMaskRulesGroupBean extends BaseReuseBean {

    // 脱敏算法的种子
    private long seed = new Random().nextInt(999999999);

    private static final long serialVersionUID = 7155759112876124536L;

    private Map<String, ReuseDataMaskTableRuleBean> tableMap;


    public ReuseDataMaskRulesGroupBean() {
        // A fresh bean has no tables, so converting it yields a group whose table rule map is
        // empty.
        this.tableMap = new HashMap<>();
    }

    public Map<String, ReuseDataMaskTableRuleBean> getTableMap() {
        return this.tableMap;
    }

    public void setTableMap(Map<String, ReuseDataMaskTableRuleBean> tableMap) {
        this.tableMap = tableMap;
    }

    /**
     * @return ReuseDataMaskRulesGroup 脱敏的规则
     * @deprecated 使用 {@link #convert(String, String)}
     */
    @Deprecated
    public ReuseDataMaskRulesGroup convert() {
        DefaultReuseDataMaskRulesGroup reuseDataMaskRulesGroup = new DefaultReuseDataMaskRulesGroup(this);

        Map<String, Map<String, RuleBean>> ruleBeanMap = new HashMap<>();

        for (Map.Entry<String, ReuseDataMaskTableRuleBean> tableInfo : this.tableMap.entrySet()) {
            Map<String, RuleBean> fieldRuleMap = new HashMap<>();
            // Field names come from the map keys of each table bean, not from
            // ReuseDataMaskFieldRuleBean.fieldName.
            for (Map.Entry<String, ReuseDataMaskFieldRuleBean> fieldInfo : tableInfo.getValue().getFieldMap().entrySet()) {
                fieldRuleMap.put(fieldInfo.getKey(), fieldInfo.getValue().getObfuscationRuleBean());

            }
            ruleBeanMap.put(tableInfo.getKey(), fieldRuleMap);
        }

        Map<String, ReuseDataMaskTableRule> tableRuleMap = new HashMap<>();

        applySimpleRule(tableRuleMap, ruleBeanMap);

        reuseDataMaskRulesGroup.setTableRuleMap(tableRuleMap);

        return reuseDataMaskRulesGroup;

    }

    public ReuseDataMaskRulesGroup convert(String exportId, String userName) {
        DefaultReuseDataMaskRulesGroup reuseDataMaskRulesGroup = new DefaultReuseDataMaskRulesGroup(this);

        Map<String, Map<String, RuleBean>> ruleBeanMap = new HashMap<>();

        for (Map.Entry<String, ReuseDataMaskTableRuleBean> tableInfo : this.tableMap.entrySet()) {
            Map<String, RuleBean> fieldRuleMap = new HashMap<>();
            for (Map.Entry<String, ReuseDataMaskFieldRuleBean> fieldInfo : tableInfo.getValue().getFieldMap().entrySet()) {
                fieldRuleMap.put(fieldInfo.getKey(), fieldInfo.getValue().getObfuscationRuleBean());

            }
            ruleBeanMap.put(tableInfo.getKey(), fieldRuleMap);
        }

        Map<String, ReuseDataMaskTableRule> tableRuleMap = new HashMap<>();

        applySimpleRule(tableRuleMap, ruleBeanMap, exportId, userName);

        reuseDataMaskRulesGroup.setTableRuleMap(tableRuleMap);

        return reuseDataMaskRulesGroup;

    }

    private void applySimpleRule(Map<String, ReuseDataMaskTableRule> tableRuleMap, Map<String, Map<String, RuleBean>> ruleBeanMap, String exportId, String userName) {


        for (Map.Entry<String, Map<String, RuleBean>> tableInfo : ruleBeanMap.entrySet()) {
            Map<String, RuleExecutor> fieldRuleExecutorMap = new HashMap<>();

            for (Map.Entry<String, RuleBean> fieldInfo : tableInfo.getValue().entrySet()) {
                RuleBean ruleBean = fieldInfo.getValue();
                // Fields with a null rule get no executor, but their table is still added below,
                // possibly with an empty executor map.
                if (ruleBean != null) {
                    fieldRuleExecutorMap.put(fieldInfo.getKey(),
                            new Obfuscator(seed, exportId, userName)
                                    .executor(ruleBean.accept(RuleBeanConvertor.INSTANCE)));
                }
            }

            tableRuleMap.put(tableInfo.getKey(), new DefaultReuseDataMaskTableRule(fieldRuleExecutorMap));
        }
    }

    /**
     * @deprecated 使用上下文提供exportId 和 user
     */
    @Deprecated
    private void applySimpleRule(Map<String, ReuseDataMaskTableRule> tableRuleMap, Map<String, Map<String, RuleBean>> ruleBeanMap) {


        for (Map.Entry<String, Map<String, RuleBean>> tableInfo : ruleBeanMap.entrySet()) {
            Map<String, RuleExecutor> fieldRuleExecutorMap = new HashMap<>();

            for (Map.Entry<String, RuleBean> fieldInfo : tableInfo.getValue().entrySet()) {
                RuleBean ruleBean = fieldInfo.getValue();
                if (ruleBean != null) {
                    fieldRuleExecutorMap.put(fieldInfo.getKey(),
                            new Obfuscator(seed)
                                    .executor(ruleBean.accept(RuleBeanConvertor.INSTANCE)));
                }
            }

            tableRuleMap.put(tableInfo.getKey(), new DefaultReuseDataMaskTableRule(fieldRuleExecutorMap));
        }
    }

    /**
     * Shared bean that converts to the empty rules group no matter what its table map or seed
     * holds.
     */
    public static class EmptyReuseDataMaskRulesGroupBean extends ReuseDataMaskRulesGroupBean {

        public static final EmptyReuseDataMaskRulesGroupBean INSTANCE = new EmptyReuseDataMaskRulesGroupBean();

        private static final long serialVersionUID = 901604382335698746L;

        @Override
        public ReuseDataMaskRulesGroup convert() {
            return ReuseDataMaskRulesGroup.EmptyReuseDataMaskRulesGroup.INSTANCE;
        }

        @Override
        public ReuseDataMaskRulesGroup convert(String exportId, String userName) {
            return ReuseDataMaskRulesGroup.EmptyReuseDataMaskRulesGroup.INSTANCE;
        }
    }


    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }
}
