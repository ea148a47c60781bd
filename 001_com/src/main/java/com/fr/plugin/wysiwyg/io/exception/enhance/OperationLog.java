/*
 * Method marker read by operationLogEnhance, which logs the lower-case type name and the
 * ResourceName argument at the given level, INFO by default.
 */
package com.fr.plugin.wysiwyg.io.exception.enhance;

import com.fr.log.LogLevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给代理类方法加上对指定文件操作写入日志的功能
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationLog {
    OperationType operationType() default OperationType.NONE;
    LogLevel logLevel() default LogLevel.INFO;
}
