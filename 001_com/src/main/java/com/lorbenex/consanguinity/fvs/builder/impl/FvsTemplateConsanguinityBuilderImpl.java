/*
 * Builds the lineage record list for a .fvs template. It loads the template, wraps it in a context
 * and root node, and then walks a node graph depth-first. The whole walk runs inside the wrapBuild
 * function given at construction, and the template loader is another given function. For each
 * node, an inner builder chosen by the factory returns the node's own records and its children,
 * and each parent-child link adds one more record. The context's wheel lets code that only holds
 * the context reach this class's inherited builders.
 */
package com.lorbenex.consanguinity.fvs.builder.impl;

import com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl.AbstractTemplateConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.adatpt.ConsanguinityCompatibility;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.bean.node.NodeUnique;
import com.lorbenex.consanguinity.fvs.builder.ConsanguinityWheel;
import com.lorbenex.consanguinity.fvs.builder.inner.FvsConsanguinityNodeInnerBuilder;
import com.lorbenex.consanguinity.fvs.builder.inner.factory.FvsConsanguinityInnerBuilderFactory;
import com.lorbenex.consanguinity.fvs.util.TemplatePathFormatUtils;
import com.fr.base.TableData;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * fvs模板血缘构建器
 */
public class FvsTemplateConsanguinityBuilderImpl extends AbstractTemplateConsanguinityBuilder {

    /**
     * Maps a reportlets-relative path to a loaded template; a null result means the build yields
     * no records.
     */
    private Function<String, DuchampTemplate> duchampTemplateFunction;

    /**
     * Receives the supplier that does the whole build and returns the list handed to the caller,
     * so it decides how and whether that supplier runs.
     */
    private final Function<Supplier<List<Consanguinity>>, List<Consanguinity>> wrapBuild;

    public FvsTemplateConsanguinityBuilderImpl(Function<String, DuchampTemplate> duchampTemplateFunction, Function<Supplier<List<Consanguinity>>, List<Consanguinity>> wrapBuild) {
        this.duchampTemplateFunction = duchampTemplateFunction;
        this.wrapBuild = wrapBuild;
    }

    @Override
    public boolean accept(String path) {
        // Only non-empty paths ending in ".fvs" match, case-sensitively, so "a.FVS" is rejected.
        return StringUtils.isNotEmpty(path) && path.endsWith(".fvs");
    }

    @Override
    public String getType() {
        return "fr_template_fvs";
    }

    @Override
    public List<Consanguinity> buildConsanguinityList(String path) {
        // When the template cannot be loaded the supplier returns an empty list rather than null.
        return wrapBuild.apply(() -> {
            List<Consanguinity> allConsanguinity = new ArrayList<>();
            // 准备模板节点
            FvsConsanguinityNode<?> templateNode = prepareTemplateNode(path);
            // 找到所有需要收集血缘的路径，并加工为血缘
            if (templateNode != null) {
                // A fresh collector is made per build, so its visited-node set never carries over
                // between templates.
                new NodeConsanguinityCollector(templateNode.getContext()).collectConsanguinity(templateNode, allConsanguinity);
            }
            return allConsanguinity;
        });
    }

    private FvsConsanguinityNode<?> prepareTemplateNode(String path) {
        // The standardized name becomes both the ID and the name of the root node, and is then
        // joined under "reportlets" for loading.
        String templateNodeID = TemplatePathFormatUtils.standardizeTemplateName(path);
        path = StableUtils.pathJoin("reportlets", templateNodeID);
        DuchampTemplate duchampTemplate = duchampTemplateFunction.apply(path);
        if (duchampTemplate == null) {
            FineLoggerFactory.getLogger().info("fvsTemplate is null, path: {}", path);
            return null;
        }
        // A compatibility failure is only logged, and the build goes on with the template as
        // loaded.
        try {
            ConsanguinityCompatibility.compatible(duchampTemplate);
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error("compatible error, path: {}, it is recommended to save the template again", path);
        }
        TemplateConsanguinityContext context = new TemplateConsanguinityContext();
        // This fills the data set names and the mapping before any inner builder reads them during
        // the walk.
        context.setDuchampTemplate(duchampTemplate);
        FvsConsanguinityNode<DuchampTemplate> templateNode = context.createChildNode(NodeUnique.build("fr_template_fvs", templateNodeID, templateNodeID), duchampTemplate);
        context.setTemplateNode(templateNode);
        // The wheel is set before returning, so every inner builder called during the walk can
        // reach it through the node's context.
        setWheel4Context(context);

        return templateNode;
    }

