/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Compatible {
}
