/*
 * Keeps one shared registry from XML key to DataType that every constructor call fills, so a type
 * can be found again by the key stored in XML. Equality and hashing go by that key alone, so
 * separately built instances with the same key are interchangeable as map keys. A later
 * registration under an existing key replaces the earlier one.
 */
package com.fr.plugin.wysiwyg.chart.groupdata;

import com.fr.stable.AssistUtils;
import com.fr.stable.FCloneable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class DataType implements FCloneable, Serializable {
    private static Map<String, DataType> allTypes = new HashMap<String, DataType>();

    public static void addType(DataType type) {
        allTypes.put(type.getXMLKey(), type);
    }

    public static DataType parse(String xmlKey) {
        return allTypes.get(xmlKey);
    }

    /**
     * For an unknown key this creates an anonymous type, and its constructor registers it, so a
     * later build or parse with the same key returns that same object.
     */
    public static DataType build(final String xmlKey) {
        DataType dataType = allTypes.get(xmlKey);
        if (dataType == null) {
            dataType = new DataType() {

                @Override
                public String getXMLKey() {
                    return xmlKey;
                }
            };
        }
        return dataType;
    }

    /**
     * getXMLKey is called here during construction, so it must not depend on subclass fields that
     * are assigned later.
     */
    public DataType() {
        addType(this);
    }

    public abstract String getXMLKey();

    public boolean equals(Object obj) {
        return obj instanceof DataType && AssistUtils.equals(this.getXMLKey(), ((DataType)obj).getXMLKey());
    }

    public Object clone() throws CloneNotSupportedException {

        return this;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.getXMLKey());
    }
}
