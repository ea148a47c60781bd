/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cluster.core;

/**
 * One node of the server cluster (the only node when not clustered).
 */
public class ClusterNode {

    private final String id;
    private final String name;

    public ClusterNode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "(" + id + ")";
    }
}
