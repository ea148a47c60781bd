/*
 * Receives each forwarded log text together with its format arguments.
 */
package com.fr.plugin.wysiwyg.io.exception;

@FunctionalInterface
public interface ExtraLogFunction {

    void apply(String s, Object ...objects);
}
