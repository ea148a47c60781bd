/*
 * Holds the SQL text of an SQL dataset together with its parameter providers.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.fr.stable.AssistUtils;
import com.fr.stable.ParameterProvider;

/**
 * 对于sql类型的表，需要记录他的sql相关信息
 */
public class SqlMetaInfo {

    private final String dataSetSql;

    /**
     * The parameters are stored as given, which is the array reference itself.
     */
    public SqlMetaInfo(String dataSetSql, ParameterProvider[] parameterProviders) {
        this.dataSetSql = dataSetSql;
        this.parameterProviders = parameterProviders;
    }

    private final ParameterProvider[] parameterProviders;

    public String getDataSetSql() {
        return dataSetSql;
    }

    public ParameterProvider[] getParameterProviders() {
        return parameterProviders;
    }

    /**
     * Equality and hashCode use only the SQL text. Two instances with the same SQL but different
     * parameters count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SqlMetaInfo
                && AssistUtils.equals(this.dataSetSql, ((SqlMetaInfo) o).dataSetSql);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dataSetSql);
    }
}
