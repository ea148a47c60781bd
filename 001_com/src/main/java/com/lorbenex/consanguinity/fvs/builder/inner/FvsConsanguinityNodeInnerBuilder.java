/*
 * Contract for per-type node builders: childNodes expands a node into its sub-nodes, and
 * buildConsanguinityList turns the same node into its lineage records.
 */
package com.lorbenex.consanguinity.fvs.builder.inner;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;

import java.util.List;

public interface FvsConsanguinityNodeInnerBuilder {

    /**
     * 查找关联的下一级节点
     *
     * @return 依赖的子节点
     */
    List<FvsConsanguinityNode<?>> childNodes(FvsConsanguinityNode<?> parentNode);

    /**
     * 根据当前的元素构建返回依赖此元素的血缘数据
     *
     * @return 根据当前节点构建返回依赖此元素的血缘数据
     */
    List<Consanguinity> buildConsanguinityList(FvsConsanguinityNode<?> parentNode);

}
