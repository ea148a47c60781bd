/*
 * Values fixed at construction. AIDataMaskRuleChooseProcessor sends tablePreview as the user
 * message and puts tableId into both success and failure results.
 */
package com.lorbenex.app.reuse.ai.model.service.processor.impl;

/**
 * 为一张表选脱敏规则的参数：用户、表 id、表的预览数据（TablePreviewResultBean 的 JSON）
 */
public class AIDataMaskRuleChoosePara {

    private final String userName;

    private final String tableId;

    private final String tablePreview;

    public AIDataMaskRuleChoosePara(String userName, String tableId, String tablePreview) {
        this.userName = userName;
        this.tableId = tableId;
        this.tablePreview = tablePreview;
    }

    public String getUserName() {
        return userName;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTablePreview() {
        return tablePreview;
    }
}
