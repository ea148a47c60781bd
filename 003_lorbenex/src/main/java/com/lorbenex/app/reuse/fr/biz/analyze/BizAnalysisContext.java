/*
 * Analysis context for templates that adds no state of its own; it only forwards the input file
 * and the parsed node map to BizCommContext.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.base.io.IOFile;

import java.util.List;
import java.util.Map;

public class BizAnalysisContext extends BizCommContext {

    /**
     * Sets nothing itself, so file and node map are whatever BizCommContext defaults to.
     */
    public BizAnalysisContext() {

    }

    /**
     * 构造函数
     *
     * @param ioFile  输入文件信息，包括cpt文件所在路径和输入流
     * @param nodeMap 节点Map，使用XML解析工具解析cpt后生成
     */
    public BizAnalysisContext(IOFile ioFile, Map<String, List<TreeNode>> nodeMap) {
        super(ioFile, nodeMap);
    }

}
