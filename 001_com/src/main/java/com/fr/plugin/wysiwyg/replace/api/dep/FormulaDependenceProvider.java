package com.fr.plugin.wysiwyg.replace.api.dep;

import java.util.Set;

/**
 * Reports which formula names a target depends on.
 */
public interface FormulaDependenceProvider<TARGET> {

    /**
     * 获取公式依赖
     *
     * @param target 目标对象
     * @return 公式名列表
     */
    Set<String> getDependenceFormulas(TARGET target);
}
