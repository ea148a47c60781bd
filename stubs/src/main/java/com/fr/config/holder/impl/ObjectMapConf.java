/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.impl;

import java.util.Map;

/**
 * A configuration value that is a map whose values are objects (beans) rather than plain values.
 */
public class ObjectMapConf<T extends Map> extends MapConf<T> {

    private static final long serialVersionUID = 1L;

    public ObjectMapConf(T value) {
        super(value);
    }
}
