package com.lorbenex.app.reuse.core.exception;

/**
 * This extends plain RuntimeException, so it carries no error type or code.
 */
public abstract class LackNeccesaryInfoException extends RuntimeException {
    /**
     * 缺失的必要信息key
     *
     * @return 缺失的必要信息key
     */
    public abstract String key();

    /**
     * 传递的结果信息
     *
     * @return 传递的结果信息
     */
    public abstract Object info();
}
