/*
 * Serializable bean for one node of an application's page tree. Each node points to its parent
 * through pId, which holds the parent's id, and stores its type and origin as int codes.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import java.io.Serializable;

/**
 * @description: 应用页面树的节点（目录、模板、外链、组合页面）
 */
public class PageNode implements Serializable {
    private static final long serialVersionUID = -3196128458457286315L;

    /**
     * Child nodes carry this value in their pId.
     */
    private String id;

    /**
     * 父节点id
     */
    private String pId;

    private String nodeName;

    /**
     * {@link com.talmeria.plugin.app.encapsulation.common.NodeType}
     */
    private int nodeType;

    private String nodeIcon;

    private String nodeSelectedIcon;

    /**
     * 节点内容：模板路径或外链地址
     */
    private String nodeContent;

    private int layer;

    /**
     * {@link com.talmeria.plugin.app.encapsulation.common.NodeOrigin}; null for hyperlink and
     * composition nodes
     */
    private Integer nodeOrigin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named getpId rather than getPId so that JavaBeans introspection derives the property pId,
     * matching the field; getPId would yield PId.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeIcon() {
        return nodeIcon;
    }

    public void setNodeIcon(String nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public String getNodeSelectedIcon() {
        return nodeSelectedIcon;
    }

    public void setNodeSelectedIcon(String nodeSelectedIcon) {
        this.nodeSelectedIcon = nodeSelectedIcon;
    }

    public String getNodeContent() {
        return nodeContent;
    }

    public void setNodeContent(String nodeContent) {
        this.nodeContent = nodeContent;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * May return null because the field is boxed, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getNodeOrigin() {
        return nodeOrigin;
    }

    public void setNodeOrigin(Integer nodeOrigin) {
        this.nodeOrigin = nodeOrigin;
    }
}
