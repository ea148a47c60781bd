package com.lorbenex.consanguinity.custom.create;

/**
 * <p>
 * desc: 模板创建器
 */
public interface TemplateCreator<K extends TemplateData, V> {
    /**
     * 创建模板
     *
     * @param name         模板名字
     * @param templateData 创建模板所需数据
     * @return 模板
     */
    V apply(String name, K templateData);
}
