/*
 * Checked zip sync failure type whose flag() supplies the "[Zip IO Sync]:" prefix, followed by two
 * spaces, to AbstractZipIOException.
 */
package com.fr.plugin.wysiwyg.io.sync.exception;

import com.fr.plugin.wysiwyg.io.exception.AbstractZipIOException;

/**
 * zip文件同步异常
 */
public class ZipSyncFileException extends AbstractZipIOException {

    public ZipSyncFileException(String err) {
        super(err);
    }

    public ZipSyncFileException(String err, Exception e) {
        super(err, e);
    }

    public ZipSyncFileException(Exception e) {
        super(e);
    }

    @Override
    protected String flag() {
        return "[Zip IO Sync]:" + "  ";
    }
}
