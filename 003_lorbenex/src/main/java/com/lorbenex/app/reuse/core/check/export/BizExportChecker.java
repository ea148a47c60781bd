/*
 * Adapts the general checker contract to export checks. Only parameters holding a
 * ReuseExportContext are accepted, subclasses may narrow acceptance further, and any
 * ReuseRuntimeException thrown by a subclass check is added to the context's check result instead
 * of propagating.
 */
package com.lorbenex.app.reuse.core.check.export;

import com.lorbenex.app.reuse.core.check.ReuseCheckParam;
import com.lorbenex.app.reuse.core.check.ReuseChecker;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;

public abstract class BizExportChecker implements ReuseChecker {

    @Override
    public final boolean accept(ReuseCheckParam param) {
        return param.getData() instanceof ReuseExportContext && accept((ReuseExportContext) param.getData());
    }

    public boolean accept(ReuseExportContext exportContext) {
        return true;
    }

    @Override
    public final void check(ReuseCheckParam param) {
        try {
            check((ReuseExportContext) param.getData());
        } catch (ReuseRuntimeException e) {
            ((ReuseExportContext) param.getData()).getCheckResult().addException(e);
        }
    }

    public abstract void check(ReuseExportContext exportContext) throws ReuseRuntimeException;

    @Override
    public String extensionKey() {
        // The key is Export_ followed by the subclass's simple name, for example
        // Export_ConnectionChecker.
        return "Export_" + this.getClass().getSimpleName();
    }
}
