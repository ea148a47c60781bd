/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.mark;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface API {

    int level() default 0;
}
