/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;


/**
 * Keeps one instance of each configuration class, made on first request.
 */
public class ConfigContext {

    private static final java.util.Map<Class<?>, Object> registerTable = new java.util.concurrent.ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getConfigInstance(Class<T> arg0) {
        return (T) registerTable.computeIfAbsent(arg0, type -> {
            try {
                java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create configuration " + type.getName(), e);
            }
        });
    }

    public static void removeConfig(Class<?> type) {
        registerTable.remove(type);
    }

    /**
     * The class of the configuration made so far whose name space is the given one, or null.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Configuration> getConfigClass(String nameSpace) {
        if (nameSpace == null) {
            return null;
        }
        for (Object instance : registerTable.values()) {
            if (instance instanceof Configuration && nameSpace.equals(((Configuration) instance).getNameSpace())) {
                return (Class<? extends Configuration>) instance.getClass();
            }
        }
        return null;
    }
}
