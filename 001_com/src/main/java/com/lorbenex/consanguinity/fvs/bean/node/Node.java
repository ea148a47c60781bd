package com.lorbenex.consanguinity.fvs.bean.node;

/**
 * 图上节点的构建必须的三个属性值
 */
public interface Node {

    /**
     * 获取节点类型
     */
    String getNodeType();

    /**
     * 获取节点ID
     */
    String getNodeID();

    /**
     * 获取节点的名称
     */
    String getNodeName();
}
