/*
 * Handles story nodes. A story expands into one node per widget found by the page-widget
 * traversal, and each node is tagged with the story's ID. The story contributes no lineage records
 * itself and leaves lineage to the widget nodes it returns.
 */
package com.lorbenex.consanguinity.fvs.builder.inner.impl;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.bean.node.NodeUnique;
import com.lorbenex.consanguinity.fvs.util.FvsTemplateTraverse;
import com.fr.invoke.Reflect;
import com.fr.plugin.wysiwyg.component.Story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description : 只处理 Story 子节点,子节点只包含组件
 */
public class StoryConsanguinityInnerBuilderImpl extends AbstractFvsConsanguinityNodeInnerBuilder<Story> {

    /**
     * 单例
     */
    public final static StoryConsanguinityInnerBuilderImpl KEY = new StoryConsanguinityInnerBuilderImpl();

    @Override
    protected List<FvsConsanguinityNode<?>> childNodes(String nodeType, String nodeID, Story target, TemplateConsanguinityContext context) {
        List<FvsConsanguinityNode<?>> widgetNodeList = new ArrayList<>();
        String storyId = target.getWidgetID();
        // 处理story下的组件widget
        FvsTemplateTraverse.traversePageWidget(
                target,
                widget -> widgetNodeList.add(context.createChildNode(
                        NodeUnique.build("fvs_widget", buildWidgetNodeID(widget, context), widget.getWidgetName()),
                        widget
                ).extend(buildWidgetExtend(widget, storyId)))
        );
        // The result of either call is discarded; only its side effect matters. Any Throwable from
        // the template call triggers the reflective fallback, and an exception thrown by that
        // fallback propagates out of childNodes.
        try {
            //先调用getECMapUntilAllReadDone方法,确保所有widget加载完成
            context.getDuchampTemplate().getECMapUntilAllReadDone();
        } catch (Throwable ignore) {
            // 失败时改为反射调用 story 的 getECMap
            Reflect.on(target).call("getECMap").get();
        }
        return widgetNodeList;
    }

    @Override
    protected List<Consanguinity> buildConsanguinityList(String nodeType, String nodeID, String nodeName, Story target, TemplateConsanguinityContext context) {
        // The shared empty list is immutable, so a caller that wants to append must copy it first.
        return Collections.emptyList();
    }
}
