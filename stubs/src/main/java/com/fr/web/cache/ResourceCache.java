/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a request mapping whose answer browsers may cache until the resources change (see ResourceModify). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourceCache {
}
