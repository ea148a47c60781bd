/*
 * Runtime error whose message embeds the path of a reuse resource file that failed to load, plus a
 * fixed error code.
 */
package com.lorbenex.resource.center.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class LoadReuseResourceException extends IntelligenceRuntimeException {

    public LoadReuseResourceException(String path) {
        super(String.format("load reuse resource mxxx file error, path is %s", path));
    }

    @Override
    public String errorCode() {
        return "72300003";
    }
}
