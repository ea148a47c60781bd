/*
 * Reports a column type that cannot be handled, with category NOT_SUPPORT and code 91100005. One
 * constructor wraps a cause. The others fill the localized
 * Fine-Plugin_App_Reuse_Not_Support_Column_Type text with either the type or a table-column pair.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class TableColumnTypeNotSupportException extends ReuseRuntimeException {
    private static final long serialVersionUID = 2221869326702170347L;

    /**
     * 异常分类
     *
     * @return 异常分类
     */
    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }

    /**
     * Keeps the cause's details and leaves errorObject null.
     */
    public TableColumnTypeNotSupportException(Exception e) {
        super(e);
    }

    public TableColumnTypeNotSupportException(String columnType) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Not_Support_Column_Type", new String[]{columnType}));
    }

    /**
     * Joins the names with a hyphen, so table orders and column id give "orders-id" in both the
     * message and errorObject.
     */
    public TableColumnTypeNotSupportException(String tableName, String columnName) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Not_Support_Column_Type", new String[]{tableName + "-" + columnName}));
        this.errorObject = tableName + "-" + columnName;
    }

    /**
     * 定义异常错误的代码
     */
    @Override
    public String errorCode() {
        return "91100005";
    }
    /**
     * Only the two-argument constructor sets this; the other constructors leave it null.
     */
    private String errorObject;

    public String getErrorObject() {
        return errorObject;
    }
}
