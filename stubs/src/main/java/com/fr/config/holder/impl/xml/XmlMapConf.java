/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.impl.xml;

import com.fr.config.holder.impl.MapConf;

import java.util.Map;

/** A configuration map whose values are kept as XML (values of a class that reads and writes XML). */
public class XmlMapConf<T extends Map> extends MapConf<T> {

    private static final long serialVersionUID = 1L;

    private final Class<?> keyType;
    private final Class<?> valueType;

    public XmlMapConf(T value, Class<?> keyType, Class<?> valueType) {
        super(value);
        this.keyType = keyType;
        this.valueType = valueType;
    }

    public Class<?> getKeyType() {
        return keyType;
    }

    public Class<?> getValueType() {
        return valueType;
    }
}
