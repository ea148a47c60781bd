/*
 * Wraps any target object with a NodeUnique identity and a link to its template context, and the
 * three Node getters read straight from that NodeUnique. Equality and hash depend only on the
 * NodeUnique, so two nodes with the same type, ID and name are equal even when their targets or
 * extend data differ. The lineage collector's visited set relies on this to expand each node once.
 * Instances come only from createChildNode, since the constructor is private. The optional extend
 * JSON is written as a string onto each lineage record built for the node.
 */
package com.lorbenex.consanguinity.fvs.bean.node;

import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;

/**
 * 表达二维关系对象的标准，所有二维关系对象需要符合
 * 泛型的目的是为了能直接获取对象，减少复杂的转换逻辑
 */
public class FvsConsanguinityNode<T>  implements Node {

    private TemplateConsanguinityContext context;
    private final NodeUnique nodeUnique;
    private final T target;
    private JSONObject extend;

    private FvsConsanguinityNode(NodeUnique nodeUnique, T target, TemplateConsanguinityContext context) {
        this.nodeUnique = nodeUnique;
        this.target = target;
        this.context = context;
    }

    public TemplateConsanguinityContext getContext() {
        return context;
    }

    public void setContext(TemplateConsanguinityContext context) {
        this.context = context;
    }

    public T getTarget() {
        return target;
    }

    /**
     * 获取节点类型
     */
    @Override
    public String getNodeType() {
        return nodeUnique.nodeType;
    }

    /**
     * 获取节点ID
     */
    @Override
    public String getNodeID() {
        return nodeUnique.nodeID;
    }

    /**
     * 获取节点的名称
     */
    @Override
    public String getNodeName() {
        return nodeUnique.nodeName;
    }

    /**
     * 实例化·子节点
     * @param nodeUnique 子节点的数据实体
     * @param target 子节点的章节对象
     * @param context 上下文
     * @return FvsConsanguinityNode对象
     */
    public static <U> FvsConsanguinityNode<U> createChildNode(NodeUnique nodeUnique, U target, TemplateConsanguinityContext context) {
        return new FvsConsanguinityNode<>(nodeUnique, target, context);
    }

    @Override
    public boolean equals(Object obj) {
        // Target, context and extend play no part in this comparison, which matches hashCode
        // below.
        return obj instanceof FvsConsanguinityNode && AssistUtils.equals(nodeUnique, ((FvsConsanguinityNode<?>) obj).nodeUnique);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(nodeUnique);
    }

    public JSONObject getExtend() {
        return extend;
    }

    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    /**
     * Sets extend and returns the same instance, so it can be chained right after createChildNode.
     */
    public FvsConsanguinityNode<T> extend(JSONObject extend) {
        this.extend = extend;
        return this;
    }
}
