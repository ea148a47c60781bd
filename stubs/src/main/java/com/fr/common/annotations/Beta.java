/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API that may still change.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Beta {
}
