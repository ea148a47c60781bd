/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.devtools;

import java.util.Optional;

/** The developer tools of a browser; the stand-in has no remote debugging endpoint. */
public class DevTools {

    public Optional<String> remoteDebuggingUrl() {
        return Optional.empty();
    }
}
