/*
 * Wraps each compute request in per-thread setup and teardown before handing it to the subclass's
 * handleCompute. It binds the session, sets the current EC unit from the request payload and can
 * open a render memory scope. Afterwards nested finally blocks undo these steps and release the
 * session last. Timing and DB metrics are recorded only for non-edit visits.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.global.memory.control.render.RenderMemoryScopeManager;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.web.session.SessionLocalManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractDuchampComputeHttpHandler extends AbstractDuchampHttpHandler {

    @Override
    protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
        boolean isEdit = TemplateVisitModeUtils.isEditMode();
        // Only paths under /view/duchamp/compute are timed, and only outside edit mode; otherwise
        // start stays null.
        boolean computeReq = req.getPathInfo().startsWith("/view/duchamp/compute");
        Long start = null;
        if (!isEdit && computeReq) {
            start = System.currentTimeMillis();
        }
        // The session is set before the try, so the outer finally releases it even if parsing the
        // payload or the compute step throws.
        SessionLocalManager.setSession(sessionIDInfo);
        try {
            Payload payload = new Payload(req);
            setCurrentThreadECUnit(payload, sessionIDInfo);
            // The scope opens only when the main jar supports it and the subclass opts in. The
            // same check at close pairs the two calls, as long as renderMemoryScopeEnabled returns
            // the same value both times.
            if (CompatibleMainJarHelper.mainJarSupportRenderMemoryScope && renderMemoryScopeEnabled()) {
                RenderMemoryScopeManager.getInstance().openScope(sessionIDInfo.getSessionID(), renderMemoryScopeDetail(req));
            }
            handleCompute(req, res, sessionIDInfo);
        } finally {
            try {
                DuchampTemplateHelper.resetCurrentECUnit();
                recordPerformance(sessionIDInfo, isEdit, computeReq, start);
                if (CompatibleMainJarHelper.mainJarSupportRenderMemoryScope && renderMemoryScopeEnabled()) {
                    RenderMemoryScopeManager.getInstance().closeScope();
                }
            } finally {
                // The inner finally makes sure the session is released even if the EC unit reset,
                // the metric recording or closeScope throws.
                SessionLocalManager.releaseSession();
            }
        }
    }

    /**
     * start is non-null exactly when !isEdit and computeReq are both true, so the unboxing in the
     * subtraction always has a value. The SQL metrics are read from the session-local state, which
     * is why this runs before releaseSession.
     */
    private void recordPerformance(DuchampSessionIDInfo sessionIDInfo, boolean isEdit, boolean computeReq, Long start) {
        if (!isEdit) {
            PerformanceRecorder performanceRecorder = sessionIDInfo.getPerformanceRecorder();
            if (computeReq) {
                addComputeDuration(performanceRecorder, System.currentTimeMillis() - start);
            }
            performanceRecorder.addDBMetrics(SessionLocalManager.getSqlMetric());
        }
    }

    private static void setCurrentThreadECUnit(Payload payload, DuchampSessionIDInfo sessionIDInfo) {
        // 根据请求 payload 设置当前线程的 ECUnit
        DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, payload.getJsonObject());
    }


    /**
     * An overridable hook for subclasses to change how compute time is recorded.
     */
    protected void addComputeDuration(PerformanceRecorder performanceRecorder, long duration) {
        performanceRecorder.addComputeDuration(duration);
    }

    protected abstract void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception;

    /**
     * Off by default, so no scope is opened unless a subclass overrides this.
     */
    protected boolean renderMemoryScopeEnabled() {
        return false;
    }

    protected String renderMemoryScopeDetail(HttpServletRequest req) {
        // For example, path "/view/duchamp/compute/x" gives "fvs_compute_/view/duchamp/compute/x".
        return "fvs_compute_" + req.getPathInfo();
    }
}
