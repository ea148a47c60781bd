/*
 * Error codes, each pairing a constant with a key string that AppShareRuntimeException returns
 * from errorCode() and puts into its log prefix.
 */
package com.talmeria.plugin.app.reuse.exception;

/**
 * Description: 错误码
 */
public enum AppErrorCode {
    /**
     * 不支持应用预览
     */
    NOT_SUPPORT_APP_PREVIEW("Not_Support_App_Preview"),
    /**
     * 导入 DUCK 数据需要选择数据表所属数据集
     */
    IMPORT_SELECT_DUCK_DB_TABLE("Select_DuckDB_Tables"),

    TABLE_EXIST("Table_Exist"),
    TRANSFER_DATA("Transfer_Data"),
    SAVE_DATA("Save_Data");

    private final String errorKey;

    AppErrorCode(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorKey() {
        return this.errorKey;
    }
}
