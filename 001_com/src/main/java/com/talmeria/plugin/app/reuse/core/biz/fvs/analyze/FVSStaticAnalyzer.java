/*
 * Runs static analysis on an FVS template. It replaces the incoming context with one holding the
 * same IO file and the id-to-tree-node map from the struct's computeTree, then hands that context
 * to the parent analyzer.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.base.StaticAnalysis;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.base.StaticAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;

import java.util.List;
import java.util.Map;

public class FVSStaticAnalyzer extends StaticAnalyzer {

    @Override
    public StaticAnalysis analyse(BizAnalysisContext context) {
        //计算字段的数据静态分析，treeNode内容对应计算字段内容
        DuchampStruct duchampStruct = context.getField(DuchampStruct.KEY);
        Map<String, List<TreeNode>> idToTreeNodes = duchampStruct.computeTree();
        return super.analyse(new BizAnalysisContext(context.getIoFile(), idToTreeNodes));
    }
}
