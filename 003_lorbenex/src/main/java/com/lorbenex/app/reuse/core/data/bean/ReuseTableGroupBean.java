/*
 * Groups table beans with an optional data-mask rule group.
 */
package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;

import java.util.ArrayList;
import java.util.List;

public class ReuseTableGroupBean extends BaseReuseBean {
    /**
     * Starts as an empty list, so getTables returns a non-null list unless setTables is given
     * null.
     */
    private List<ReuseTableBean> tables = new ArrayList<>();

    /**
     * Null until setDataMaskRuleGroup is called.
     */
    private ReuseDataMaskRulesGroupBean dataMaskRuleGroup;

    public List<ReuseTableBean> getTables() {
        return tables;
    }

    public void setTables(List<ReuseTableBean> tables) {
        this.tables = tables;
    }

    public ReuseDataMaskRulesGroupBean getDataMaskRuleGroup() {
        return dataMaskRuleGroup;
    }

    public void setDataMaskRuleGroup(ReuseDataMaskRulesGroupBean dataMaskRuleGroup) {
        this.dataMaskRuleGroup = dataMaskRuleGroup;
    }
}
