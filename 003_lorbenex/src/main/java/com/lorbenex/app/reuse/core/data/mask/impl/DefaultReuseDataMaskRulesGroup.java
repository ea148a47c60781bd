/*
 * Holds one mask group's settings bean and a map from table id to table mask rule, and answers
 * rule lookups by table id. The map starts null and must be supplied through setTableRuleMap
 * before match is called.
 */
package com.lorbenex.app.reuse.core.data.mask.impl;

import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;

import java.util.Map;

public class DefaultReuseDataMaskRulesGroup implements ReuseDataMaskRulesGroup {
    private Map<String, ReuseDataMaskTableRule> tableRuleMap;

    private final ReuseDataMaskRulesGroupBean maskRulesGroupBean;

    public DefaultReuseDataMaskRulesGroup(ReuseDataMaskRulesGroupBean maskRulesGroupBean) {
        this.maskRulesGroupBean = maskRulesGroupBean;
    }


    public Map<String, ReuseDataMaskTableRule> getTableRuleMap() {
        return tableRuleMap;
    }

    public void setTableRuleMap(Map<String, ReuseDataMaskTableRule> tableRuleMap) {
        this.tableRuleMap = tableRuleMap;
    }

    @Override
    public ReuseDataMaskTableRule match(String id) {
        // An id with no entry gets the shared empty table rule rather than null, so callers can
        // always ask it for field rules.
        return tableRuleMap.getOrDefault(id, ReuseDataMaskTableRule.EmptyReuseDataMaskTableRule.INSTANCE);

    }

    @Override
    public ReuseDataMaskRulesGroupBean getMaskRulesGroupBean() {
        return maskRulesGroupBean;
    }


}
