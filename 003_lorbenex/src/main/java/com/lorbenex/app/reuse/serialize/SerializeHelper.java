/*
 * Wraps the shared serializer for byte arrays: writeObject gathers the serialized form in memory,
 * and readObject reads one object back from the given array.
 */
package com.lorbenex.app.reuse.serialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 序列化工具类
 * <p>
 * 用于将对象序列化为字节数组 和 从字节数组反序列化为对象
 */
public class SerializeHelper {

    /**
     * 序列化，将node序列化为字节流
     *
     * @param node 待序列化的node
     * @return 序列化结果
     */
    public static byte[] writeObject(Serializable node) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            ReuseSerializer.getInstance().serialize(node, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            // Failures are rethrown unchecked here, while readObject passes its exceptions through
            // unchanged.
            throw new RuntimeException(e);
        }
    }

    /**
     * 反序列化，将字节流反序列化为对象
     *
     * @param in 待反序列化的字节数组
     * @return 反序列化结果
     */
    public static Object readObject(byte[] in) throws Exception {
        InputStream is = new ByteArrayInputStream(in);
        return ReuseSerializer.getInstance().deserialize(is);
    }
}
