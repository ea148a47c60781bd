/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.block.execute.paralleldsloader.core;

import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.restriction.MemoryAlarmException;

/** A data set loaded ahead of use: its name, its data, the SQL it ran and when it was loaded. */
public class DataModeInfo {

    private final String dsName;
    private volatile DataModel dataModel;
    private volatile MemoryAlarmException memoryAlarmException;
    private volatile long lifeStartMillis;
    private final String sql;

    public DataModeInfo(String dsName, DataModel dataModel) {
        this.dsName = dsName;
        this.dataModel = dataModel;
        String s = null;
        try {
            s = dataModel == null || dataModel.getMetric() == null ? null : dataModel.getMetric().getSql();
        } catch (RuntimeException ignore) {
            // a model without metric has no SQL
        }
        this.sql = s;
    }

    public String getDsName() {
        return dsName;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public MemoryAlarmException getMemoryAlarmException() {
        return memoryAlarmException;
    }

    public void setMemoryAlarmException(MemoryAlarmException memoryAlarmException) {
        this.memoryAlarmException = memoryAlarmException;
    }

    public long getLifeStartMillis() {
        return lifeStartMillis;
    }

    public void setLifeStartMillis(long lifeStartMillis) {
        this.lifeStartMillis = lifeStartMillis;
    }

    public String getSql() {
        return sql;
    }

    /** Frees the loaded data. */
    public void destroy() {
        DataModel model = dataModel;
        dataModel = null;
        if (model != null) {
            try {
                model.release();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
    }
}
