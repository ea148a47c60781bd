/*
 * Export analyzer for form entities. It reuses the reportlet analysis flow with data, static, link
 * and plugin sub-analyzers and supplies its own context step. In that step the entity's file is
 * parsed with the form hook set into a new Form. The resulting tree is then flattened into a map
 * and returned with the form as a BizAnalysisContext.
 */
package com.lorbenex.app.reuse.fr.frm.biz.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.ReportletExportAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.PluginAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.StaticAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.link.LinkAnalyzer;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHookManagerConstants;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.form.main.Form;

import java.util.List;
import java.util.Map;

public class FrmExportAnalyzer extends ReportletExportAnalyzer {

    private final XmlTreeParser treeParser = new XmlTreeParser();

    public FrmExportAnalyzer() {
        super(new DataAnalyzer(), new StaticAnalyzer(), new LinkAnalyzer(), new PluginAnalyzer());
    }

    @Override
    protected BizAnalysisContext generate(BizAnalyseWrapper wrapper) throws Exception {
        // The entity id doubles as the workspace path of the template file.
        final String path = wrapper.getEntity().getId();
        final Form form = new Form();
        // Uses the form hook set, which lacks the cpt-only report, sheet and parameter hooks.
        final TreeNode treeNode = treeParser.parse(path, form, XmlHookManagerConstants.FRM_HOOK_MANAGER);
        final Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
        return new BizAnalysisContext(form, nodeMap);
    }

    @Override
    public boolean accept(BizEntity entity) {
        // Matches by type class, so only FRMEntityType entities are analyzed here.
        return entity.getType() instanceof FRMEntityType;
    }

    @Override
    public BaseEntityType<?> getKey() {
        return FRMEntityType.INSTANCE;
    }

}
