/*
 * Reports a failed masking step for a table. The table name fills the localized
 * Fine-Plugin_App_Reuse_Data_Mask_Fail text and is not kept separately. The category is
 * ERROR_MESSAGE and the code is 91200001.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class DataMaskFailedException extends ReuseRuntimeException {
    private static final long serialVersionUID = -1247990306036667075L;

    public DataMaskFailedException(String table) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Data_Mask_Fail", new String[]{table}));
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.ERROR_MESSAGE;
    }

    /**
     * 定义异常错误的代码
     */
    @Override
    public String errorCode() {
        return "91200001";
    }
}
