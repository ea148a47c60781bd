/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code kept only until the named change lands. */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Negative {

    String until() default "";
}
