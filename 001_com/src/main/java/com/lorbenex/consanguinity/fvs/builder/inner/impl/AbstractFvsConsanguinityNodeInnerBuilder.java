/*
 * Base for the typed builders. The two interface methods unpack a node into its type, ID, name,
 * target and context, then hand them to typed abstract hooks. Shared helpers build widget node IDs
 * and the JSON extensions attached to story and widget nodes.
 */
package com.lorbenex.consanguinity.fvs.builder.inner.impl;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.builder.inner.FvsConsanguinityNodeInnerBuilder;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Story;

import java.util.List;

public abstract class AbstractFvsConsanguinityNodeInnerBuilder<T> implements FvsConsanguinityNodeInnerBuilder {

    @Override
    public List<Consanguinity> buildConsanguinityList(FvsConsanguinityNode<?> parentNode) {
        // The cast to T is unchecked, so a target of another type fails with ClassCastException
        // only when the subclass hook receives it; the same holds for childNodes below.
        return buildConsanguinityList(parentNode.getNodeType(), parentNode.getNodeID(), parentNode.getNodeName(), (T) parentNode.getTarget(), parentNode.getContext());
    }

    protected abstract List<Consanguinity> buildConsanguinityList(String nodeType, String nodeID, String nodeName, T target, TemplateConsanguinityContext context);

    @Override
    public List<FvsConsanguinityNode<?>> childNodes(FvsConsanguinityNode<?> parentNode) {
        return childNodes(parentNode.getNodeType(), parentNode.getNodeID(), (T) parentNode.getTarget(), parentNode.getContext());
    }

    protected abstract List<FvsConsanguinityNode<?>> childNodes(String nodeType, String nodeID, T target, TemplateConsanguinityContext context);

    /**
     * Widget IDs hang off the template node, not the parent story: template 'tpl' and widget 'w1'
     * give 'tpl.w1'.
     */
    protected String buildWidgetNodeID(JSONWidget widget, TemplateConsanguinityContext context) {
        return context.getTemplateNode().getNodeID() + "." + widget.getWidgetID();
    }

    protected static JSONObject buildWidgetExtend(JSONWidget widget, String storyId) {
        return JSONObject.create().put("widgetId", widget.getWidgetID()).put("storyId", storyId).put("type", widget.getXType());
    }

    protected static JSONObject buildStoryExtend(Story story){
        return JSONObject.create().put("storyId", story.getWidgetID());
    }
}
