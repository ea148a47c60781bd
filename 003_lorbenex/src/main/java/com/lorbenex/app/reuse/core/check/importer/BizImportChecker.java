/*
 * Base for import checks: it accepts only parameters whose data is a BizImportContext, hands that
 * context to the subclass check, and stores any ReuseRuntimeException in the context's check
 * result instead of letting it escape.
 */
package com.lorbenex.app.reuse.core.check.importer;

import com.lorbenex.app.reuse.core.check.ReuseCheckParam;
import com.lorbenex.app.reuse.core.check.ReuseChecker;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.imported.BizImportContext;

/**
 * @Desc: 业务导入检测
 */
public abstract class BizImportChecker implements ReuseChecker {

    @Override
    public boolean accept(ReuseCheckParam param) {
        return param.getData() instanceof BizImportContext && accept(((BizImportContext) param.getData()));
    }

    public boolean accept(BizImportContext importContext) {
        return true;
    }

    @Override
    public final void check(ReuseCheckParam param) {
        try {
            check((BizImportContext) param.getData());
        } catch (ReuseRuntimeException e) {
            ((BizImportContext) param.getData()).getCheckResult().addException(e);
        }
    }

    public abstract void check(BizImportContext importContext) throws ReuseRuntimeException;

    @Override
    public String extensionKey() {
        // The key is the prefix plus the runtime simple class name, so a subclass named
        // LicenseCheck gets "Import_LicenseCheck".
        return "Import_" + this.getClass().getSimpleName();
    }
}
