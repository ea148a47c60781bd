/*
 * Annotation carrying a required main jar version and optional description.
 */
package com.fr.plugin.wysiwyg.chart.attr;

public @interface JarTimeCheck {
    String mainJarVersion();
    String description() default "";
}