    private void setWheel4Context(TemplateConsanguinityContext context) {
        // Each method forwards to the inherited implementation through the outer class's super,
        // giving context holders access to those builders.
        context.setWheel(new ConsanguinityWheel() {

            @Override
            public Consanguinity buildNewConsanguinity(String parentId, String objectId, String parentType, String type) {
                return FvsTemplateConsanguinityBuilderImpl.super.buildNewConsanguinity(parentId, objectId, parentType, type);
            }

            @Override
            public Consanguinity buildNewConsanguinity(String parentId, String name, String objectId, String parentType, String type) {
                return FvsTemplateConsanguinityBuilderImpl.super.buildNewConsanguinity(parentId, name, objectId, parentType, type);
            }

            @Override
            public List<Consanguinity> buildByChildTableDataOfTplTableData(String tableDataName, TableData tableData, String templateId, List<String> templateTableDataNameList) {
                return FvsTemplateConsanguinityBuilderImpl.super.buildByChildTableDataOfTplTableData(tableDataName, tableData, templateId, templateTableDataNameList);
            }

            @Override
            public List<Consanguinity> buildByChildConnectionOfTableData(String tableDataName, TableData tableData, String templateId) {
                return FvsTemplateConsanguinityBuilderImpl.super.buildByChildConnectionOfTableData(tableDataName, tableData, templateId);
            }
        });
    }

    public void setDuchampTemplateFunction(Function<String, DuchampTemplate> duchampTemplateFunction) {
        this.duchampTemplateFunction = duchampTemplateFunction;
    }

    /**
     * Depth-first walker over the node graph that appends records to a shared list and remembers
     * visited nodes by their NodeUnique.
     */
    private static class NodeConsanguinityCollector {

        private final Set<FvsConsanguinityNode<?>> allNodesSet = new HashSet<>();
        private final TemplateConsanguinityContext context;


        private NodeConsanguinityCollector(TemplateConsanguinityContext context) {
            this.context = context;
        }

        public void collectConsanguinity(FvsConsanguinityNode<?> node, List<Consanguinity> allConsanguinity) {
            // The visited check stops cycles and repeats. The parent link below is added before
            // this check runs, so a node reached from two parents gets two link records but is
            // expanded once.
            if (node == null || allNodesSet.contains(node)) {
                return;
            }
            // 记录已访问节点
            allNodesSet.add(node);
            FvsConsanguinityNodeInnerBuilder builder = FvsConsanguinityInnerBuilderFactory.getBuilder(node);
            // A node with no builder gives no records and its children are not visited, though it
            // stays marked as visited.
            if (builder == null) {
                return;
            }
            // 先收集节点工厂自身构建的血缘
            List<Consanguinity> consanguinityList = builder.buildConsanguinityList(node);
            for (Consanguinity consanguinity : consanguinityList) {
                // The node's extend JSON is set on each of its own records, and a null extend
                // leaves them unchanged.
                putExtend(node.getExtend(), consanguinity);
            }
            allConsanguinity.addAll(consanguinityList);
            // 再收集子节点的血缘
            List<FvsConsanguinityNode<?>> childNodes = builder.childNodes(node);
            if (childNodes == null || childNodes.isEmpty()) {
                return;
            }
            for (FvsConsanguinityNode<?> childNode : childNodes) {
                // 增加节点和父亲之间的父子关系
                Consanguinity consanguinity = buildChildNodeConsanguinity(node, childNode);
                // The link record carries the parent's extend, not the child's.
                putExtend(node.getExtend(), consanguinity);
                allConsanguinity.add(consanguinity);
                collectConsanguinity(childNode, allConsanguinity);
            }
        }

        private static void putExtend(@Nullable JSONObject extend, Consanguinity consanguinity) {
            if(extend != null) {
                consanguinity.setExtend(extend.toString());
            }
        }

        /**
         * 构建上级节点和子节点之间的血缘
         */
        private Consanguinity buildChildNodeConsanguinity(FvsConsanguinityNode<?> parentNode, FvsConsanguinityNode<?> childNode) {
            // The child's ID and type fill the parentId and parentType slots, while the parent's
            // name, ID and type fill name, objectId and type. So if template T has child data set
            // D, the record has parentId = D's ID and objectId = T's ID, with the child as the
            // upstream side.
            return context.getWheel()
                    .buildNewConsanguinity(childNode.getNodeID(), parentNode.getNodeName(), parentNode.getNodeID(),
                            childNode.getNodeType(), parentNode.getNodeType());
        }
    }

}
