/*
 * Gives a design record class its table name, read by reflection at runtime; @Inherited lets a
 * subclass without its own annotation use its superclass's name.
 */
package com.fr.plugin.cloud.analytics.designer.record.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设计器埋点记录的表名，记录写入工作目录中以该名称命名的 CSV 文件
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DesignTable {

    String name();
}
