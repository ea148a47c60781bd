/*
 * Single-method hook that produces a result from an ExecuteContext and may throw.
 */
package com.fr.plugin.wysiwyg.web.compute;

@FunctionalInterface
public interface ComputeAttributeExecutor<T> {

    T execute(ExecuteContext executeContext) throws Exception;

}
