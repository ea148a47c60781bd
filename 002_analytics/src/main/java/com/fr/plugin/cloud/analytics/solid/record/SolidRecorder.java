package com.fr.plugin.cloud.analytics.solid.record;

import java.util.Collection;

/**
 * 落地记录器：只记录注册过的记录类型
 */
public interface SolidRecorder {

    <T extends SolidRecord> void register(Class<T> clazz);

    <T extends SolidRecord> void record(T record);

    <T extends SolidRecord> void record(Collection<T> records, Class<?> clazz);
}
