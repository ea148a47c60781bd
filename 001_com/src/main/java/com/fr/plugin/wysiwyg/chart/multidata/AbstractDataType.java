/*
 * Base for the map data kinds: each subclass supplies a display label, a config class and an XML
 * key, and equality and hashing go by that key alone.
 */
package com.fr.plugin.wysiwyg.chart.multidata;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

public abstract class AbstractDataType implements Serializable {
    public abstract String getLocaleString();

    public abstract Class getDataConfigClass();
    public abstract String getXMLKey();

    public boolean equals(Object obj) {
        return obj instanceof  AbstractDataType
            && AssistUtils.equals(this.getXMLKey(), ((AbstractDataType) obj).getXMLKey());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getXMLKey());
    }
}
