/*
 * Binds a chart collection widget to its content, dependency tree and config id, fixing only the
 * widget type of the generic struct.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.struct;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;

import java.util.List;
import java.util.Map;

public class DuchampChartStruct extends DuchampWidgetStruct<DuchampChartCollection> {
    public DuchampChartStruct(Map<String, List<TreeNode>> nodeMap, DuchampChartCollection widget, String content, String configId) {
        super(nodeMap, widget, content, configId);
    }
}
