/*
 * Builds the lineage of a .cpt or .cptx template by loading its workbook through ReportEntry and
 * searching it for datasets and connections. Each record has the template, type fr_template_cpt,
 * as object and one dependency as parent. Datasets not defined in the template become
 * server-dataset links. Datasets defined in the template become their own nodes, with further
 * records from the base helpers. Connections and the direct sub-templates from TemplateParser are
 * added last. ConsanguinityFactory registers it under "fr_template_cpt".
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl;

import com.lorbenex.consanguinity.fr.duplicate.util.TemplateParser;
import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityFactory;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.TemplateConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.consanguinity.utils.ConsanguinityFileUtils;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;
import com.fr.main.TemplateWorkBook;
import com.fr.stable.StringUtils;
import com.fr.web.cache.ReportEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 针对cpt模板的血缘收集
 */
public class CPTTemplateConsanguinityBuilderImpl extends AbstractTemplateConsanguinityBuilder {
    @Override
    public boolean accept(String path) {
        // Suffixes are matched case-sensitively, so "a.CPT" is not accepted; null is rejected.
        return path != null && (path.endsWith(".cpt") || path.endsWith(".cptx"));
    }

    @Override
    public String getType() {
        return "fr_template_cpt";
    }

    /**
     * 针对模板的血缘进行收集。先获取模板用到的数据集，区分服务器数据集(fr_server_table_data)与模板数据集(fr_template_table_data)。
     * 模板数据集以"模板id.数据集名"为id，再收集它所依赖的数据集、物理表和数据连接。最后收集模板依赖的数据连接和子模板。
     */
    @Override
    public List<Consanguinity> buildConsanguinityList(String id) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        TemplateWorkBook templateWorkBook = new ReportEntry(id).getWorkBookTemplate();
        // 解析用到的所有数据集，包含服务器上的，模板上的，嵌入报表上的
        List<ResourceType> excludeList = new ArrayList<>();
        excludeList.add(ResourceType.TABLE_DATA);
        List<String> allTableDataNameList = TableDataSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK, excludeList);
        // This list tells template datasets from server datasets in every step below.
        List<String> templateTableDataNameList = TableDataSearchExecutorFactory.search(templateWorkBook, ResourceType.TEMPLATE_TABLE_DATA);
        if (allTableDataNameList != null) {
            for (String tableDataName : allTableDataNameList) {
                // 模板->服务器数据集
                allConsanguinity.addAll(buildByTableData(tableDataName, id, templateTableDataNameList));
            }
        }

        if (templateTableDataNameList != null) {
            for (String tableDataName : templateTableDataNameList) {
                // 模板数据集血缘收集
                allConsanguinity.addAll(buildByTemplateTableData(tableDataName, templateWorkBook.getTableData(tableDataName), id, templateTableDataNameList));
            }
        }

        // 模板->fr_connection
        allConsanguinity.addAll(buildByChildConnectionOfTemplate(id, templateWorkBook));
        // 模板->模板
        Set<String> subTemplatePathSet = TemplateParser.extractSubTemplatePath(id);
        allConsanguinity.addAll(buildBySubTemplate(id, subTemplatePathSet));


        return allConsanguinity;
    }

    private List<Consanguinity> buildByTableData(String tableDataName, String templateId, List<String> templateTableDataNameList) {
        // 模板->服务器上的数据集
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        // Example: with all = [ds1, srv1] and template = [ds1], only srv1 gets a server-dataset
        // link here; ds1 is handled as a template dataset.
        if (!templateTableDataNameList.contains(tableDataName)) {
            allConsanguinity.add(buildNewConsanguinity(tableDataName, templateId, "fr_server_Table_Data", "fr_template_cpt"));
        }
        return allConsanguinity;
    }

    private List<Consanguinity> buildByTemplateTableData(String tableDataName, TableData tableData, String templateId, List<String> templateTableDataNameList) {
        // 由模板节点指向模板内部数据集节点   模板(id)->模板数据集(templateId.tabledataName)
        List<Consanguinity> allConsanguinity = new ArrayList<>();

        if (tableData != null) {
            String tableDataId = templateId + "." + tableDataName;
            // The template depends on its own dataset node "templateId.name", and a clear follows
            // this link by prefix.
            allConsanguinity.add(buildNewConsanguinity(tableDataId, templateId, "fr_template_table_data", "fr_template_cpt"));

            allConsanguinity.addAll(buildByChildTableDataOfTplTableData(tableDataName, tableData, templateId, templateTableDataNameList));
            // 模板数据集->fr_connection
            allConsanguinity.addAll(buildByChildConnectionOfTableData(tableDataName, tableData, templateId));
        }

        return allConsanguinity;
    }

    private List<Consanguinity> buildByChildConnectionOfTemplate(String path, TemplateWorkBook templateWorkBook) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        List<ResourceType> excludeList = new ArrayList<>();
        excludeList.add(ResourceType.TABLE_DATA);
        List<String> connectionNameList = ConnectionSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK, excludeList);

        for (String connectionName : connectionNameList) {
            // The connection name is the parent and the template path is the object.
            allConsanguinity.add(buildNewConsanguinity(connectionName, path, "fr_connection", "fr_template_cpt"));
        }
        return allConsanguinity;
    }

    private List<Consanguinity> buildBySubTemplate(String path, Set<String> subTemplatePathSet) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        for (String subPath : subTemplatePathSet) {
            // The path is standardized before the comparison, so a reference that resolves to the
            // template itself gets no self-link.
            subPath = ConsanguinityFileUtils.standardizeTemplateName(subPath);
            if (StringUtils.equals(path, subPath)) {
                continue;
            }
            // The sub-template's type comes from the builder that accepts its path; a path that no
            // builder accepts produces no record.
            TemplateConsanguinityBuilder templateBuilder = ConsanguinityFactory.getTemplateBuilder(subPath);
            if (templateBuilder != null) {
                String type = templateBuilder.getType();
                allConsanguinity.add(buildNewConsanguinity(subPath, path, type, "fr_template_cpt"));
            }
        }
        return allConsanguinity;
    }

}
