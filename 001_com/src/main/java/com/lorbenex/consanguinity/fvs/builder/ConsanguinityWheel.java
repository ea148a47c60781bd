package com.lorbenex.consanguinity.fvs.builder;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.base.TableData;

import java.util.List;

/**
 * fvs血缘关系构建器(轮)
 */
public interface ConsanguinityWheel {


    /**
     * 构建1对1血缘关系
     *
     * @param parentId 上级Unique，即节点的唯一ID(相同的节点名称可能出现)
     * @param objectId 对应的Unique
     * @param parentType 上级类型
     * @param type 对应类型
     * @return Consanguinity
     */
    Consanguinity buildNewConsanguinity(String parentId, String objectId, String parentType, String type);

    /**
     * 实例化一个consanguinity血缘对象
     *
     * @param parentId 上级ID
     * @param name 节点Name
     * @param objectId 自身ID
     * @param parentType 上级类型
     * @param type 对应的交互类型
     * @return Consanguinity
     */
    Consanguinity buildNewConsanguinity(String parentId, String name, String objectId, String parentType, String type);

    /**
     * 根据模板中的一个子数据集构建血缘关系
     *
     * @param tableDataName 数据集的名字
     * @param tableData 数据集对象
     * @param templateId 模板ID
     * @param templateTableDataNameList 模板数据集名称列表
     * @return 构造的血缘关系list
     */
    List<Consanguinity> buildByChildTableDataOfTplTableData(String tableDataName, TableData tableData, String templateId, List<String> templateTableDataNameList);

    /**
     * 根据模板中的子数据连接构建血缘关系
     *
     * @param tableDataName 数据集的名字
     * @param tableData 数据集对象
     * @param templateId 模板ID
     * @return 构造的血缘关系list
     */
    List<Consanguinity> buildByChildConnectionOfTableData(String tableDataName, TableData tableData, String templateId);
}
