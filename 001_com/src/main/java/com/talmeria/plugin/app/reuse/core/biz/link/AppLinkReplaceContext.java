/*
 * A replace context for link rewriting whose getReportletMapping returns the mapping given at
 * construction.
 */
package com.talmeria.plugin.app.reuse.core.biz.link;

import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.base.io.IOFile;

import java.util.List;
import java.util.Map;

public class AppLinkReplaceContext extends ReplaceContext {

    private final ReportletMappings reportletMappings;

    /**
     * Carries only the mapping. All other base state comes from the base no-argument constructor.
     */
    public AppLinkReplaceContext(ReportletMappings reportletMappings) {
        this.reportletMappings = reportletMappings;
    }

    public AppLinkReplaceContext(IOFile ioFile, Map<String, List<TreeNode>> nodeMap, String content, ReportletMappings reportletMappings) {
        // Passes null as the third base argument and the content as the fourth.
        super(ioFile, nodeMap, null, content);

        this.reportletMappings = reportletMappings;
    }

    @Override
    public ReportletMappings getReportletMapping() {
        return reportletMappings;
    }
}
