/*
 * Abstract root of the categorized reuse exceptions. Each subclass states an ErrorType, overrides
 * errorCode with a code such as 91100001, and may give a solution text. fromException converts any
 * Exception to this type, so callers can report every failure the same way.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public abstract class ReuseRuntimeException extends IntelligenceRuntimeException {
    private static final long serialVersionUID = 7853648126921601906L;

    public ReuseRuntimeException() {
        super();
    }

    public ReuseRuntimeException(String message) {
        super(message);
    }

    public ReuseRuntimeException(Exception e) {
        super(e);
    }
    /**
     * 异常分类
     *
     * @return 异常分类
     */

    public abstract ErrorType errorType();

    /**
     * An exception that is already of this type is returned unchanged. Any other is wrapped in
     * ReuseUnKnowException, which reports USE_ERROR and code 91299999.
     */
    public static ReuseRuntimeException fromException(Exception e) {
        Exception exception = e;
        if (!(exception instanceof ReuseRuntimeException)) {
            exception = new ReuseUnKnowException(exception);
        }
        return (ReuseRuntimeException)exception;
    }

    /**
     * 解决方案说明
     * 告诉用户要怎么做，比如说模板找不到了，告诉他看看模板是不是都删了，或者看看是不是其他的服务器把他删了
     *
     * @return 解决方案说明
     */
    public String solution() {
        // The default is an empty string, meaning there is no advice to show.
        return "";
    }

    /**
     * Connection and column-type errors use NOT_SUPPORT, masking and fork-id errors use
     * ERROR_MESSAGE, unknown errors use USE_ERROR, and aggregations use SYSTEM_TIP.
     */
    public enum ErrorType {
        //不支持的操作
        NOT_SUPPORT,
        //使用错误
        USE_ERROR,
        //错误信息
        ERROR_MESSAGE,
        //系统提示
        SYSTEM_TIP
    }
}
