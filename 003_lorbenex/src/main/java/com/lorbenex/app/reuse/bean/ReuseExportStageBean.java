/*
 * Wraps an export stage as a plain int so it can travel as a bean; the no-argument constructor
 * leaves the stage at 0, and no range is checked.
 */
package com.lorbenex.app.reuse.bean;

/**
 * 导出阶段，值为 ReuseExportStageValue.ReuseExportStage 的 index
 */
public class ReuseExportStageBean extends BaseReuseBean {
    private static final long serialVersionUID = 5193920476108218640L;
    private int stage;

    public ReuseExportStageBean() {
    }

    public ReuseExportStageBean(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
