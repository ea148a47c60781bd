/*
 * A supplier whose get() returns a value and may throw any Exception.
 */
package com.fr.plugin.wysiwyg.web.compute;

@FunctionalInterface
public interface ThrowingSupplier<T> {

    T get() throws Exception;
}
