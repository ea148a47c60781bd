/*
 * Turns a flat list of lineage records, each an object with a parent link, into a graph bean of
 * unique nodes and parent-child edges. build first drops unwanted record types. It can then
 * flatten away whole node types by reattaching their children to the nearest kept ancestor, and it
 * collapses duplicate edges. convertMap then collapses duplicate nodes and keeps only the edges
 * whose two ends are both nodes. Among duplicates, a record with extend data is preferred, and
 * database table extends are merged into it.
 */
package com.fr.plugin.app.reuse.web.consanguinity.convert;

import com.lorbenex.consanguinity.CustomConsanguinityConstants;
import com.lorbenex.consanguinity.custom.extend.ExtendFactory;
import com.lorbenex.consanguinity.custom.extend.impl.table.DBTableExtend;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityEdgeBean;
import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityMapBean;
import com.fr.plugin.app.reuse.web.consanguinity.bean.ConsanguinityNodeBean;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * 血缘关系转换器
 */
public class ConsanguinityMapBuilder {

    /**
     * 根据血缘关系列表构建血缘图
     *
     * @param filterTypes 要简化过滤的节点类型
     */
    public static ConsanguinityMapBean build(DuchampTemplate duchampTemplate, List<Consanguinity> consanguinityList,
                                             String[] filterTypes) {
        // Null records and excluded types are dropped first, so the flattening below only sees
        // records that can reach the graph.
        Stream<Consanguinity> filter = filter(consanguinityList);
        // When filterTypes is null or empty, flattening is skipped and the stream is left as it
        // is.
        if (filterTypes != null && filterTypes.length > 0) {
            // The stream is collected into a list because the records are walked once for each
            // filter type and then streamed again.
            List<Consanguinity> beforeFilterList = filter.collect(Collectors.toList());
            Map<String, String> parentIdMap = new HashMap<>();
            // Flattening: a node of a filtered type is removed and its children are reattached to
            // its parent. The map records objectId to nearest kept ancestor. Example: A parent of
            // B parent of C, B filtered, gives B to A, and C is repointed to A. Chains are
            // resolved whatever the list order and filterTypes order.
            for (String filterType : filterTypes) {
                for (Consanguinity consanguinity : beforeFilterList) {
                    if (StringUtils.equals(filterType, consanguinity.getType())) {
                        // If the parent was itself flattened earlier, its recorded ancestor is
                        // used instead, so the new entry points past it.
                        String parentId = parentIdMap.containsKey(consanguinity.getParentId()) ?
                                parentIdMap.get(consanguinity.getParentId()) :
                                consanguinity.getParentId();
                        // Entries that pointed at this node are repointed to its ancestor, so
                        // nodes flattened earlier also skip over it.
                        parentIdMap.replaceAll((k, v) -> StringUtils.equals(v, consanguinity.getObjectId()) ? parentId : v);
                        parentIdMap.put(consanguinity.getObjectId(), parentId);
                    }
                }
            }
            // peek calls setParentId on the record objects themselves, so those same instances
            // carry the new parents afterwards; records of a filtered type are then removed by
            // exact type match.
            filter = beforeFilterList
                    .stream()
                    .peek(consanguinity1 -> {
                        if (parentIdMap.containsKey(consanguinity1.getParentId())) {
                            consanguinity1.setParentId(parentIdMap.get(consanguinity1.getParentId()));
                        }
                    })
                    .filter(consanguinity1 -> Stream.of(filterTypes).noneMatch(consanguinity1.getType()::equals));
        }
        // 去重血缘关系，包含objectId和parentId信息
        Map<String, Consanguinity> removeEdges = filter.collect(Collectors.groupingBy(e -> e.getObjectId() + e.getParentId()
                ))
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        entry -> getUniqueNode(entry.getValue())
                ));
        // removeEdges holds one record per key made from objectId followed by parentId with no
        // separator; for example, object "b" under parent "a" gives the key "ba". The order of its
        // values is not specified.
        Collection<Consanguinity> uniqueConsanguinityList = removeEdges.values();
        return convertMap(duchampTemplate, uniqueConsanguinityList);
    }

    /**
     * Groups the unique edges by objectId to get one node per object, taking the first record with
     * extend data or else the group's first. An object with several parents therefore shows only
     * one parentId on its node. Edges are kept only when both the parent and child ids match a
     * node id, so an edge from an empty parentId is dropped unless some node has that id.
     */
    @NotNull
    private static ConsanguinityMapBean convertMap(DuchampTemplate duchampTemplate,
                                                   Collection<Consanguinity> uniqueEdges) {
        ConsanguinityMapBean consanguinityMapBean = new ConsanguinityMapBean();
        // 去重节点信息
        Collection<Consanguinity> uniqueNodes = uniqueEdges
                .stream()
                .collect(Collectors.groupingBy(Consanguinity::getObjectId))
                .values()
                .stream()
                .map(group -> group
                        .stream()
                        .filter(consanguinity -> consanguinity.getExtend() != null)
                        .findFirst()
                        .orElse(group.get(0)))
                .collect(Collectors.toList());
        List<ConsanguinityNodeBean> nodeInfos = uniqueNodes.stream()
                .map(ConsanguinityMapBuilder::covertNode)
                .collect(Collectors.toList());
        consanguinityMapBean.setNodeInfos(nodeInfos);
        List<ConsanguinityEdgeBean> edges =
                uniqueEdges.stream()
                        .map(ConsanguinityMapBuilder::convertEdge)
                        .filter(edge -> nodeInfos
                                .stream()
                                .anyMatch(node -> StringUtils.equals(node.getId(), edge.getParent())))
                        .filter(edge -> nodeInfos
                                .stream()
                                .anyMatch(node -> StringUtils.equals(node.getId(), edge.getChild())))
                        .collect(Collectors.toList());
        consanguinityMapBean.setEdges(edges);
        return consanguinityMapBean;
    }

    /**
     * Picks the record for one edge key: the first record with extend data, after all extends in
     * the group are merged into it, or else the first record. Groups from groupingBy always hold
     * at least one element, so get(0) always has a record.
     */
    private static Consanguinity getUniqueNode(List<Consanguinity> consanguinityList) {
        List<Consanguinity> nodeWithExtends = consanguinityList.stream()
                .filter(consanguinity -> consanguinity.getExtend() != null)
                .collect(Collectors.toList());
        if (!nodeWithExtends.isEmpty()) {
            Consanguinity consanguinity = nodeWithExtends.get(0);
            mergeExtendInfo(consanguinity, nodeWithExtends);
            return consanguinity;
        }
        return consanguinityList.get(0);
    }

    /**
     * 合并 extend信息
     *
     * @param uniqueConsanguinity 最终保留的唯一节点信息
     * @param nodeWithExtends     带有 extend 信息的全部节点信息
     */
    private static void mergeExtendInfo(Consanguinity uniqueConsanguinity, List<Consanguinity> nodeWithExtends) {
        // Only fr_db_table extends are merged; for other types the kept record's extend stands and
        // the others are discarded.
        if (uniqueConsanguinity.getType().equals("fr_db_table")) {
            if (uniqueConsanguinity.getExtend() != null) {
                DBTableExtend finalExtend = ExtendFactory.decode(DBTableExtend.KEY, uniqueConsanguinity.getExtend());
                for (Consanguinity node : nodeWithExtends) {
                    // The chosen node is in nodeWithExtends too; its own columns are already in
                    // finalExtend, so it is skipped.
                    if (node == uniqueConsanguinity) {
                        continue;
                    }
                    // Each other record's column info and dataset column map are added to the
                    // decoded extend, which is then encoded again and stored on the kept record.
                    DBTableExtend extend = ExtendFactory.decode(DBTableExtend.KEY, node.getExtend());
                    finalExtend.addColumns(extend.getColumnInfo());
                    finalExtend.addDatasetColumns(extend.getDatasetColumnsMap());
                }
                uniqueConsanguinity.setExtend(ExtendFactory.encode(DBTableExtend.KEY, finalExtend));
            }
        }
    }

    @NotNull
    private static ConsanguinityEdgeBean convertEdge(Consanguinity e) {
        ConsanguinityEdgeBean edgeBean = new ConsanguinityEdgeBean();
        edgeBean.setParent(e.getParentId());
        edgeBean.setChild(e.getObjectId());
        return edgeBean;
    }

    @NotNull
    private static ConsanguinityNodeBean covertNode(Consanguinity e) {
        ConsanguinityNodeBean nodeBean = new ConsanguinityNodeBean();
        nodeBean.setId(e.getObjectId());
        nodeBean.setParentId(e.getParentId());
        nodeBean.setStatus(CustomConsanguinityConstants.Status.SUCCESS.getCode());
        nodeBean.setResourceType(e.getType());
        // Every node is marked SUCCESS with module type FVS, and showName comes from the record's
        // name.
        nodeBean.setModuleType("FVS");
        nodeBean.setExtend(e.getExtend());
        nodeBean.setShowName(e.getName());
        return nodeBean;
    }

    /**
     * fvs_widget records are kept only as roots with an empty parentId or when their parent is a
     * template table data. Template table data records are kept unless their parent is another
     * template table data. Server table data, connection, fvs template and cpt template records
     * are dropped, and all other types pass.
     */
    private static Stream<Consanguinity> filter(List<Consanguinity> consanguinityList) {
        return consanguinityList.stream()
                .filter(Objects::nonNull)
                .filter(e -> {
                    final String type = e.getType();
                    switch (type) {
                        case "fvs_widget":
                            return StringUtils.isEmpty(e.getParentId())
                                    || StringUtils.equals(e.getParentType(), "fr_template_table_data");

                        case "fr_template_table_data":
                            return !StringUtils.equals(e.getParentType(), "fr_template_table_data");
                        // 不需要的节点跳过
                        case "fr_server_Table_Data":
                        case "fr_connection":
                        case "fr_template_fvs":
                        case "fr_template_cpt":
                            return false;
                        default:
                            return true;
                    }
                });
    }
}
