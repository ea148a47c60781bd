/*
 * Unchecked exception that carries only a message.
 */
package com.fr.plugin.wysiwyg.io.sync.exception;

public class ZipSyncServiceCreateException extends RuntimeException {

    public ZipSyncServiceCreateException(String message) {
        super(message);
    }
}
