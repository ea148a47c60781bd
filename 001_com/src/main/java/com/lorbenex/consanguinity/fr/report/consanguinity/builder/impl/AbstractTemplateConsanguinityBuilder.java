/*
 * Base for template builders. It adds two helpers for a dataset defined inside a template, whose
 * node id is "templateId.datasetName". Each record has that dataset node as its object and a
 * dependency as its parent. One helper links the dataset to other datasets and, through
 * CustomBuilderHelper, to physical tables; the other links it to data connections and their
 * further lineage. getAllResource is final and returns null for every template builder.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl;

import com.lorbenex.consanguinity.custom.builder.CustomBuilderHelper;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.TemplateConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractTemplateConsanguinityBuilder extends AbstractConsanguinityBuilder implements TemplateConsanguinityBuilder {
    @Override
    public final Set<String> getAllResource() {
        // 模板不提供资源列表
        return null;
    }

    /**
     * 以模板里面的某一个数据集为节点，构建它所依赖的数据集及物理表的血缘
     */
    protected List<Consanguinity> buildByChildTableDataOfTplTableData(String tableDataName, TableData tableData, String templateId, List<String> templateTableDataNameList) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();

        // 模板内的数据集->模板内的数据集
        List<String> subTableDataNameList = TableDataSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA);
        // Example: template "a.cpt" and dataset "ds1" give "a.cpt.ds1".
        String tableDataId = templateId + "." + tableDataName;
        // A null search result adds no dataset links, but the physical-table links below are still
        // built.
        if (subTableDataNameList != null) {
            for (String subTableDataName : subTableDataNameList) {
                // 因为该子数据集属于模板，在模板内的数据集节点的id是以模板id加数据集名字来拼接的
                if (templateTableDataNameList.contains(subTableDataName)) {
                    String subTableDataObjectId = templateId + "." + subTableDataName;
                    allConsanguinity.add(buildNewConsanguinity(subTableDataObjectId, tableDataName, tableDataId, "fr_template_table_data", "fr_template_table_data"));
                } else {
                    // 模板内数据集依赖->服务器数据集
                    allConsanguinity.add(buildNewConsanguinity(subTableDataName, tableDataName, tableDataId, "fr_server_Table_Data", "fr_template_table_data"));
                }
            }
        }

        // 模板内数据集->物理表
        List<Consanguinity> dbTablesConsanguinity = CustomBuilderHelper.buildByChildPhysicalTableOfTableData(
                tableDataName,
                tableData,
                templateId,
                this::buildNewConsanguinity);
        allConsanguinity.addAll(dbTablesConsanguinity);

        return allConsanguinity;
    }

    /**
     * 以模板里面的某一个数据集为节点，构建它所依赖的数据连接的血缘
     */
    protected List<Consanguinity> buildByChildConnectionOfTableData(String tableDataName, TableData tableData, String templateId) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        List<String> connectionNameList = ConnectionSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA);
        String tableDataObjectId = templateId + "." + tableDataName;
        if (connectionNameList != null) {
            for (String subConnectionName : connectionNameList) {
                // 模板内数据集->数据连接
                allConsanguinity.add(buildNewConsanguinity(subConnectionName, tableDataName, tableDataObjectId, "fr_connection", "fr_template_table_data"));
                // 数据连接的子血缘
                CustomBuilderHelper.buildByChildConnectionOfTableData(subConnectionName, this::buildNewConsanguinity, allConsanguinity);
            }
        }
        return allConsanguinity;
    }
}
