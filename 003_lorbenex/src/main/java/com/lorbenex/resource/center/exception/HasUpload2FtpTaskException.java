/*
 * Runtime error carrying a fixed message about a pending sync-to-FTP task and a fixed error code.
 */
package com.lorbenex.resource.center.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class HasUpload2FtpTaskException extends IntelligenceRuntimeException {

    public HasUpload2FtpTaskException() {
        super("has sync file 2 ftp task");
    }

    @Override
    public String errorCode() {
        return "72300002";
    }
}
