/*
 * Exports the application layer: it puts a version taken from a new AppLayerBean into the caller's
 * map, then writes the whole map as JSON into the biz layer's apps subdirectory.
 */
package com.lorbenex.app.reuse.core.app;

import com.lorbenex.app.reuse.bean.AppLayerBean;
import com.lorbenex.app.reuse.core.base.AppLayer;
import com.lorbenex.app.reuse.core.base.BizLayer;

import java.util.Map;

public class AppLayerExporter {

    private final AppLayer appLayer;
    private final Map<String, Object> apps;
    private final AppLayerBean appLayerBean = new AppLayerBean();

    public AppLayerExporter(BizLayer bizLayer, Map<String, Object> apps) {
        this.appLayer = bizLayer.getAppLayer();
        this.apps = apps;
    }

    public void export() throws Exception {
        apps.put("version", appLayerBean.getVersion());
        appLayer.writeInfo(apps);
    }
}
