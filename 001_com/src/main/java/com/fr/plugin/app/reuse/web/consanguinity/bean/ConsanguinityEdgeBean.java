/*
 * Carries one edge of a consanguinity graph as two node id strings, parent and child, with plain
 * getters and setters and no check that either id is set.
 */
package com.fr.plugin.app.reuse.web.consanguinity.bean;

import com.fr.decision.webservice.bean.BaseBean;

/**
 * 血缘图的边：父节点id到子节点id
 */
public class ConsanguinityEdgeBean extends BaseBean {

    private static final long serialVersionUID = -1432170650378937612L;

    private String parent;

    private String child;

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
