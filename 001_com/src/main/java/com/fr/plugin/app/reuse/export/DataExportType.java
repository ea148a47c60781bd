/*
 * Maps the export-type code stored in a JSON export configuration to an enum constant, with a
 * default when the code is absent and a fallback when it is not recognised.
 */
package com.fr.plugin.app.reuse.export;

import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.fr.json.revise.EmbedJson;
import com.fr.plugin.app.reuse.export.bean.TemplateExportConfigBean;

public enum DataExportType {
    APP_DATA("2"),
    EMBEDDED_DATASET("1");

    private final String type;

    DataExportType(String value) {
        this.type = value;
    }

    public String getType() {
        return type;
    }

    /**
     * Decodes the JSON into a config bean and reads the export-type entry from its props map.
     */
    public static String getDataExportType(String data) {
        TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
        String exportType = (String) reuseExportBean.getProps().get(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE.getKey());
        if (exportType == null) {
            exportType = "1";
        }

        return exportType;
    }

    /**
     * When the key is missing, the code is "1", which gives EMBEDDED_DATASET. Any unlisted code,
     * such as "3", matches no constant and falls back to APP_DATA.
     */
    public static DataExportType parseDataExportType(String data) {
        String value = getDataExportType(data);

        for (DataExportType exportType : DataExportType.values()) {
            if (exportType.getType().equals(value)) {
                return exportType;
            }
        }

        return APP_DATA;
    }
}
