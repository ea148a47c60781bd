/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cluster.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The nodes of the cluster as this node sees them.
 */
public class ClusterView {

    private final ClusterNode current;
    private final List<ClusterNode> nodes;

    public ClusterView(ClusterNode current, List<ClusterNode> nodes) {
        this.current = current;
        this.nodes = Collections.unmodifiableList(new ArrayList<ClusterNode>(nodes));
    }

    public ClusterNode getCurrent() {
        return current;
    }

    public String getCurrentId() {
        return current.getID();
    }

    public List<ClusterNode> listNodes() {
        return nodes;
    }

    public List<String> listNodesIds() {
        List<String> ids = new ArrayList<String>();
        for (ClusterNode node : nodes) {
            ids.add(node.getID());
        }
        return ids;
    }
}
