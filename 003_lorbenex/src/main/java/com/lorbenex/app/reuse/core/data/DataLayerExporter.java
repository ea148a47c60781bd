/*
 * Declares the data-layer exporter and a static registry of exporters keyed by export type.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.export.ReuseLayerExporter;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc: 数据导出
 */
public interface DataLayerExporter extends ReuseLayerExporter<DataLayerBean> {

    class Holder {

        /**
         * Shared by every caller. set and the no-argument get use the "default" key, so
         * put("default", x) does the same as set(x).
         */
        private static Map<String, DataLayerExporter> EXPORT_MAP = new HashMap<>();

        private static final String DEFAULT_KEY = "default";

        public static void set(DataLayerExporter exporter) {
            EXPORT_MAP.put(DEFAULT_KEY, exporter);
        }

        public static DataLayerExporter get() {
            return EXPORT_MAP.get(DEFAULT_KEY);
        }

        public static void put(String key, DataLayerExporter exporter) {
            EXPORT_MAP.put(key, exporter);
        }

        public static DataLayerExporter get(String key) {
            return EXPORT_MAP.get(key);
        }

        /**
         * Removes every entry, the default one included; get then returns null until exporters are
         * registered again.
         */
        public static void clear() {
            EXPORT_MAP.clear();
        }
    }
}
