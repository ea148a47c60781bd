/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose run is measured: its memory and its SQL. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Compute {

    boolean computeMemory() default false;

    boolean computeSql() default false;
}
