/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose implementation is looked up in the workspace object pool and may be
 * served by a remote workspace.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WorkspaceAPI {

    String description() default "";
}
