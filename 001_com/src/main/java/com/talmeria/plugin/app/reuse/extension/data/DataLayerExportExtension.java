/*
 * Exports the data layer through the example database file storage. export takes the lock and
 * initialises the shared storage with the reuse pack's data layer directory. It then delegates to
 * the base exporter and finishes the storage afterwards.
 */
package com.talmeria.plugin.app.reuse.extension.data;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.data.AbstractDataLayerExporter;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;

public class DataLayerExportExtension extends AbstractDataLayerExporter {

    /**
     * Exports through the shared storage take turns, as its init and finish hold one export's state.
     */
    private static final Object EXPORT_LOCK = new Object();

    public DataLayerExportExtension() {
        // The example database file storage is the only storage passed to the base exporter.
        super(new DataStorage[]{ExampleDBFileStorage.INSTANCE});
    }


    @Override
    public DataLayerBean export(ReuseExportContext context) throws Exception {
        synchronized (EXPORT_LOCK) {
            try {
                //exampleDB文件DataStorage初始化
                ExampleDBFileStorage.INSTANCE.init(context.getReusePack().getDataLayer());
                return super.export(context);
            }finally {
                // Runs in finally, so the storage is finished and its per-export state cleared
                // even when the export throws.
                ExampleDBFileStorage.INSTANCE.finish();
            }
        }
    }
}
