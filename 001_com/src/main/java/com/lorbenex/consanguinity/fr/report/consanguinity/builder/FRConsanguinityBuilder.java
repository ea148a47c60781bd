/*
 * Contract for one lineage builder per object type. getType keys it in ConsanguinityFactory,
 * buildConsanguinityList makes records for an id, clear removes them, and getAllResource lists
 * names.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;

import java.util.List;
import java.util.Set;

public interface FRConsanguinityBuilder {
    /**
     * 获取血缘对象类型
     */
    String getType();

    /**
     * 通过报表信息构建血缘
     */
    List<Consanguinity> buildConsanguinityList(String id);

    /**
     * 根据对象id删除血缘
     */
    void clear(String id) throws Exception;

    /**
     * 获取所有资源名
     */
    Set<String> getAllResource();
}
