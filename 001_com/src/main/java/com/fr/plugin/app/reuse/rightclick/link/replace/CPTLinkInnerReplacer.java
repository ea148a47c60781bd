/*
 * Rewrites the links inside report templates that belong to an app share operation. For each
 * business entity whose file suffix maps to this handler's entity type, it reads the file into a
 * ReplaceContext, lets the LinkReplacer rewrite the context's text, and writes that text back to
 * the same path. Subclasses handle other template formats by overriding the protected doRead,
 * doReplace and doWrite steps and getKey. The default replacer is CPTLinkReplacer, and the second
 * constructor lets subclasses supply their own.
 */
package com.fr.plugin.app.reuse.rightclick.link.replace;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.CPTLinkReplacer;
import com.lorbenex.app.reuse.fr.biz.replace.LinkReplacer;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.lorbenex.app.reuse.io.SafeImportIO;
import com.fr.main.impl.WorkBook;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.biz.AppShareBizContext;
import com.talmeria.plugin.app.reuse.core.biz.handler.AppShareBizHandler;
import com.talmeria.plugin.app.reuse.core.biz.link.AppLinkReplaceContext;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class CPTLinkInnerReplacer implements AppShareBizHandler.AppShareInnerHandler {
    private final XmlTreeParser xmlTreeParser = new XmlTreeParser();
    private final LinkReplacer linkReplacer;

    public CPTLinkInnerReplacer() {
        this.linkReplacer = new CPTLinkReplacer();
    }

    public CPTLinkInnerReplacer(LinkReplacer linkReplacer) {
        this.linkReplacer = linkReplacer;
    }

    @Override
    public void handle(AppShareBizContext bizContext) throws Exception {
        ReportletMappings reportletMappings = bizContext.getReportletMappings();
        try {
            for (String file : bizContext.getBizEntities()) {
                // The types are compared by reference, so matchSuffix must return the same
                // INSTANCE that getKey returns. Files of any other type are skipped.
                if (this.getKey() == ExtensionManager.ENTITY_TYPES.matchSuffix(file)) {
                    // 2. 对报表中的链接进行替换(cpt,frm复用替换全部使用该方法)
                    ReplaceContext replaceContext = doRead(file, reportletMappings);
                    doReplace(replaceContext);
                    // 3. 写入cpt文件
                    doWrite(replaceContext, file);
                }
            }
        } catch (Exception e) {
            // One try block wraps the whole loop, so the first failing file stops the files after
            // it. The exception is only logged, so handle does not pass it on to the caller.
            AppReuseLogger.getLogger().error(e, e.getMessage());
        }
    }

    protected ReplaceContext doRead(String file, ReportletMappings reportletMappings) throws Exception {
        WorkBook workBook = new WorkBook();
        byte[] bytes = WorkContext.getWorkResource().readFully(file);
        TreeNode treeNode = xmlTreeParser.parse(new ByteArrayInputStream(bytes), workBook);
        Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
        // The context holds both the parsed workbook with its node map and the raw text decoded as
        // UTF-8. The replacer edits that text, which doWrite encodes back to UTF-8.
        return new AppLinkReplaceContext(workBook, nodeMap, new String(bytes, StandardCharsets.UTF_8), reportletMappings);
    }

    protected void doWrite(ReplaceContext replaceContext, String targetPath) throws Exception {
        // The target is the path the file was read from, so the rewritten text replaces the
        // original file.
        SafeImportIO.write(targetPath, replaceContext.getContent().getBytes(StandardCharsets.UTF_8));
    }

    protected void doReplace(ReplaceContext replaceContext) {
        linkReplacer.replace(replaceContext);
    }

    public BaseEntityType<?> getKey() {
        return (BaseEntityType) CPTEntityType.INSTANCE;
    }
}
