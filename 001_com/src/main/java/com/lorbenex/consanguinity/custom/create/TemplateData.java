package com.lorbenex.consanguinity.custom.create;

/**
 * <p>
 * desc: 模板创建数据
 */
public interface TemplateData {
}
