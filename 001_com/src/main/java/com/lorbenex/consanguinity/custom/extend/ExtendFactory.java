/*
 * Keeps a static registry of JSON codecs keyed by type string and sends each encode or decode call
 * to the codec whose type equals the ExtendKey's type. The table-data and database-table codecs
 * are registered when the class loads. Registering another codec with an existing type replaces
 * the old one.
 */
package com.lorbenex.consanguinity.custom.extend;

import com.lorbenex.consanguinity.custom.extend.impl.table.DBTableExtendCodec;
import com.lorbenex.consanguinity.custom.extend.impl.tabledata.TableDataExtendCodec;
import com.fr.stable.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * desc: 拓展工厂，用于编码解码json和根据类型寻找编码解码器 存在2个约束:
 * 1. 类型标识必须唯一
 * 2. 必须提前注册
 * <p>
 */
public class ExtendFactory {

    private static final Map<String, ExtendCodec<?>> CODEC_MAP = new ConcurrentHashMap<>();

    static {
        register(new TableDataExtendCodec());
        register(new DBTableExtendCodec());
    }

    public static void register(ExtendCodec<?> parser) {
        CODEC_MAP.put(parser.getType(), parser);
    }

    public static <T extends Extend> T decode(ExtendKey<T> key, String extend) {
        return decode(key, extend, null);
    }

    /**
     * Empty input or an unregistered type returns defaultExtend instead of failing. The
     * two-argument overload passes null as that default.
     */
    public static <T extends Extend> T decode(ExtendKey<T> key, String extend, T defaultExtend) {
        if (StringUtils.isEmpty(extend)) {
            return defaultExtend;
        }
        ExtendCodec<?> extendCodec = CODEC_MAP.get(key.getType());
        if (extendCodec == null) {
            return defaultExtend;
        }
        return (T) extendCodec.decode(extend);
    }

    /**
     * Returns null for a null extend or an unregistered type.
     */
    public static <T extends Extend> String encode(ExtendKey<T> key, T extend) {
        if (extend == null) {
            return null;
        }
        ExtendCodec<T> extendCodec = (ExtendCodec<T>) CODEC_MAP.get(key.getType());
        if (extendCodec == null) {
            return null;
        }
        return extendCodec.encode(extend);
    }

    public static void unregister(ExtendCodec<?> parser) {
        CODEC_MAP.remove(parser.getType());
    }
}
