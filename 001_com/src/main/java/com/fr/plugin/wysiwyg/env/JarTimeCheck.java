/*
 * Annotation holding a required main-jar version and optional description text.
 */
package com.fr.plugin.wysiwyg.env;

public @interface JarTimeCheck {
    String mainJarVersion();

    String description() default "";
}
