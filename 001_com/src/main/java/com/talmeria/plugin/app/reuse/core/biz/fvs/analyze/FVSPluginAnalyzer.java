/*
 * Runs plugin analysis on an FVS template's computed fields. It reads the struct from the context,
 * builds the id-to-tree-node map, and passes the parent analyzer a new context that holds the same
 * IO file and that map.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.base.PluginAnalysis;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.base.PluginAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;

import java.util.List;
import java.util.Map;

public class FVSPluginAnalyzer extends PluginAnalyzer {
    @Override
    public PluginAnalysis analyse(BizAnalysisContext context) {
        // 计算字段插件分析
        DuchampStruct duchampStruct = context.getField(DuchampStruct.KEY);
        Map<String, List<TreeNode>> idToTreeNodes = duchampStruct.computeTree();
        return super.analyse(new BizAnalysisContext(context.getIoFile(),idToTreeNodes));
    }
}
