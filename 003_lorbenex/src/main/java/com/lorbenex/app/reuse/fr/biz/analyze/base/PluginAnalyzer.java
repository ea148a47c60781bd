/*
 * Finds the plugins a template depends on. Every node stored under the "plugin-leaf" key is
 * unwrapped to its XMLable object, the class loader of that object's class is used to look up its
 * plugin context, and that context's marker is collected. When the key is absent the map default
 * is an empty list, so the result holds an empty marker list rather than null.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.base;

import com.lorbenex.app.reuse.core.biz.analyze.base.PluginAnalysis;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.SingleItemAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;
import com.fr.stable.xml.XMLable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class PluginAnalyzer implements SingleItemAnalyzer<PluginAnalysis> {

    @Override
    public PluginAnalysis analyse(BizAnalysisContext context) {
        return analysePluginList(context.getNodeMap());
    }

    @NotNull
    private static PluginAnalysis analysePluginList(Map<String, List<TreeNode>> nodeMap) {
        // Yields one marker per node in node order, with no deduplication, so two nodes from one
        // plugin give two entries.
        List<PluginMarker> markers = nodeMap
                .getOrDefault("plugin-leaf", new ArrayList<>())
                .stream()
                .map(e -> (XMLable) e.unwrap(XMLable.class))
                .map(e -> PluginManager.getContext(e.getClass().getClassLoader()))
                .map(PluginContext::getMarker)
                .collect(Collectors.toList());
        PluginAnalysis dependentPluginList = new PluginAnalysis();
        dependentPluginList.setMarkers(markers);
        return dependentPluginList;
    }
}
