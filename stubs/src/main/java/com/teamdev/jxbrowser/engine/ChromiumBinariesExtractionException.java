/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.engine;

/** Thrown when the browser binaries cannot be unpacked into the engine's folder. */
public class ChromiumBinariesExtractionException extends RuntimeException {

    public ChromiumBinariesExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
