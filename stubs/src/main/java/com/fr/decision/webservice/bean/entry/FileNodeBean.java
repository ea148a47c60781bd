/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.entry;

import com.fr.decision.webservice.bean.BaseBean;

/**
 * A node of a template tree as the platform's web pages show it.
 */
public class FileNodeBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String id;
    private String pId;
    private boolean isParent;
    private boolean open;
    private String path;
    private String text;
    private boolean privilege = true;

    public FileNodeBean() {
    }

    public FileNodeBean(boolean isParent, String id, String pId, String path, String text) {
        this.isParent = isParent;
        this.id = id;
        this.pId = pId;
        this.path = path;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isPrivilege() {
        return privilege;
    }

    public void setPrivilege(boolean privilege) {
        this.privilege = privilege;
    }
}
