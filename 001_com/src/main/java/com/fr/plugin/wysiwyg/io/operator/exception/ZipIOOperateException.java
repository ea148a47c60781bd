/*
 * Exception for failed zip IO operations; its constructors pass a message, a cause or both to the
 * base class, and flag returns the "[Zip IO Operate]: " prefix for this kind of error.
 */
package com.fr.plugin.wysiwyg.io.operator.exception;

import com.fr.plugin.wysiwyg.io.exception.AbstractZipIOException;

/**
 * zip文件Io操作异常
 *
 */
public class ZipIOOperateException extends AbstractZipIOException {

    public ZipIOOperateException(String s) {
        super(s);
    }

    public ZipIOOperateException(String message, Exception e) {
        super(message, e);
    }

    public ZipIOOperateException(Exception e) {
        super(e);
    }

    @Override
    protected String flag() {
        return "[Zip IO Operate]: ";
    }
}
