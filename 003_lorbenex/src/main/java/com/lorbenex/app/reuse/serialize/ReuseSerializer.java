/*
 * Serializes objects with standard Java serialization and reads them back through a custom object
 * stream. That stream rejects class names on a blacklist and resolves classes through several
 * loaders in turn. One shared instance, reached through getInstance, supplies the class loader the
 * nested stream uses. The blacklist is filled from a bundled resource when the nested class is
 * initialised and can be extended at runtime. When a stream's class version differs from the local
 * class, the local description is used so reading goes on instead of failing.
 */
package com.lorbenex.app.reuse.serialize;

import com.fr.invoke.ClassFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.serialization.AbstractCommonSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 这是序列化中心的一个序列化工具<br>
 * Java Serializable
 */
public class ReuseSerializer extends AbstractCommonSerializer<Serializable> {

    /**
     * 读取FR的Serializable对象时，通过classloader加载涉及到的类
     */
    private ClassLoader classLoader = getClass().getClassLoader();

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {

        private static final ReuseSerializer INSTANCE = new ReuseSerializer();
    }

    private ReuseSerializer() {
    }

    public static ReuseSerializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void serialize(Serializable oc, OutputStream out) throws Exception {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(oc);
    }

    @Override
    public Serializable deserialize(InputStream in) throws Exception {
        ObjectInputStream oin = new CustomObjectInputStream(in);
        // The cast throws ClassCastException if the stream's top object is not Serializable.
        return (Serializable) oin.readObject();
    }

    public boolean accept(Object object) {
        return object instanceof Serializable;
    }

    /**
     * 增加自定义序列化的时候的classloader
     */
    public static class CustomObjectInputStream extends java.io.ObjectInputStream {

        /**
         * 黑名单
         */
        private static final Set<String> BLACK_SET = new HashSet<>();

        static {
            // Each line is stored exactly as read, with no trimming, and is compared against full
            // class names. If the resource cannot be read, the failure is only logged and the set
            // keeps any lines already read.
            try (InputStream inputStream = CustomObjectInputStream.class.getResourceAsStream("/com/fr/serialization/blacklist.txt");
                 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = br.readLine()) != null) {
                    BLACK_SET.add(line);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().info("Read black list failed: {}", e.getMessage());
            }
        }

        /**
         * Adds names to the blacklist shared by every stream instance.
         */
        public static void registerBlackList(Set<String> blacklist) {
            BLACK_SET.addAll(blacklist);
        }

        public CustomObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        /**
         * 输入流中的serialVersionUID与本地类不一致时，改用本地类描述，而不抛出异常
         */
        @Override
        protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
            ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
            Class<?> localClass = null;
            try {
                try {
                    // 先用本类的classloader加载，找不到再从ClassFactory加载
                    localClass = Class.forName(resultClassDescriptor.getName(), true, ReuseSerializer.getInstance().classLoader);
                } catch (Exception ignore) {

                }
                // Loading tries the serializer's class loader first and then ClassFactory. Only a
                // ClassNotFoundException from ClassFactory makes the stream descriptor be kept.
                localClass = localClass == null ? ClassFactory.getInstance().classForName(resultClassDescriptor.getName()) : localClass;
            } catch (ClassNotFoundException e) {
                // 找不到本地类时沿用流中的类描述
                return resultClassDescriptor;
            }
            ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);
            if (localClassDescriptor != null) { // only if class implements serializable
                long localSUID = localClassDescriptor.getSerialVersionUID();
                long streamSUID = resultClassDescriptor.getSerialVersionUID();
                if (streamSUID != localSUID) { // check for serialVersionUID mismatch.
                    final StringBuilder s = new StringBuilder("Overriding serialized class version mismatch: ");
                    s.append("local serialVersionUID = ").append(localSUID);
                    s.append(" stream serialVersionUID = ").append(streamSUID);
                    FineLoggerFactory.getLogger().debug(s.toString());
                    // For example, with local 1 and stream 2 the mismatch is logged at debug level
                    // and the local descriptor replaces the stream one. That way the default
                    // version comparison does not throw InvalidClassException.
                    resultClassDescriptor = localClassDescriptor;
                }
            }
            return resultClassDescriptor;
        }

        /**
         * 命中黑名单的类拒绝反序列化
         */
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException, InvalidClassException {
            // The blacklist is checked on the exact class name before any resolution is attempted.
            if (BLACK_SET.contains(desc.getName())) {
                FineLoggerFactory.getLogger().error("{} hit blacklist", desc.getName());
                throw new InvalidClassException(desc.getName(), "Unsafe class blocked from deserialization");
            }
            // Resolution falls back from the default resolution to the serializer's loader and
            // then to ClassFactory, whose ClassNotFoundException reaches the caller.
            try {
                return super.resolveClass(desc);
            } catch (Exception ignore) {
                try {
                    return Class.forName(desc.getName(), true, ReuseSerializer.getInstance().classLoader);
                } catch (Exception ignored) {
                    return ClassFactory.getInstance().classForName(desc.getName());
                }
            }
        }
    }
}
