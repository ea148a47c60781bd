/*
 * Builds lineage records for one server data set named by id. It reads that data set from the
 * server's table data configuration. It asks TableDataSearchExecutorFactory for the data sets it
 * refers to and ConnectionSearchExecutorFactory for the connections it uses, both under
 * ResourceType.TABLE_DATA. Each found name becomes a record through the inherited
 * buildNewConsanguinity: the found name and its type go first and third, and the owning data set's
 * id and type go second and fourth. getAllResource lists every server data set name from the same
 * configuration.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl;

import com.lorbenex.consanguinity.fr.report.consanguinity.constant.ConsanguinityConstants.Type;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;
import com.fr.file.TableDataConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务器分析数据集
 *
 */
public class ServerTableDataConsanguinityBuilderImpl extends AbstractConsanguinityBuilder {
    /**
     * @return 'fr_server_Table_Data'
     */
    @Override
    public String getType() {
        return Type.SERVER_TABLE_TATA;
    }

    @Override
    public List<Consanguinity> buildConsanguinityList(String id) {
        //table data
        TableData tableData = TableDataConfig.getInstance().getTableData(id);
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        if (tableData == null) {
            // An id with no configured data set yields an empty list, not null.
            return new ArrayList<>();
        }
        List<String> subTableDataNameList = TableDataSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA);
        if (subTableDataNameList != null) {
            for (String subTableDataName : subTableDataNameList) {
                // This is a link from one data set to another, so both type arguments are the
                // server data set tag.
                allConsanguinity.add(buildNewConsanguinity(subTableDataName, id, Type.SERVER_TABLE_TATA, Type.SERVER_TABLE_TATA));
            }
        }
        //connection 此table data当前层中参数的数据连接
        allConsanguinity.addAll(buildByChildConnectionOfServerTableData(id, tableData));
        return allConsanguinity;

    }

    private List<Consanguinity> buildByChildConnectionOfServerTableData(String tableDataName, TableData tableData) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        List<String> connectionNameList = ConnectionSearchExecutorFactory.search(tableData, ResourceType.TABLE_DATA);
        if (connectionNameList != null) {
            for (String subConnectionName : connectionNameList) {
                allConsanguinity.add(buildNewConsanguinity(subConnectionName, tableDataName, Type.CONNECTION, Type.SERVER_TABLE_TATA));
            }
        }
        return allConsanguinity;

    }

    @Override
    public Set<String> getAllResource() {
        return TableDataConfig.getInstance().getTableDatas().keySet();
    }

}
