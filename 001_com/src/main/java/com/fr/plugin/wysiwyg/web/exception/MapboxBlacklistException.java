/*
 * Runtime exception raised when too many map instances are created, with a fixed message and error
 * code, and the 429 status declared as a public constant.
 */
package com.fr.plugin.wysiwyg.web.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class MapboxBlacklistException extends IntelligenceRuntimeException {
    public static final int SC_MAPBOX_LIMIT_BAD_REQUEST = 429;

    public MapboxBlacklistException() {
        super("mapbox blacklist exception : create too many mapbox map instance");
    }


    @Override
    public String errorCode() {
        return "71304000";
    }
}
