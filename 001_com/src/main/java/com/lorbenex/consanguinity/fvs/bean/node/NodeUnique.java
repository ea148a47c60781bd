/*
 * Immutable triple of type, ID and name that defines a node's identity. equals and hashCode use
 * all three fields, so two nodes with the same ID but different names count as distinct. The
 * fields are package-private so FvsConsanguinityNode can read them directly.
 */
package com.lorbenex.consanguinity.fvs.bean.node;

import com.fr.stable.AssistUtils;

/**
 * 节点唯一标识
 */
public class NodeUnique {

    final String nodeType;
    final String nodeID;
    final String nodeName;

    private NodeUnique(String nodeType, String nodeID, String nodeName) {
        this.nodeType = nodeType;
        this.nodeID = nodeID;
        this.nodeName = nodeName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NodeUnique
                && AssistUtils.equals(nodeType, ((NodeUnique)obj).nodeType)
                && AssistUtils.equals(nodeID, ((NodeUnique) obj).nodeID)
                && AssistUtils.equals(nodeName, ((NodeUnique) obj).nodeName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(nodeType, nodeID, nodeName);
    }


    /**
     * 构建一个graph节点唯一表示
     */
    public static NodeUnique build(String nodeType, String nodeId, String nodeName) {
        return new NodeUnique(nodeType, nodeId, nodeName);
    }
}
