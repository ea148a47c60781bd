/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.tenant;

/**
 * One tenant of the server.
 */
public class Tenant {

    public static final String DEFAULT_ID = "default";

    private final String id;

    public Tenant(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tenant && ((Tenant) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Tenant(" + id + ")";
    }
}
