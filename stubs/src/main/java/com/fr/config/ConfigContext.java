/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;


/**
 * Keeps one instance of each configuration class, made on first request. Its values (its Conf
 * fields) are kept in the work folder, one file a configuration (config/NAMESPACE.ser): read when
 * the instance is made, written when a change to it is committed (Configurations).
 */
public class ConfigContext {

    private static final java.util.Map<Class<?>, Object> registerTable = new java.util.concurrent.ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getConfigInstance(Class<T> arg0) {
        return (T) registerTable.computeIfAbsent(arg0, type -> {
            try {
                java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                Object instance = c.newInstance();
                read(instance);
                return instance;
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

    /** Writes the values of the configuration of the class, when one was made, to the work folder. */
    public static void save(Class<?> type) {
        Object instance = registerTable.get(type);
        if (instance == null) {
            return;
        }
        java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
        for (java.lang.reflect.Field field : confFields(instance.getClass())) {
            try {
                com.fr.config.holder.Conf<?> conf = (com.fr.config.holder.Conf<?>) field.get(instance);
                Object value = conf == null ? null : conf.get();
                if (conf instanceof com.fr.config.holder.impl.xml.XmlMapConf && value != null) {
                    // values of a class that writes itself as XML are kept as their XML text
                    java.util.Map<Object, String> xml = new java.util.LinkedHashMap<>();
                    for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) value).entrySet()) {
                        java.io.StringWriter text = new java.io.StringWriter();
                        com.fr.stable.xml.XMLPrintWriter writer = com.fr.stable.xml.XMLPrintWriter.create(text);
                        ((com.fr.stable.xml.XMLWriter) e.getValue()).writeXML(writer);
                        writer.flush();
                        xml.put(e.getKey(), text.toString());
                    }
                    value = xml;
                }
                // a value that cannot be serialized is left out here, so the others are still saved
                new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(value);
                values.put(field.getName(), value);
            } catch (Exception e) {
                com.fr.log.FineLoggerFactory.getLogger().error("configuration " + field + " not saved: " + e, e);
            }
        }
        java.io.File file = file(instance);
        file.getParentFile().mkdirs();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(file))) {
            out.writeObject(values);
        } catch (java.io.IOException e) {
            com.fr.log.FineLoggerFactory.getLogger().error("configuration " + file + " not saved: " + e, e);
        }
    }

    /** Gives the instance the values kept for it in the work folder, when there are any. */
    @SuppressWarnings("unchecked")
    private static void read(Object instance) {
        java.io.File file = file(instance);
        if (!file.isFile()) {
            return;
        }
        final ClassLoader loader = instance.getClass().getClassLoader();
        java.util.Map<String, Object> values;
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            values = (java.util.Map<String, Object>) in.readObject();
        } catch (Exception e) {
            com.fr.log.FineLoggerFactory.getLogger().error("configuration " + file + " not read: " + e, e);
            return;
        }
        for (java.lang.reflect.Field field : confFields(instance.getClass())) {
            if (!values.containsKey(field.getName())) {
                continue;
            }
            try {
                com.fr.config.holder.Conf<Object> conf = (com.fr.config.holder.Conf<Object>) field.get(instance);
                Object value = values.get(field.getName());
                if (conf instanceof com.fr.config.holder.impl.xml.XmlMapConf && value != null) {
                    java.util.Map<Object, Object> map = (java.util.Map<Object, Object>) conf.get();
                    map.clear();
                    for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) value).entrySet()) {
                        Object item = ((com.fr.config.holder.impl.xml.XmlMapConf<?>) conf).getValueType().getDeclaredConstructor().newInstance();
                        com.fr.stable.xml.XMLableReader.createXMLableReader((String) e.getValue()).readXMLObject((com.fr.stable.xml.XMLReadable) item);
                        map.put(e.getKey(), item);
                    }
                } else if (conf != null) {
                    conf.set(value);
                }
            } catch (Exception e) {
                com.fr.log.FineLoggerFactory.getLogger().error("configuration " + field + " not read: " + e, e);
            }
        }
    }

    private static java.io.File file(Object instance) {
        String nameSpace = instance instanceof Configuration ? ((Configuration) instance).getNameSpace() : instance.getClass().getName();
        return new java.io.File(com.fr.workspace.WorkContext.getCurrent().getPath(), "config/" + nameSpace + ".ser");
    }

    /** The Conf fields of the class and its super classes, made accessible. */
    private static java.util.List<java.lang.reflect.Field> confFields(Class<?> type) {
        java.util.List<java.lang.reflect.Field> fields = new java.util.ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && com.fr.config.holder.Conf.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
