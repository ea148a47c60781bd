/*
 * Base for builders that makes Consanguinity records with fresh UUID ids and removes an object's
 * stored lineage. clear(id) takes the builder's own type and starts a map from the object id to
 * that type. collect then queries stored records through the controller, gathers their ids, and
 * follows parent links whose id starts with the current prefix. Every gathered id is removed in
 * one remove call at the end.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl;

import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityContext;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.FRConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractConsanguinityBuilder implements FRConsanguinityBuilder {

    /**
     * The object id is also used as the record's name.
     */
    protected Consanguinity buildNewConsanguinity(String parentId, String objectId, String parentType, String type) {
        return buildNewConsanguinity(parentId, objectId, objectId, parentType, type);
    }

    protected Consanguinity buildNewConsanguinity(String parentId, String name, String objectId, String parentType, String type) {
        // A null or empty object id gives back null instead of a record.
        if (StringUtils.isEmpty(objectId)) {
            return null;
        }
        return Consanguinity.getBuilder()
                .id(UUIDUtil.generate())
                .objectId(objectId)
                .name(name)
                .parentId(parentId)
                .type(type)
                .parentType(parentType)
                .build();
    }

    protected void clear(String objectId, String objectType) throws Exception{
        // 获取依赖模板本身的节点
        Map<String, String> idTypeMap = new LinkedHashMap<>();
        // 收集所有相关的依赖id
        Set<String> idSet = new HashSet<>();
        // The object itself is the first, and at first the only, entry that is queried.
        idTypeMap.put(objectId, objectType);
        collect(objectId, idTypeMap, idSet);
        // 根据id批量删除。
        QueryCondition queryCondition = QueryFactory.create().addRestriction(RestrictionFactory.in("id", idSet));
        ConsanguinityContext.getController().remove(queryCondition);
    }

    /**
     * 根据id与type查询对应的血缘，把查询到的血缘id加入待删除集合；若血缘的parentId以ancestorId为前缀，
     * 则以parentId与parentType为条件继续递归查找。
     *
     * @param ancestorId           用于前缀判断的id，递归时传入当前层的id
     * @param idTypeMap            待查询的id与type
     * @param consanguinityIdSet   收集到的血缘id，调用这个方法时为新建的空集合
     */
    private void collect(String ancestorId, Map<String, String> idTypeMap, Set<String> consanguinityIdSet) throws Exception{

        // Each entry looks up the stored records whose objectId and type both match that entry.
        for (Map.Entry<String, String> entry : idTypeMap.entrySet()) {
            String id = entry.getKey();
            String type = entry.getValue();

            // 根据id与type查询对应的血缘
            QueryCondition queryCondition = QueryFactory.create()
                    .addRestriction(RestrictionFactory.eq("objectId", id))
                    .addRestriction(RestrictionFactory.eq("type", type));
            List<Consanguinity> consanguinityList = ConsanguinityContext.getController().find(queryCondition);
            if (!CollectionUtils.isEmpty(consanguinityList)) {
                Map<String, String> subIdTypeMap = new LinkedHashMap<>();
                for (Consanguinity consanguinity : consanguinityList) {
                    String consanguinityId = consanguinity.getId();
                    // The id set also serves as the visited set: a record that was already
                    // gathered is not followed again, so cycles end.
                    if (!consanguinityIdSet.contains(consanguinityId)) {
                        consanguinityIdSet.add(consanguinityId);
                        // Example: when clearing "a.cpt", a record with parent "a.cpt.ds1" is
                        // followed and one with parent "conn1" is not. At the next level the
                        // prefix is still "a.cpt", and deeper levels use the id of the entry one
                        // level up.
                        if (consanguinity.getParentId().startsWith(ancestorId)) {
                            subIdTypeMap.put(consanguinity.getParentId(), consanguinity.getParentType());
                        }
                    }
                }
                // This recurses even when the map is empty, in which case the call does nothing;
                // the current id becomes the next level's prefix.
                collect(id, subIdTypeMap, consanguinityIdSet);
            }
        }
    }

    @Override
    public void clear(String id) throws Exception {
        // The root entry uses this builder's own type.
        clear(id, this.getType());
    }
}
