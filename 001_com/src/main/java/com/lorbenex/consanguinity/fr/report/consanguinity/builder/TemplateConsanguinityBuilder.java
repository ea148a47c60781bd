/*
 * Template builder. ConsanguinityFactory picks the one whose accept matches a path.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder;

public interface TemplateConsanguinityBuilder extends FRConsanguinityBuilder {
    /**
     * 判断是否为模板文件
     */
    boolean accept(String path);
}
