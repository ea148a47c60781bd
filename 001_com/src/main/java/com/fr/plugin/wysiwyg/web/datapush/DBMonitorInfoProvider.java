package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.cbb.cdc.EventRecordConsumer;
import com.fr.data.cdc.DBCdcInfo;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * One data source whose changes can be watched; the manager compares instances with equals to
 * share one monitor among them.
 */
public interface DBMonitorInfoProvider {

    /**
     * 创建数据库变更监控消息
     * @param eventRecordConsumer eventRecordConsumer
     * @return 数据库变更监控对象
     */
    DBCdcInfo createDBCdcInfo(EventRecordConsumer eventRecordConsumer);

    /**
     * 校验能不能进行变更监控
     * @return 是否能进行变更监控
     */
    @Trace
    boolean check();


    /**
     * 变更的数据筛选条件
     * @return 数据筛选条件
     */
    String getMetaData();

}
