/*
 * Forwards reuse export, import, table listing, preview and metric calls to a ReuseService
 * implementation, holding no state of its own. Each method looks the service up again on every
 * call. All methods except submitMetric obtain it from the ReuseServiceRPC singleton's get(),
 * while submitMetric takes it from the current WorkContext. startExport returns a String, and
 * endExport and getTables each take a String exportId, so callers pass the export id between them.
 */
package com.lorbenex.app.reuse.service;

import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.BizExportStartBean;
import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableGroupBean;
import com.lorbenex.app.reuse.core.service.ReuseService;
import com.lorbenex.app.reuse.core.service.TablePreviewParameterBean;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;
import com.fr.workspace.WorkContext;

public class ReuseServiceBridge {
    /**
     * The holder class is initialized only when getInstance first reads it, so the JVM creates the
     * single bridge lazily and exactly once.
     */
    private static class ReuseActionHolder {
        private static final ReuseServiceBridge INSTANCE = new ReuseServiceBridge();
    }

    public static ReuseServiceBridge getInstance() {
        return ReuseActionHolder.INSTANCE;
    }

    public ReuseExportResultSummaryBean export(BizExportBean exportBean) throws Exception {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        return reuseOperator.export(exportBean);
    }

    public BizImportResultSummaryBean apply(BizImportBean importBean) throws Exception {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        return reuseOperator.apply(importBean);
    }

    public String startExport(BizExportStartBean exportBean) throws Exception {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        return reuseOperator.startExport(exportBean);
    }

    public void endExport(String exportId) throws Exception {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        reuseOperator.endExport(exportId);
    }

    public ReuseTableGroupBean getTables(String exportId) throws Exception {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        return reuseOperator.getTables(exportId);
    }

    /**
     * Unlike the other forwarding methods, this one declares no checked exception.
     */
    public TablePreviewResultBean previewTable(TablePreviewParameterBean previewParameterBean) {
        ReuseService reuseOperator = ReuseServiceRPC.getInstance().get();
        return reuseOperator.previewTable(previewParameterBean);
    }


    public void submitMetric(String target, String metricInfo) {
        // This resolves the service from the current workspace context rather than through the
        // cross-plugin RPC used by every other method here.
        ReuseService reuseOperator = WorkContext.getCurrent().get(ReuseService.class);
        reuseOperator.submitMetric(target, metricInfo);
    }
}
