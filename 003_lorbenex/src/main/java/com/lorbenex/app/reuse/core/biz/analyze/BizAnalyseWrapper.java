/*
 * Mutable holder that carries a BizEntity and its ReuseExportOptions together into
 * BizExportAnalyzer.analyse. The no-argument constructor leaves both null until the setters are
 * called.
 */
package com.lorbenex.app.reuse.core.biz.analyze;

import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.core.entity.BizEntity;

public class BizAnalyseWrapper {

    private BizEntity entity;

    private ReuseExportOptions options;

    public BizAnalyseWrapper() {
    }

    public BizAnalyseWrapper(BizEntity entity, ReuseExportOptions options) {
        this.entity = entity;
        this.options = options;
    }

    public BizEntity getEntity() {
        return entity;
    }

    public void setEntity(BizEntity entity) {
        this.entity = entity;
    }

    public ReuseExportOptions getOptions() {
        return options;
    }

    public void setOptions(ReuseExportOptions options) {
        this.options = options;
    }
}
