/*
 * Builds the global layer of a reuse pack from the dependency analyses in the export context. It
 * merges every analysis's plugin markers, connections and data sets. It then turns each connection
 * that equals a server connection, and each data set whose name exists on the server, into a
 * transfer export bean. The beans and the plugin list are written to the pack's global layer, and
 * their attachments exported. Any Throwable is caught and answered with an empty GlobalLayerBean,
 * so export never throws to its caller.
 */
package com.lorbenex.app.reuse.engine.export;

import com.lorbenex.app.reuse.bean.BaseLayerBean;
import com.lorbenex.app.reuse.bean.GlobalLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.attachment.LayerAttachmentExporter;
import com.lorbenex.app.reuse.core.base.GlobalLayer;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.base.PluginAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.ConnectionItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.global.GlobalLayerExporter;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.base.TableData;
import com.fr.data.impl.Connection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.decision.webservice.bean.data.transfer.builder.TransferDataFactory;
import com.fr.decision.webservice.bean.data.transfer.exportation.ExportOptionMap;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportDataBean;
import com.fr.file.ConnectionConfig;
import com.fr.file.TableDataConfig;
import com.fr.plugin.context.PluginMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FR原生实现
 *
 */
public class GlobalLayerExporterImpl implements GlobalLayerExporter {
    @Override
    public GlobalLayerBean export(ReuseExportContext exportContext) throws Exception {

        try {
            List<TransferExportDataBean> beanList = new ArrayList<>();
            // Shared by connections and data sets, so a data set named like an already exported
            // connection is skipped; for example, if connection "sales" is exported first, data
            // set "sales" is not.
            Set<String> existIdSet = new HashSet<>();

            // Options are copied into a new map, and a context without options gives an empty one.
            ExportOptionMap exportOptionMap = new ExportOptionMap();
            if (exportContext.getExportOptions() != null) {
                exportOptionMap.putAll(exportContext.getExportOptions());
            }
            Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();

            List<BizExportAnalysis> analysisList = analysisMap.values()
                    .stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());

            // 1 收集本次导出的所有插件标识、数据连接、数据集
            Set<PluginMarker> allPluginMarkers = new HashSet<>();
            Set<ConnectionItem> allConnections = new HashSet<>();
            Set<DataSetItem> allDataSets = new HashSet<>();

            handleAnalysisList(analysisList, allPluginMarkers, allConnections, allDataSets);

            // 2 服务器上存在一致的连接时，导出该连接
            collectConnection(allConnections, existIdSet, exportOptionMap, beanList);

            // 3 服务器上存在同名数据集时，导出该数据集
            collectDataSet(allDataSets, existIdSet, exportOptionMap, beanList);

            return createGlobalLayerBean(exportContext, beanList, allPluginMarkers);
        } catch (NoClassDefFoundError error) {
            AppReuseLogger.getLogger().error(error.getMessage(), error);
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            // Records the failure in the context's result so it stays visible after the empty bean
            // is returned.
            exportContext.getResult().addExportResult(new ReuseExportResultBean(false, "global export", "global export", e.getMessage()));
        }
        return new GlobalLayerBean();
    }

    @NotNull
    private static GlobalLayerBean createGlobalLayerBean(ReuseExportContext exportContext, List<TransferExportDataBean> beanList, Set<PluginMarker> allPluginMarkers) throws Exception {
        GlobalLayerBean globalLayerBean = new GlobalLayerBean();
        addTransferBeans(globalLayerBean, beanList);
        addPluginBeans(globalLayerBean, allPluginMarkers);
        ReusePack reusePack = exportContext.getReusePack();
        GlobalLayer globalLayer = reusePack.getLayer(GlobalLayer.CREATOR);
        globalLayer.writeInfo(globalLayerBean);
        // 导出附件字段
        new LayerAttachmentExporter(globalLayer, globalLayerBean).export();
        return globalLayerBean;
    }

    /**
     * Expects each analysis to have a plugin analysis and a data analysis with non-null markers,
     * connections and data sets. A null in any of them throws a NullPointerException, which export
     * turns into a failed result. Duplicates merge by the element types' equals.
     */
    private static void handleAnalysisList(List<BizExportAnalysis> analysisList, Set<PluginMarker> allPluginMarkers, Set<ConnectionItem> allConnections, Set<DataSetItem> allDataSets) {
        for (BizExportAnalysis analysis : analysisList) {
            PluginAnalysis pluginAnalysis = analysis.getPluginAnalysis();
            List<PluginMarker> markers = pluginAnalysis.getMarkers();
            allPluginMarkers.addAll(markers);
            DataAnalysis dataAnalysis = analysis.getDataAnalysis();
            Set<ConnectionItem> item = dataAnalysis.getConnections();
            allConnections.addAll(item);
            Set<DataSetItem> dataSet = dataAnalysis.getDataSets();
            allDataSets.addAll(dataSet);
        }
    }

    private static void collectDataSet(Set<DataSetItem> allDataSets, Set<String> existIdSet, ExportOptionMap exportOptionMap, List<TransferExportDataBean> beanList) {
        Map<String, TableData> serverTableDataMap = TableDataConfig.getInstance().getTableDatas();
        for (DataSetItem dataSet : allDataSets) {
            // The name check comes first so a data set not on the server never claims its name in
            // existIdSet; matching is by name only, not by content.
            if (serverTableDataMap.containsKey(dataSet.getDsName()) && existIdSet.add(dataSet.getDsName())) {
                TransferExportDataBean bean = buildExportData(dataSet.getDsName(), 8, exportOptionMap, Collections.emptySet());
                // A failed build gives null, which is still added here and later filtered out by
                // addTransferBeans.
                beanList.add(bean);
            }
        }
    }

    /**
     * Compares every referenced connection with every server connection, so one referenced
     * connection can export several equal server entries, each under its server name and at most
     * once.
     */
    private static void collectConnection(Set<ConnectionItem> allConnections, Set<String> existIdSet, ExportOptionMap exportOptionMap, List<TransferExportDataBean> beanList) {
        Map<String, Connection> serverConnMap = ConnectionConfig.getInstance().getConnections();
        for (ConnectionItem connItem : allConnections) {
            // conn is reassigned below, so after one conversion the later server entries are
            // compared with the converted connection.
            Connection conn = connItem.getConnection();
            for (Map.Entry<String, Connection> connectionEntry : serverConnMap.entrySet()) {
                Connection serverConn = connectionEntry.getValue();
                // 只有一方是 NameDatabaseConnection 时，统一转换成真正的连接对象进行对比
                boolean serverIsNameDB = serverConn instanceof NameDatabaseConnection;
                boolean connIsNameDB = conn instanceof NameDatabaseConnection;
                // When both sides are NameDatabaseConnection, or neither is, they are compared as
                // they are; e.g. a NameDatabaseConnection conn against a plain server connection
                // is replaced by its createDatabase() result before equals.
                if (!serverIsNameDB || !connIsNameDB) {
                    if (serverIsNameDB) {
                        serverConn = ((NameDatabaseConnection) serverConn).createDatabase();
                    }
                    if (connIsNameDB) {
                        conn = ((NameDatabaseConnection) conn).createDatabase();
                    }
                }
                if (conn.equals(serverConn)) {
                    // add returns false for an id already taken by either a connection or a data
                    // set, so no duplicate bean is built.
                    if (existIdSet.add(connectionEntry.getKey())) {
                        TransferExportDataBean bean = buildExportData(connectionEntry.getKey(), 2, exportOptionMap, Collections.emptySet());
                        beanList.add(bean);
                    }
                }
            }
        }
    }

    @Nullable
    private static TransferExportDataBean buildExportData(String entityId, int entityType, ExportOptionMap exportOptionMap, Set<String> set) {
        try {
            return TransferDataFactory.buildExportData(entityId, entityType, exportOptionMap, set);
        } catch (Exception e) {
            AppReuseLogger.getLogger().warn(e, "entity id {} type {} export failed", entityId, entityType);
        }
        return null;
    }

    /**
     * One plugin bean per distinct marker, carrying its plugin id and version; setPlugins is
     * called once with the full list.
     */
    private static void addPluginBeans(GlobalLayerBean globalLayer, Set<PluginMarker> allPluginMarkers) {
        List<GlobalLayerBean.PluginBean> beans = allPluginMarkers.stream().map(e -> {
            GlobalLayerBean.PluginBean bean = new GlobalLayerBean.PluginBean();
            bean.setId(e.getPluginID());
            bean.setVersion(e.getVersion());
            return bean;
        }).collect(Collectors.toList());
        globalLayer.setPlugins(beans);
    }

    private static void addTransferBeans(GlobalLayerBean globalLayer, List<TransferExportDataBean> beanList) {
        // Drops the nulls left by failed buildExportData calls before both the attachment pass and
        // setDecisionConfigs.
        List<TransferExportDataBean> configs = beanList.stream().filter(Objects::nonNull).collect(Collectors.toList());

        configs.stream()
                .map(TransferExportDataBean::getDependencies)
                .filter(Objects::nonNull)
                .forEach(beans -> {
                    // Each non-null dependency of each config becomes one attachment info bean
                    // with its origin and export paths; configs without dependencies add none.
                    beans.stream()
                            .filter(Objects::nonNull)
                            .forEach(attach -> {
                                String originPath = attach.getOriginPath();
                                String exportPath = attach.getExportPath();
                                BaseLayerBean.AttachmentInfoBean attachmentItemBean = new BaseLayerBean.AttachmentInfoBean();
                                attachmentItemBean.setOriginPath(originPath);
                                attachmentItemBean.setExportPath(exportPath);
                                globalLayer.addAttachmentBean(attachmentItemBean);
                            });
                });

        globalLayer.setDecisionConfigs(configs);
    }

}
