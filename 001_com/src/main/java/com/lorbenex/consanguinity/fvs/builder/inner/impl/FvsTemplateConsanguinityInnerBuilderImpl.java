/*
 * Handles the template root node. For lineage, it gathers the template's compute attributes, table
 * data names and formula parameters into one dependence box. It then adds records for the child
 * table data and connections of each template table data. For expansion, it yields story nodes
 * from the main store, then story nodes from the background, then the widgets of the controller
 * panel, in that order.
 */
package com.lorbenex.consanguinity.fvs.builder.inner.impl;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.bean.node.NodeUnique;
import com.lorbenex.consanguinity.fvs.collect.BasicDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.NodeBasicDependenceBox;
import com.lorbenex.consanguinity.fvs.collect.factory.DependenceCollectorFactory;
import com.lorbenex.consanguinity.fvs.util.FvsConsanguinityUtils;
import com.lorbenex.consanguinity.fvs.util.FvsTemplateTraverse;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 处理模板以及模板内的组件
 */
public class FvsTemplateConsanguinityInnerBuilderImpl extends AbstractFvsConsanguinityNodeInnerBuilder<DuchampTemplate> {

    /**
     * 单例
     */
    public final static FvsTemplateConsanguinityInnerBuilderImpl KEY = new FvsTemplateConsanguinityInnerBuilderImpl();


    /**
     * 控制面板子组件集合key
     */
    private static final String CONTROLLER_PANEL = "controllerPanel";

    @Override
    protected List<Consanguinity> buildConsanguinityList(String nodeType, String nodeID, String nodeName, DuchampTemplate duchampTemplate, TemplateConsanguinityContext context) {
        // Collectors for compute attributes, table data names and parameter formulas are merged
        // into one box, so a single buildConsanguinityList call emits all their records.
        NodeBasicDependenceBox basicDependenceBox = new NodeBasicDependenceBox();
        List<JSONObject> templateComputes = context.getConsanguinityMapping().getTemplateComputes();
        BasicDependenceCollector computeCollector = DependenceCollectorFactory.getComputeAttributeDependenceCollectorAndCollect(templateComputes);
        basicDependenceBox.mergeCollector(computeCollector);
        basicDependenceBox.addTableDataNames(context.getTemplateTableDataNameList());
        for (Parameter parameter : duchampTemplate.getTemplateParameters()) {
            Object value = parameter.getValue();
            // Only parameters whose value is a Formula contribute their content; plain values add
            // nothing.
            if (value instanceof Formula) {
                basicDependenceBox.addFormula(((Formula) value).getContent());
            }
        }
        List<Consanguinity> allConsanguinity = new ArrayList<>(basicDependenceBox.buildConsanguinityList(nodeType, nodeID, nodeName, context));
        // This copied name list is both iterated and passed whole to the wheel together with each
        // name.
        List<String> templateTableDataNameList = new ArrayList<>(context.getTemplateTableDataNameList());
        for (String templateTableDataName : templateTableDataNameList) {
            TableData tableData = duchampTemplate.getTableData(templateTableDataName);
            // A name with no table data in this template is skipped and adds no child table data
            // or connection records.
            if (tableData != null) {
                allConsanguinity.addAll(context.getWheel().buildByChildTableDataOfTplTableData(templateTableDataName, tableData, nodeID, templateTableDataNameList));
                allConsanguinity.addAll(context.getWheel().buildByChildConnectionOfTableData(templateTableDataName, tableData, nodeID));
            }
        }
        return allConsanguinity;
    }

    @Override
    protected List<FvsConsanguinityNode<?>> childNodes(String nodeType, String nodeID, DuchampTemplate duchampTemplate, TemplateConsanguinityContext context) {
        // Nodes are appended to this one list in a fixed order: main-store stories, then
        // background stories, then controller-panel widgets.
        List<FvsConsanguinityNode<?>> childNodes = new ArrayList<>();
        // story 节点
        childStoryNodes(nodeID, context, duchampTemplate.getStoreWidget(), childNodes);
        // 处理模板背景信息里面的 story 节点
        Store backgroundStoreWidget = FvsConsanguinityUtils.initBackgroundStories(duchampTemplate);
        // Background stories use the same template ID prefix. A background story with the same
        // widget ID as a main-store story therefore gets the same node ID.
        childStoryNodes(nodeID, context, backgroundStoreWidget, childNodes);
        // 控制面板节点
        childWidgetNodes4ControllerPane(context, duchampTemplate.getStoreJO(), childNodes);
        return childNodes;
    }

    /**
     * 处理控制面板的组件节点
     *
     * @param context    模板血缘上下文
     * @param storeJo    模板的 JSONObject 格式
     * @param childNodes 返回的子级组件集合
     */
    private void childWidgetNodes4ControllerPane(TemplateConsanguinityContext context, JSONObject storeJo, List<FvsConsanguinityNode<?>> childNodes) {
        // optJSONObject yields null when the key is absent or is not an object; in that case no
        // controller-panel nodes are added.
        JSONObject controllerPaneJo = storeJo.optJSONObject(CONTROLLER_PANEL);
        if (controllerPaneJo != null) {
            // The panel JSON is wrapped as a Story only so its widgets can be walked. The story
            // itself gets no node, and its widget ID becomes each widget's storyId extension.
            Story story = new Story(controllerPaneJo);
            FvsTemplateTraverse.traversePageWidget(
                    story,
                    widget -> childNodes.add(context.createChildNode(
                            NodeUnique.build("fvs_widget", buildWidgetNodeID(widget, context), widget.getWidgetName()),
                            widget
                    ).extend(buildWidgetExtend(widget, story.getWidgetID())))
            );
        }
    }

    /**
     * @param parentNodeID          父级节点id
     * @param context               当前的上下文
     * @param backgroundStoreWidget 背景
     * @param childNodes            返回的子级组件集合
     */
    private void childStoryNodes(String parentNodeID, TemplateConsanguinityContext context, Store backgroundStoreWidget, List<FvsConsanguinityNode<?>> childNodes) {
        // The store passed in may be the main one or the background one. Each story node ID is the
        // parent ID plus the story widget ID, so 'tpl' and 's2' give 'tpl.s2'.
        FvsTemplateTraverse.iteratePage(backgroundStoreWidget,
                story -> childNodes.add(context.createChildNode(NodeUnique.build("fvs_story", buildStoryNodeID(parentNodeID, story), story.getWidgetName()), story).extend(buildStoryExtend(story)))
        );
    }

    private String buildStoryNodeID(String parentID, Story story) {
        return parentID + "." + story.getWidgetID();
    }
}
