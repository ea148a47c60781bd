/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.diff.introspection;

import java.lang.annotation.*;

/** How a property takes part in comparing two objects. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectDiffProperty {

    boolean equalsOnly() default false;

    boolean excluded() default false;
}
