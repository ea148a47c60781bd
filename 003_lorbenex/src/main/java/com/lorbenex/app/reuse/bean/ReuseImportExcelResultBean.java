/*
 * Reports whether importing or deleting scene rules succeeded, with an optional error message. The
 * one-argument constructor leaves errorMsg null, and the no-argument one leaves success false, so
 * a default instance reads as a failure with no message.
 */
package com.lorbenex.app.reuse.bean;

/**
 * 场景脱敏规则导入/删除的结果
 */
public class ReuseImportExcelResultBean extends BaseReuseBean {
    private static final long serialVersionUID = -6069785431808047785L;
    private boolean success;
    private String errorMsg;

    public ReuseImportExcelResultBean() {
    }

    public ReuseImportExcelResultBean(boolean success) {
        this.success = success;
    }

    public ReuseImportExcelResultBean(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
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
}
