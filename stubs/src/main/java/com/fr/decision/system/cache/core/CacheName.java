/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.cache.core;

/** The name a cache is registered under. */
public final class CacheName {

    private final String name;

    private CacheName(String name) {
        this.name = name;
    }

    public static CacheName create(String name) {
        return new CacheName(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheName && ((CacheName) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
