/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

import java.lang.annotation.*;

/** Marks a function whose use is recorded. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Focus {

    String id();

    String text() default "";

    Original source() default Original.EMBED;
}
