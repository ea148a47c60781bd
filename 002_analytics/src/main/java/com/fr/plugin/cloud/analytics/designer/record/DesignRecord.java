package com.fr.plugin.cloud.analytics.designer.record;

import com.fr.plugin.cloud.analytics.solid.record.SolidRecord;

/**
 * 设计器埋点记录：一种落地记录，表名由 DesignTable 注解给出
 */
public interface DesignRecord extends SolidRecord {

    /**
     * 记录发生的时间（毫秒）
     */
    long getTime();
}
