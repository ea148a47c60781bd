/*
 * Represents a page node that comes from a decision entry. The constructor stamps the node with
 * the NodeOrigin.DECISION_ENTRY index. On top of what PageNode carries, it adds the entry's target
 * id, the path of the application directory node and a separate path string.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import com.talmeria.plugin.app.encapsulation.common.NodeOrigin;

/**
 * @description: 决策入口的节点，创建者和开发者节点的子类，加上了entryId字段
 */
public class AppShareEntryNode extends PageNode {
    private static final long serialVersionUID = 7875930720800711245L;

    /**
     * 决策入口节点的targetId
     */
    private String entryId;

    /**
     * 决策入口，应用目录节点的路径
     */
    private String appNodePath;

    private String path;

    /**
     * Each new instance starts with the decision-entry origin (index 0); a later setNodeOrigin
     * call can still change it.
     */
    public AppShareEntryNode() {
        setNodeOrigin(NodeOrigin.DECISION_ENTRY.getIndex());
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getAppNodePath() {
        return appNodePath;
    }

    public void setAppNodePath(String appNodePath) {
        this.appNodePath = appNodePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
