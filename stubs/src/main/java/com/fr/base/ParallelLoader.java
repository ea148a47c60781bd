/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a kind of data set that may be loaded ahead, in parallel with the page. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallelLoader {
}
