/*
 * Exporter contract for the global layer, with a static holder so the default implementation can
 * be swapped at runtime.
 */
package com.lorbenex.app.reuse.core.global;

import com.lorbenex.app.reuse.bean.GlobalLayerBean;
import com.lorbenex.app.reuse.core.export.ReuseLayerExporter;
import com.lorbenex.app.reuse.engine.export.GlobalLayerExporterImpl;

/**
 * global层业务导出
 */
public interface GlobalLayerExporter extends ReuseLayerExporter<GlobalLayerBean> {

    /**
     * 为了让global层导出可以被覆盖做的holder
     */
    class Holder {
        /**
         * Starts as the built-in implementation, and set replaces it for every later get.
         */
        private static GlobalLayerExporter EXPORTER = new GlobalLayerExporterImpl();
        public static void set(GlobalLayerExporter exporter) {
            EXPORTER = exporter;
        }
        public static GlobalLayerExporter get() {
            return EXPORTER;
        }
    }
}
