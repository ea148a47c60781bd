/*
 * Calls export lifecycle hooks in registration order, invoking before or after only on hooks whose
 * accept is true for the context. accept is checked again in after, so a hook can receive one call
 * without the other.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.BaseExtension;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizExporterLifeCycle;

public class BizExporterLifeCycleChain extends BaseExtension<BizExporterLifeCycle> {

    public void before(ReuseExportContext context) {
        getNodes().stream().filter(lifecycle -> lifecycle.accept(context))
                .forEach(bizLifeCycle -> bizLifeCycle.before(context));
    }

    public void after(ReuseExportContext context) {
        getNodes().stream().filter(lifecycle -> lifecycle.accept(context))
                .forEach(bizLifeCycle -> bizLifeCycle.after(context));
    }
}
