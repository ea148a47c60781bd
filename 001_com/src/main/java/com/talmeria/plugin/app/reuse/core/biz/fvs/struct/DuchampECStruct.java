/*
 * Binds an element case widget to its content, dependency tree and config file, fixing only the
 * widget type of the generic struct.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.struct;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;

import java.util.List;
import java.util.Map;

public class DuchampECStruct extends DuchampWidgetStruct<DuchampElementCaseWidget> {
    public DuchampECStruct(Map<String, List<TreeNode>> nodeMap, DuchampElementCaseWidget widget, String content, String configFile) {
        super(nodeMap, widget, content, configFile);
    }
}
