/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core;

import com.fr.base.iofile.attr.WatermarkAttr;
import com.fr.main.TemplateWorkBook;

/**
 * Helpers for report templates.
 */
public class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The watermark the template keeps, or null.
     */
    public static WatermarkAttr getWatermarkAttrFromTemplate(TemplateWorkBook workBook) {
        return workBook == null ? null : workBook.<WatermarkAttr>getAttrMark("WatermarkAttr");
    }

    /**
     * The watermark set in the server's settings.
     */
    public static WatermarkAttr getWatermarkAttrFromServerConfig() {
        return com.fr.base.ServerConfig.getInstance().getWatermarkAttr();
    }
}
