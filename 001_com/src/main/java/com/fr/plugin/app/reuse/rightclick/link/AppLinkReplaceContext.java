/*
 * Replace context that returns the ReportletMappings given at construction from
 * getReportletMapping. The first constructor supplies only the mappings; the second also forwards
 * the file, environment mapper and template content to the parent, passing null as its third
 * argument.
 */
package com.fr.plugin.app.reuse.rightclick.link;

import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.base.io.IOFile;

import java.util.List;
import java.util.Map;

public class AppLinkReplaceContext extends ReplaceContext {

    private final ReportletMappings reportletMappings;

    public AppLinkReplaceContext(ReportletMappings reportletMappings) {
        this.reportletMappings = reportletMappings;
    }

    public AppLinkReplaceContext(IOFile ioFile, Map<String, List<TreeNode>> environmentMapper, String templateContent, ReportletMappings reportletMappings) {
        super(ioFile, environmentMapper, null, templateContent);
        this.reportletMappings = reportletMappings;
    }

    @Override
    public ReportletMappings getReportletMapping() {
        return this.reportletMappings;
    }
}
