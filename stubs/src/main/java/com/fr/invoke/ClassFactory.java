/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.invoke;

/**
 * Loads classes by name for the host and its plug-ins: the thread's context class loader first,
 * then the loader of the host classes.
 */
public final class ClassFactory {

    private static final ClassFactory INSTANCE = new ClassFactory();

    private ClassFactory() {
    }

    public static ClassFactory getInstance() {
        return INSTANCE;
    }

    public Class<?> classForName(String className) throws ClassNotFoundException {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) {
            try {
                return Class.forName(className, true, context);
            } catch (ClassNotFoundException ignore) {
                // fall through to the host loader
            }
        }
        return Class.forName(className, true, ClassFactory.class.getClassLoader());
    }
}
