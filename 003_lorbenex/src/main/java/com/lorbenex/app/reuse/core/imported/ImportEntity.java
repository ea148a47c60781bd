/*
 * Pairs an import context with the entity reader of one business layer, so code handling one
 * entity can reach both the shared import state and the reader; both can be replaced through
 * setters.
 */
package com.lorbenex.app.reuse.core.imported;

import com.lorbenex.app.reuse.core.base.BizLayer.BizEntityReader;

public class ImportEntity {
    private BizImportContext context;
    private BizEntityReader entityReader;

    public ImportEntity(BizImportContext context, BizEntityReader entityReader) {
        this.context = context;
        this.entityReader = entityReader;
    }

    public BizImportContext getContext() {
        return context;
    }

    public void setContext(BizImportContext context) {
        this.context = context;
    }

    public BizEntityReader getEntityReader() {
        return entityReader;
    }

    public void setEntityReader(BizEntityReader entityReader) {
        this.entityReader = entityReader;
    }
}
