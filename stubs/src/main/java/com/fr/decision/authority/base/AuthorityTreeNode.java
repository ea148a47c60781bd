/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree an authority is computed over; its id is the entity id (a template path).
 */
public class AuthorityTreeNode {

    private final String id;
    private final List<AuthorityTreeNode> children = new ArrayList<>();
    private AuthorityTreeNode parent;

    public AuthorityTreeNode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public synchronized void addChild(AuthorityTreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public synchronized List<AuthorityTreeNode> getChildren() {
        return new ArrayList<>(children);
    }

    public AuthorityTreeNode getParent() {
        return parent;
    }

    /**
     * This node and every node under it.
     */
    public List<AuthorityTreeNode> flatten() {
        List<AuthorityTreeNode> all = new ArrayList<>();
        all.add(this);
        for (AuthorityTreeNode child : getChildren()) {
            all.addAll(child.flatten());
        }
        return all;
    }
}
