package com.fr.plugin.wysiwyg.replace.api.replace;

import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;

import java.util.Map;

/**
 * Swaps datasets in a target; keys of the map are the dataset IDs to replace, values describe the
 * replacement table.
 */
public interface TableReplaceProvider<TARGET> {

    /**
     * 替换数据集
     *
     * @param target      替换源
     * @param replacement Map&lt;数据集id, 替换的目标表&gt;
     * @return 目标对象
     */
    TARGET replace(TARGET target, Map<String, TableReplacementEntity> replacement);

}
