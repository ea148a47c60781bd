/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.bridge;


public class StableFactory {
    /** Objects registered under a mark (a name), by mark. */
    private static final java.util.Map<Object, Object> MARKED = new java.util.concurrent.ConcurrentHashMap<Object, Object>();

    /** Classes of the XML objects the host makes by the tag of their element, by tag. */
    private static final java.util.Map<String, String> XML_OBJECT_CLASSES = new java.util.concurrent.ConcurrentHashMap<String, String>();

    static {
        XML_OBJECT_CLASSES.put("CP", "com.fr.chart.chartattr.ChartPainter");
    }

    /** Registers the class whose new instances createXmlObject hands out for the tag. */
    public static void registerXMLObjectClass(String tag, Class<? extends com.fr.stable.xml.XMLable> type) {
        if (tag != null && type != null) {
            XML_OBJECT_CLASSES.put(tag, type.getName());
        }
    }

    /** A new, empty object of the class registered for the XML tag, or null for an unknown tag. */
    public static com.fr.stable.xml.XMLable createXmlObject(String tag) {
        String className = tag == null ? null : XML_OBJECT_CLASSES.get(tag);
        if (className == null) {
            return null;
        }
        try {
            return (com.fr.stable.xml.XMLable) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the XML object for " + tag, e);
        }
    }

    public static void registerMarkedObject(Object mark, Object object) {
        if (mark == null) {
            return;
        }
        if (object == null) {
            MARKED.remove(mark);
        } else {
            MARKED.put(mark, object);
        }
    }

    /** The object registered under the mark when it is of the type, else null. */
    public static <T> T getMarkedInstanceObjectFromClass(String mark, Class<T> type) {
        return getMarkedObject(mark, type);
    }

    /**
     * An object of the kind registered under the mark: the registered object when it is of the
     * type, or a new one of the registered class, made with the arguments whose parameter types
     * the map gives by position ("0", "1"...; a missing position takes the argument's own class).
     */
    public static <T> T getMarkedInstanceObjectFromClass(String mark, Object[] args, java.util.Map<String, Class> argTypes, Class<T> type) {
        Object o = mark == null ? null : MARKED.get(mark);
        if (type != null && type.isInstance(o)) {
            return type.cast(o);
        }
        if (!(o instanceof Class)) {
            return null;
        }
        Object[] a = args == null ? new Object[0] : args;
        Class<?>[] types = new Class<?>[a.length];
        for (int i = 0; i < a.length; i++) {
            Class<?> declared = argTypes == null ? null : argTypes.get(String.valueOf(i));
            types[i] = declared != null ? declared : a[i] == null ? Object.class : a[i].getClass();
        }
        try {
            Object made = ((Class<?>) o).getConstructor(types).newInstance(a);
            return type != null && type.isInstance(made) ? type.cast(made) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getMarkedObject(Object mark, Class<T> type) {
        Object o = mark == null ? null : MARKED.get(mark);
        return type != null && type.isInstance(o) ? type.cast(o) : null;
    }

    private static final StableFactory INSTANCE = new StableFactory();

    /** The registered javascript bundles by name. */
    private final java.util.Map<String, Aggregate> javascriptFilesAggregate = new java.util.concurrent.ConcurrentHashMap<String, Aggregate>();

    public static StableFactory getInstance() {
        return INSTANCE;
    }

    /** Registers a javascript bundle: its files and the transmitter that makes its content. */
    public static void registerJavaScriptFiles(String name, String[] files, Transmitter transmitter) {
        INSTANCE.javascriptFilesAggregate.put(name, new Aggregate(files, transmitter));
    }

    public static Aggregate getJavaScriptFiles(String name) {
        return name == null ? null : INSTANCE.javascriptFilesAggregate.get(name);
    }
}
