/*
 * Holds one file's replacement state: the inherited file and node map, the import context, and the
 * text content. Replacers read the content and overwrite it in turn. The reportlet mapping is
 * fetched on each call from the import context's analysis results.
 */
package com.lorbenex.app.reuse.fr.biz.replace;

import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.fr.FRReuseConstants;
import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.base.io.IOFile;

import java.util.List;
import java.util.Map;

public class ReplaceContext extends BizCommContext {

    private BizImportContext importContext;

    private String content;

    /**
     * This constructor leaves importContext null, so setImportContext must be called before
     * getReportletMapping.
     */
    public ReplaceContext() {

    }

    public ReplaceContext(IOFile ioFile, Map<String, List<TreeNode>> nodeMap, BizImportContext importContext, String content) {
        super(ioFile, nodeMap);
        this.importContext = importContext;
        this.content = content;
    }

    public ReportletMappings getReportletMapping() {
        // The mapping is read from the analysis map under REPORTLET_MAPPING_KEY each time, so the
        // method holds no copy.
        return this.importContext.getAnalysis().get(FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY);
    }

    public BizImportContext getImportContext() {
        return importContext;
    }

    public void setImportContext(BizImportContext importContext) {
        this.importContext = importContext;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }
}
