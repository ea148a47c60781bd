/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.factory;


public class Holders {
    public static com.fr.config.holder.Conf<Boolean> simple(boolean arg0) {
        return new com.fr.config.holder.Conf<>(arg0);
    }

    public static <T> com.fr.config.holder.Conf<T> simple(T value) {
        return new com.fr.config.holder.Conf<>(value);
    }

    public static <T> com.fr.config.holder.impl.ColConf<java.util.Collection<T>> collection(java.util.Collection<T> value, Class<T> type) {
        return new com.fr.config.holder.impl.ColConf<>(value);
    }

    public static <K, V> com.fr.config.holder.impl.MapConf<java.util.Map<K, V>> map(java.util.Map<K, V> value, Class<K> keyType, Class<V> valueType) {
        return new com.fr.config.holder.impl.MapConf<>(value);
    }

    /**
     * In this stub the key and value types, the ordered flag, the name and the name space are
     * ignored, and the given map itself is wrapped.
     */
    public static <K, V> com.fr.config.holder.impl.MapConf<java.util.Map<K, V>> map(java.util.Map<K, V> value, Class<K> keyType, Class<V> valueType, boolean ordered) {
        return new com.fr.config.holder.impl.MapConf<>(value);
    }

    public static <K, V> com.fr.config.holder.impl.MapConf<java.util.Map<K, V>> map(String name, java.util.Map<K, V> value, Class<K> keyType, Class<V> valueType, String nameSpace) {
        return new com.fr.config.holder.impl.MapConf<>(value);
    }

    public static <K, V> com.fr.config.holder.impl.ObjectMapConf<java.util.Map<K, V>> objMap(String name, java.util.Map<K, V> value, Class<K> keyType, Class<V> valueType, String nameSpace) {
        return new com.fr.config.holder.impl.ObjectMapConf<>(value);
    }
}
