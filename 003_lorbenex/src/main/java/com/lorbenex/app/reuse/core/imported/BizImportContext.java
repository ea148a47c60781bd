/*
 * Carries the state of one business-component import. It holds the reuse pack, plus the options
 * and extra attributes taken from the import bean at construction. It also holds analysis and
 * result objects that steps fill in as the import runs. Only the check result can be replaced; the
 * other references stay fixed for the context's life.
 */
package com.lorbenex.app.reuse.core.imported;

import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.analyze.BizImportAnalysis;
import com.lorbenex.app.reuse.core.check.ReuseCheckResult;

import java.util.Map;

public class BizImportContext {
    /**
     * 重用包
     */
    private final ReusePack reusePack;
    /**
     * 导入参数
     */
    private final ReuseImportOptions importOptions;
    /**
     * 额外的业务参数
     */
    private final Map<Object, Object> extraAttributes;
    private final BizImportAnalysis analysis = new BizImportAnalysis();
    private final BizImportResult result = new BizImportResult();
    /**
     * Not final, unlike analysis and result, so a check step can swap in its own result object.
     */
    private ReuseCheckResult checkResult = new ReuseCheckResult();

    /**
     * importBean must be non-null, and only its options and extra attributes are kept.
     */
    public BizImportContext(ReusePack reusePack, BizImportBean importBean) {
        this.reusePack = reusePack;
        this.importOptions = importBean.getImportOptions();
        this.extraAttributes = importBean.getExtraAttributes();
    }

    public BizImportResult getResult() {
        return result;
    }

    public BizImportAnalysis getAnalysis() {
        return analysis;
    }

    public ReusePack getReusePack() {
        return reusePack;
    }

    public ReuseImportOptions getImportOptions() {
        return importOptions;
    }

    public Map<Object, Object> getExtraAttributes() {
        return extraAttributes;
    }

    public ReuseCheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(ReuseCheckResult checkResult) {
        this.checkResult = checkResult;
    }
}
