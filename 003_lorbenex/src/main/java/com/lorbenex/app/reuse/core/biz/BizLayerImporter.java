/*
 * Declares the biz-layer importer, which turns a BizImportContext into a BizImportResult.
 * BizInnerImporter is an extension point that acts on the same context without returning a result.
 */
package com.lorbenex.app.reuse.core.biz;

import com.lorbenex.app.reuse.core.extension.BizExtensionPoint;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;

public interface BizLayerImporter {

    BizImportResult apply(BizImportContext context) throws Exception;

    interface BizInnerImporter extends BizExtensionPoint {
        void apply(BizImportContext context) throws Exception;
    }
}
