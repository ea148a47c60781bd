/*
 * Holds a serializable snapshot of an export analysis so it can be cached as bytes.
 * fromExportAnalysis copies only the data analysis into a DataAnalysisBean and turns each
 * ReuseTable into its bean form. toExportAnalysis rebuilds a BizExportAnalysis from that bean and
 * turns the beans back into tables. Connection and data-set sets are handed over as they are,
 * without conversion.
 */
package com.lorbenex.app.reuse.engine.cache.bean;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.ConnectionItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.bean.BaseReuseTableBean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 实体类型依赖分析结果缓存
 *
 */
public class ExportAnalysisCacheBean implements Serializable {

    /**
     * Keep this fixed: cached bytes written with a different value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6167489019336252689L;

    private DataAnalysisBean dataAnalysisBean;

    public static ExportAnalysisCacheBean fromExportAnalysis(BizExportAnalysis bizExportAnalysis) {
        ExportAnalysisCacheBean cacheBean = new ExportAnalysisCacheBean();
        cacheBean.setDataAnalysisBean(DataAnalysisBean.fromDataAnalysis(bizExportAnalysis.getDataAnalysis()));
        return cacheBean;
    }

    /**
     * Requires dataAnalysisBean to be set, as fromExportAnalysis does; an instance with no setter
     * call throws a NullPointerException here.
     */
    public BizExportAnalysis toExportAnalysis() {
        BizExportAnalysis analysis = new BizExportAnalysis();
        analysis.setDataAnalysis(getDataAnalysisBean().toDataAnalysis());
        return analysis;
    }

    public DataAnalysisBean getDataAnalysisBean() {
        return dataAnalysisBean;
    }

    public void setDataAnalysisBean(DataAnalysisBean dataAnalysisBean) {
        this.dataAnalysisBean = dataAnalysisBean;
    }

    public static class DataAnalysisBean implements Serializable {

        private static final long serialVersionUID = 857191970434484128L;

        /**
         * Default serialization writes these sets, so every element type stored in them must be
         * Serializable, or writing the cache fails with NotSerializableException.
         */
        private Set<DataSetItem> dataSets = new HashSet<>();
        private Set<ConnectionItem> connections = new HashSet<>();
        private Set<BaseReuseTableBean> tables = new HashSet<>();

        public Set<DataSetItem> getDataSets() {
            return dataSets;
        }

        public void setDataSets(Set<DataSetItem> dataSets) {
            this.dataSets = dataSets;
        }

        public Set<ConnectionItem> getConnections() {
            return connections;
        }

        public void setConnections(Set<ConnectionItem> connections) {
            this.connections = connections;
        }

        public Set<BaseReuseTableBean> getTables() {
            return tables;
        }

        public void setTableItems(Set<BaseReuseTableBean> tableItems) {
            this.tables = tableItems;
        }

        public static DataAnalysisBean fromDataAnalysis(DataAnalysis dataAnalysis) {
            DataAnalysisBean bean = new DataAnalysisBean();
            bean.setConnections(dataAnalysis.getConnections());
            bean.setDataSets(dataAnalysis.getDataSets());
            // Collecting into a set merges table beans that are equal, so the cached count can be
            // smaller than the source count.
            bean.setTableItems(dataAnalysis.getTables().stream().map(ReuseTable::toBean).collect(Collectors.toSet()));
            return bean;
        }

        public DataAnalysis toDataAnalysis() {
            DataAnalysis dataAnalysis = new DataAnalysis();
            dataAnalysis.setConnections(getConnections());
            dataAnalysis.setDataSets(getDataSets());
            // Converts each bean back into a ReuseTable; the same merging of equal elements
            // applies on this side.
            dataAnalysis.setTableItems(getTables().stream().map(BaseReuseTableBean::toReuseTable).collect(Collectors.toSet()));
            return dataAnalysis;
        }
    }
}
