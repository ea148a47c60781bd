/*
 * Holds shared keys and limits for the embedded export. EmbeddedDataStorage reads the
 * extra-attribute key and the row limit, and the analysis key is built from the parameter bean's
 * class name.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

public class EmbeddedExportConstants {
    public static final String EMBEDDED_TABLE_DATA_BEANS = "embedded_table_data_beans";

    public static final String APP_SIGN_FILE = "appdata.props";

    public static final int EXTRACT_LIMIT = 1000;

    public static final BizExportAnalysis.BizExportAnalysisKey<TemplateDSParamsBean> TEMPLATE_DS_PARAMS =
            new BizExportAnalysis.BizExportAnalysisKey<>(TemplateDSParamsBean.class.getName());
}
