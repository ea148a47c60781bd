/*
 * Reports a fork id problem for a file. The file name fills the localized
 * Fine-Plugin_App_Reuse_Fork_Id_Error text and is not stored. The category is ERROR_MESSAGE and
 * the code is 91300001.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class ForkIdNotExistException extends ReuseRuntimeException {
    private static final long serialVersionUID = 6701695183669744258L;

    /**
     * The argument is used only inside the message, so callers cannot read the file name back.
     */
    public ForkIdNotExistException(String fileName) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Fork_Id_Error", new String[]{fileName}));
    }

    /**
     * 异常分类
     */

    @Override
    public ErrorType errorType() {
        return ErrorType.ERROR_MESSAGE;
    }
    /**
     * 定义异常错误的代码
     */
    @Override
    public String errorCode() {
        return "91300001";
    }
}
