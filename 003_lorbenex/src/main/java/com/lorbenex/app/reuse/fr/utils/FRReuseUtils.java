/*
 * Builds a business context from a template file. It parses the file's XML bytes into a node tree,
 * indexes that tree by value type, and stores both the file and the index in a new context from
 * the supplier. Also holds the rule that decides whether data analysis is needed.
 */
package com.lorbenex.app.reuse.fr.utils;

import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.base.io.IOFile;
import com.fr.stable.xml.XMLReadable;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 创建BizCommContext对象
 */
public class FRReuseUtils {

    /**
     * 创建对应的实体上下文
     *
     * @param ioFile     文件对象
     * @param bytes      fine的xml数据
     * @param xmlTreeParser     树解析器
     * @param contextSupplier 上下文供应商
     * @return T实体上下文
     */
    public static <T extends BizCommContext> T createXmlContext(IOFile ioFile, byte[] bytes, XmlTreeParser xmlTreeParser, Supplier<T> contextSupplier) throws Exception {
        // ioFile must also be XMLReadable or the cast throws; parse errors propagate to the
        // caller.
        TreeNode treeNode = xmlTreeParser.parse(new ByteArrayInputStream(bytes), (XMLReadable) ioFile);
        Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);

        T context = contextSupplier.get();
        context.setIoFile(ioFile);
        context.setNodeMap(nodeMap);
        return context;
    }

    public static boolean needDataAnalyze(String dataExportType) {
        // Every export type other than "3", null included, needs analysis.
        return !"3".equals(dataExportType);
    }
}
