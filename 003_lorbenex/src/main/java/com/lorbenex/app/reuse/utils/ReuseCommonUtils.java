/*
 * Shared helpers for the reuse module: a function that adds a default value to a set, XML
 * serialization of a ReuseInfo into bytes, hyphen-free random UUIDs, and a check of the export
 * type carried by an export context.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.fr.stable.xml.XMLTools;
import com.fr.third.guava.collect.Sets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

public class ReuseCommonUtils {


    public static <T, U> BiFunction<T, Set<U>, Set<U>> defaultSetFunc(U defaultValue) {
        // The first argument is ignored. A null set is replaced by a new HashSet holding
        // defaultValue; otherwise defaultValue is added to the given set, which is modified in
        // place and returned.
        return (t, u) -> {
            if (u == null) {
                u = Sets.newHashSet(defaultValue);
            } else {
                u.add(defaultValue);
            }
            return u;
        };
    }

    public static byte[] convert(ReuseInfo reuseInfo) {
        try (final ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            XMLTools.writeOutputStreamXML(reuseInfo, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            AppReuseLogger.getLogger().error(reuseInfo.getID() + " write xml error");
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            // Write failures are logged and produce an empty array instead of an exception, so
            // callers must treat a zero length as a failed conversion.
            return new byte[0];
        }
    }

    /**
     * 生成去掉连字符的随机 UUID
     */
    public static String getUUID() {
        // The 36-character standard form loses its four hyphens, which leaves 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 是否是当前模块的处理类型
     */
    public static boolean acceptExportType(String exceptExportType, ReuseExportContext exportContext) {
        ReuseExportOptions exportOptions = exportContext.getExportOptions();
        // Missing options give false, and a missing EXPORT_TYPE falls back to the empty string;
        // exceptExportType must not be null, since equals is called on it.
        return exportOptions != null && exceptExportType.equals(exportOptions
                .optOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, ""));
    }
}
