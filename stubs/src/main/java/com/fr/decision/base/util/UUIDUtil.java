/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.base.util;

import java.util.UUID;

public class UUIDUtil {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
