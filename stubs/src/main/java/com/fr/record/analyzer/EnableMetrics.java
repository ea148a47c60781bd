/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.record.analyzer;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnableMetrics {
}
