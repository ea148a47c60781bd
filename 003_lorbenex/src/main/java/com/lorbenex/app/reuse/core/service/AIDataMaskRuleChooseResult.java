/*
 * Carries the outcome of choosing mask rules for one table's columns: a success flag, the table
 * id, and either the chosen rules or an error message. The two static factories build these two
 * shapes, so callers should check isSuccess before reading rules or errorMsg.
 */
package com.lorbenex.app.reuse.core.service;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.AIChooseMaskRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型服务为一张表的各列选出的脱敏规则；失败时 success 为 false，errorMsg 说明原因
 */
public class AIDataMaskRuleChooseResult extends BaseReuseBean {
    private static final long serialVersionUID = -3526121893001741842L;

    private boolean success;
    private String errorMsg;
    private String tableId;
    /**
     * Starts as an empty list, so a result built by failed or by the no-arg constructor returns an
     * empty list rather than null, unless setRules later replaces it with null.
     */
    private List<AIChooseMaskRuleBean> rules = new ArrayList<>();

    public AIDataMaskRuleChooseResult() {
    }

    public static AIDataMaskRuleChooseResult success(String tableId, List<AIChooseMaskRuleBean> rules) {
        AIDataMaskRuleChooseResult result = new AIDataMaskRuleChooseResult();
        result.setSuccess(true);
        result.setTableId(tableId);
        // setRules stores the given list itself, so changes the caller makes to it later show in
        // this result.
        result.setRules(rules);
        return result;
    }

    public static AIDataMaskRuleChooseResult failed(String tableId, String errorMsg) {
        AIDataMaskRuleChooseResult result = new AIDataMaskRuleChooseResult();
        result.setSuccess(false);
        result.setTableId(tableId);
        result.setErrorMsg(errorMsg);
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<AIChooseMaskRuleBean> getRules() {
        return rules;
    }

    public void setRules(List<AIChooseMaskRuleBean> rules) {
        this.rules = rules;
    }
}
