/*
 * Holds one node of the consanguinity graph as plain fields with getters and setters: its id, its
 * parent's id, a numeric status code, resource and module types, an encoded extension text and a
 * display name. Nothing here checks or defaults a field, so status reads 0 and each string reads
 * null until it is set.
 */
package com.fr.plugin.app.reuse.web.consanguinity.bean;

import com.fr.decision.webservice.bean.BaseBean;

/**
 * 血缘图的节点
 */
public class ConsanguinityNodeBean extends BaseBean {

    private static final long serialVersionUID = 8613509245327013374L;

    private String id;

    /**
     * The parent is named by id rather than held as a reference, so the bean carries no object
     * graph of its own.
     */
    private String parentId;

    /**
     * {@link com.lorbenex.consanguinity.CustomConsanguinityConstants.Status} code
     */
    private int status;

    private String resourceType;

    private String moduleType;

    /**
     * 节点扩展信息（编码后的文本）
     */
    private String extend;

    /**
     * Kept apart from id, so the displayed text can change while the id that identifies the node
     * stays the same.
     */
    private String showName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
