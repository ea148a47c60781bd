/*
 * Runtime exception reporting that a media plugin was not found or failed to load, with fixed
 * error code 72200202.
 */
package com.fr.plugin.wysiwyg.web.monitor.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class NotMediaPluginException extends IntelligenceRuntimeException {
    public NotMediaPluginException() {
        super("not found media plugin or load plugin error");
    }

    @Override
    public String errorCode() {
        return "72200202";
    }
}
