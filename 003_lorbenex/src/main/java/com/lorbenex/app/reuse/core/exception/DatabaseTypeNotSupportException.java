/*
 * Reports a connection whose database type is not handled. The connection name fills the localized
 * Fine-Plugin_App_Reuse_Not_Support_Database_Type text and is kept through
 * ConnectionRuntimeException. The category is NOT_SUPPORT and the code is 91100001.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class DatabaseTypeNotSupportException extends ConnectionRuntimeException {
    private static final long serialVersionUID = 200984717994678977L;

    /**
     * @param connectionName 不支持其数据库类型的连接名
     */
    public DatabaseTypeNotSupportException(String connectionName) {
        // The name serves twice: as the single text argument and as the stored connection name.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Not_Support_Database_Type", new String[]{connectionName}), connectionName);
    }

    /**
     * 异常分类
     */

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }
    /**
     * 定义异常错误的代码
     */
    @Override
    public String errorCode() {
        return "91100001";
    }
}
