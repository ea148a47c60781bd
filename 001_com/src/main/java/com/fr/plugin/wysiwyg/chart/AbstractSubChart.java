/*
 * Base for the sub charts that AbstractMainTypeChart wraps. It returns an empty chart name by
 * default, narrows clone to this type, and exports through a JSExportProcessor.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.extended.chart.AbstractChart;
import com.fr.extended.chart.AbstractDataConfig;
import com.fr.extended.chart.export.ExportProcessor;
import com.fr.extended.chart.export.JSExportProcessor;

public abstract class AbstractSubChart<T extends AbstractDataConfig>  extends AbstractChart<T>  {


    /**
     * Subclasses override this to report a display name; the main chart forwards this call
     * unchanged.
     */
    public String getChartName() {
        return "";
    }

    @Override
    public AbstractSubChart clone() throws CloneNotSupportedException {
        return (AbstractSubChart) super.clone();
    }

    protected ExportProcessor createExportProcessor() {
        return new JSExportProcessor();
    }
}
