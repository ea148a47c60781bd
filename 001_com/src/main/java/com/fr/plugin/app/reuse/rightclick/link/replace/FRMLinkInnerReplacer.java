/*
 * Applies the inherited read-replace-write flow to form templates. The constructor passes an
 * FRMLinkReplacer to the parent, and getKey limits the handler to FRM files. doRead parses the
 * bytes into a Form using the FRM hook manager. Writing is inherited, so the edited UTF-8 text
 * goes back to the same path.
 */
package com.fr.plugin.app.reuse.rightclick.link.replace;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.frm.biz.replace.FRMLinkReplacer;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHookManagerConstants;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.form.main.Form;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.biz.link.AppLinkReplaceContext;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class FRMLinkInnerReplacer extends CPTLinkInnerReplacer {
    /**
     * This parser is separate from the parent's instance, because the parent's field is private.
     */
    private final XmlTreeParser xmlTreeParser = new XmlTreeParser();

    public FRMLinkInnerReplacer() {
        super(new FRMLinkReplacer());
    }

    @Override
    protected ReplaceContext doRead(String file, ReportletMappings reportletMappings) throws Exception {
        Form form = new Form();
        byte[] bytes = WorkContext.getWorkResource().readFully(file);
        // The FRM hook manager is passed here, while the parent's parse call uses the two-argument
        // overload.
        TreeNode treeNode = xmlTreeParser.parse(new ByteArrayInputStream(bytes), form, XmlHookManagerConstants.FRM_HOOK_MANAGER);
        Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
        // The raw text is kept as UTF-8, so the inherited doWrite can encode it the same way.
        return new AppLinkReplaceContext(form, nodeMap, new String(bytes, StandardCharsets.UTF_8), reportletMappings);
    }

    @Override
    public BaseEntityType<?> getKey() {
        return (BaseEntityType) FRMEntityType.INSTANCE;
    }
}
