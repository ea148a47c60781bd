/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.factory;

import com.fr.config.holder.impl.xml.XmlMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

/** Makes configuration values kept as XML. */
public class XmlHolders {

    /** A map value; ordered keeps the keys in insertion order. */
    public static <K, V> XmlMapConf<Map<K, V>> map(Map<K, V> value, Class<K> keyType, Class<V> valueType, boolean ordered) {
        Map<K, V> map = ordered ? new LinkedHashMap<K, V>() : new java.util.HashMap<K, V>();
        if (value != null) {
            map.putAll(value);
        }
        return new XmlMapConf<Map<K, V>>(map, keyType, valueType);
    }
}
