/*
 * Calls import lifecycle hooks in registration order, invoking before or after only on hooks whose
 * accept is true for the context. accept is checked again in after, so a hook can receive one call
 * without the other.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.extension.BaseExtension;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizImporterLifeCycle;
import com.lorbenex.app.reuse.core.imported.BizImportContext;

public class BizImporterLifeCycleChain extends BaseExtension<BizImporterLifeCycle> {

    public void before(BizImportContext context) {
        getNodes().stream().filter(lifecycle -> lifecycle.accept(context))
                .forEach(bizLifeCycle -> bizLifeCycle.before(context));
    }

    public void after(BizImportContext context) {
        getNodes().stream().filter(lifecycle -> lifecycle.accept(context))
                .forEach(bizLifeCycle -> bizLifeCycle.after(context));
    }
}
