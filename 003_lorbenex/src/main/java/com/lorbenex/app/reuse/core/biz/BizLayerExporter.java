/*
 * Specializes ReuseLayerExporter for BizLayerBean. It also declares BizInnerExporter, an extension
 * point whose export receives the shared ReuseExportContext and returns nothing.
 */
package com.lorbenex.app.reuse.core.biz;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.export.ReuseLayerExporter;
import com.lorbenex.app.reuse.core.extension.BizExtensionPoint;

public interface BizLayerExporter extends ReuseLayerExporter<BizLayerBean> {

    interface BizInnerExporter extends BizExtensionPoint {
        void export(ReuseExportContext context) throws Exception;
    }
}
