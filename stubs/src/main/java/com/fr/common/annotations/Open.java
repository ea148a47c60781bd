/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type as open for plug-ins to implement.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Open {
}
