/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

/** The older name of the server's logger. */
public class FRLogger {

    public static FineLoggerProvider getLogger() {
        return FineLoggerFactory.getLogger();
    }
}
