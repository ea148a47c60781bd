/*
 * Narrows the import check to the reuse pack: contexts without a pack are not accepted, and
 * accepted ones pass only their pack to the subclass check.
 */
package com.lorbenex.app.reuse.core.check.importer;

import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.imported.BizImportContext;

/**
 * @Desc: 复用信息检测
 */
public abstract class ReuseInfoCheck extends BizImportChecker {

    @Override
    public boolean accept(BizImportContext importContext) {
        // Returning false here skips the check rather than running it on a null pack.
        return importContext.getReusePack() != null;
    }

    @Override
    public void check(BizImportContext importContext) throws ReuseRuntimeException {
        check(importContext.getReusePack());
    }

    public abstract void check(ReusePack reusePack) throws ReuseRuntimeException;
}
