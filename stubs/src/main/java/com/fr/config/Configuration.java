/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;

/**
 * A group of configuration values kept under a name space.
 */
public abstract class Configuration implements Cloneable {

    public String getNameSpace() {
        return getClass().getSimpleName();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
