/*
 * A task whose run() returns a value and may throw any Exception, so it can be written as a
 * lambda.
 */
package com.fr.plugin.wysiwyg.web.compute;

/**
 * 计算任务，允许抛出异常
 */
@FunctionalInterface
public interface TaskThrowException<T> {

    T run() throws Exception;
}
