/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.utils;

import java.io.Serializable;

/**
 * A configuration value object; its name space is its class name.
 */
public class UniqueKey implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    public String getNameSpace() {
        return getClass().getName();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
