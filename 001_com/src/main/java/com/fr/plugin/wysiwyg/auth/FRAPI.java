/*
 * Runtime-retained method marker that DuchampGeneralRequestChecker reads by reflection to pick the
 * FVS endpoints it accepts.
 */
package com.fr.plugin.wysiwyg.auth;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FRAPI {
}
