package com.fr.plugin.wysiwyg.replace.api.dep;

import java.util.Set;

/**
 * Reports which dataset IDs a target depends on.
 */
public interface TableDependenceProvider<TARGET> {


    /**
     * 获取交互式报表所依赖的数据集
     *
     * @param target 目标对象
     * @return 返回数据集ID
     */
    Set<String> getDependenceTables(TARGET target);

}
