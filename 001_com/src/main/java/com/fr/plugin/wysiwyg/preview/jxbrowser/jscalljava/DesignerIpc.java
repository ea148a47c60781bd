/*
 * Marker annotation for methods and fields, with default class-file retention.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
public @interface DesignerIpc {
}
