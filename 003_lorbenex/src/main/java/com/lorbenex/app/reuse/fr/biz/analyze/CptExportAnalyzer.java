/*
 * Export analysis for cpt templates. The entity id is parsed as a path into a node tree, which is
 * flattened into a map of node lists and wrapped with the workbook in a BizAnalysisContext. The
 * inherited analyse method then runs the data, static, link and plugin analyzers over that one
 * context.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.analyze.base.PluginAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.StaticAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.link.LinkAnalyzer;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.main.impl.WorkBook;

import java.util.List;
import java.util.Map;

/**
 * cpt模板导出分析
 */
public class CptExportAnalyzer extends ReportletExportAnalyzer {

    /**
     * Parser used by generate for every entity this instance handles.
     */
    private final XmlTreeParser treeParser;

    /**
     * Builds its own analyzers and parser.
     */
    public CptExportAnalyzer() {
        super(new DataAnalyzer(),
                new StaticAnalyzer(),
                new LinkAnalyzer(),
                new PluginAnalyzer()
        );
        treeParser = new XmlTreeParser();
    }

    /**
     * Takes every collaborator from the caller so each can be replaced.
     */
    public CptExportAnalyzer(
            XmlTreeParser treeParser,
            DataAnalyzer dataAnalyzer,
            StaticAnalyzer staticAnalyzer,
            LinkAnalyzer linkAnalyzer,
            PluginAnalyzer pluginAnalyzer
    ) {
        super(dataAnalyzer, staticAnalyzer, linkAnalyzer, pluginAnalyzer);
        this.treeParser = treeParser;
    }

    @Override
    public BaseEntityType<?> getKey() {
        return CPTEntityType.INSTANCE;
    }

    /**
     * Parses the entity id as a template path; any parse failure is thrown out of analyse before
     * any part of the result is built.
     */
    @Override
    protected BizAnalysisContext generate(BizAnalyseWrapper wrapper) throws Exception {
        BizEntity entity = wrapper.getEntity();
        String path = entity.getId();
        // A fresh WorkBook is given to the parser and is then the context's IOFile, which analyse
        // reports as the export target.
        WorkBook workBook = new WorkBook();
        TreeNode treeNode = treeParser.parse(path, workBook);
        // Analyzers look nodes up in this map by key, such as "plugin-leaf".
        Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
        return new BizAnalysisContext(workBook, nodeMap);
    }

    /**
     * Matches on the runtime type of the entity type, not on the INSTANCE singleton that getKey
     * returns.
     */
    @Override
    public boolean accept(BizEntity entity) {
        return entity.getType() instanceof CPTEntityType;
    }

}
