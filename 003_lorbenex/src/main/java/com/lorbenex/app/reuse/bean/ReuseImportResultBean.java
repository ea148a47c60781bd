/*
 * Reports the outcome of importing one item: a success flag, the item's id and name, and an error
 * message. All four values are stored exactly as given, and nothing checks that errorMsg is set
 * only on failure. The no-argument constructor leaves success false and the strings null.
 */
package com.lorbenex.app.reuse.bean;

/**
 * 单项导入结果
 */
public class ReuseImportResultBean extends BaseReuseBean {
    private static final long serialVersionUID = 7731082262941573305L;
    private boolean success;
    private String id;
    private String name;
    private String errorMsg;

    public ReuseImportResultBean() {
    }

    public ReuseImportResultBean(boolean success, String id, String name, String errorMsg) {
        this.success = success;
        this.id = id;
        this.name = name;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
