/*
 * Accumulates the formulas, table data names and connection names gathered from a sheet's cells
 * and charts, usually by merging collectors, then turns them into Consanguinity records for one
 * node. buildConsanguinityList first resolves every stored formula into further table and
 * connection names. It then emits one record per non-empty table name and one per non-empty
 * connection name. Formulas themselves produce no record; they only feed the two name sets.
 * Because the sets deduplicate, a name reported by several cells yields one record.
 */
package com.lorbenex.consanguinity.fvs.collect;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.util.FvsConsanguinityUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sheet依赖盒子
 * 所有从单元格或图表收集的依赖
 */
public class NodeBasicDependenceBox {

    private final Set<String> allConnectionNameSet = new HashSet<>();

    private final Set<String> allTableDataNameSet = new HashSet<>();

    private final Set<String> allformulaSet = new HashSet<>();

    public void addConnectionName(String connectionName) {
        allConnectionNameSet.add(connectionName);
    }

    public void addConnectionNames(Collection<String> connectionNames) {
        allConnectionNameSet.addAll(connectionNames);
    }


    public void addTableDataName(String tableDataName) {
        allTableDataNameSet.add(tableDataName);
    }

    public void addTableDataNames(Collection<String> tableDataNames) {
        allTableDataNameSet.addAll(tableDataNames);
    }

    public void addFormula(String formula) {
        allformulaSet.add(formula);
    }

    public void addFormulas(Collection<String> formulas) {
        allformulaSet.addAll(formulas);
    }

    public void mergeCollector(BasicDependenceCollector collector) {
        collector.merge(this);
    }


    public List<Consanguinity> buildConsanguinityList(
            String nodeType,
            String nodeID,
            String nodeName,
            TemplateConsanguinityContext context) {
        List<Consanguinity> consanguinityList = new ArrayList<>();
        // Resolved names are added to the box's own sets, so they persist. A second call repeats
        // the search but yields the same records, since the sets absorb duplicates.
        for (String formula : allformulaSet) {
            allConnectionNameSet.addAll(ConnectionSearchExecutorFactory.search(formula, ResourceType.FORMULA));
            allTableDataNameSet.addAll(TableDataSearchExecutorFactory.search(formula, ResourceType.FORMULA));
        }
        String templateNodeId = context.getTemplateNode().getNodeID();
        for (String tableDataName : allTableDataNameSet) {
            if (StringUtils.isEmpty(tableDataName)) {
                continue;
            }
            // Names the context reports as template-level data become records keyed by a template
            // table ID built from the name and the template node's ID, typed
            // fr_template_table_data. Other names are used as they are and typed
            // fr_server_Table_Data.
            boolean templateTableData = context.isTemplateTableData(tableDataName);
            consanguinityList.add(templateTableData ?
                    context.getWheel().buildNewConsanguinity(
                            FvsConsanguinityUtils.getTemplateTableID(tableDataName, templateNodeId),
                            nodeName,
                            nodeID,
                            "fr_template_table_data",
                            nodeType
                    )
                    : context.getWheel().buildNewConsanguinity(
                    tableDataName,
                    nodeName,
                    nodeID,
                    "fr_server_Table_Data",
                    nodeType
            )
            );

        }
        // Connection records come after all table records, and within each group the order follows
        // HashSet iteration and is not fixed. For example, table names {ds1} and connection names
        // {c1} give two records, with the ds1 record first.
        for (String connectionName : allConnectionNameSet) {
            if (StringUtils.isEmpty(connectionName)) {
                continue;
            }
            consanguinityList.add(
                    context.getWheel().buildNewConsanguinity(
                            connectionName,
                            nodeName,
                            nodeID,
                            "fr_connection",
                            nodeType
                    )
            );
        }
        return consanguinityList;
    }

}
