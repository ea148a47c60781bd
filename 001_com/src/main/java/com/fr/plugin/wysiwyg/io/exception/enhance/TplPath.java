/*
 * Marks the parameter whose text value becomes the thread's template path during the call.
 */
package com.fr.plugin.wysiwyg.io.exception.enhance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TplPath {
}
