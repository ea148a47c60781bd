package com.talmeria.plugin.app.reuse.extension.data;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.data.AbstractDataLayerExporter;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;

public class DataLayerExportExtension extends AbstractDataLayerExporter {

    public DataLayerExportExtension() {
        // The shared storage singleton is the only storage this exporter uses.
        super(new DataStorage[]{ExampleDBFileStorage.INSTANCE});
    }


    @Override
    public DataLayerBean export(ReuseExportContext context) throws Exception {
        try {
            //exampleDB文件DataStorage初始化
            ExampleDBFileStorage.INSTANCE.init(context.getReusePack().getDataLayer());
            return super.export(context);
        }finally {
            ExampleDBFileStorage.INSTANCE.finish();
        }
    }
}
