/*
 * Exports the data layer through the single EmbeddedDataStorage, binding it to the reuse pack's
 * data-layer directory before the parent exporter runs.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.data.AbstractDataLayerExporter;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;

public class ResultTableDataLayerExportExtension extends AbstractDataLayerExporter {

    public ResultTableDataLayerExportExtension() {
        super(new DataStorage[]{
                EmbeddedDataStorage.INSTANCE,
        });
    }

    @Override
    public DataLayerBean export(ReuseExportContext context) throws Exception {
        // finish sits in finally, so the sign file is written even when export throws; an
        // exception from finish would then replace the export's own.
        try {
            EmbeddedDataStorage.INSTANCE.init(context.getReusePack().getDataLayer());
            return super.export(context);
        } finally {
            EmbeddedDataStorage.INSTANCE.finish();
        }
    }
}
