/*
 * Extends DataModeInfo with a Throwable that records a failed load; DuchampDsLoadTask stores it
 * when wrapping the model throws.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.general.data.DataModel;
import com.fr.report.core.block.execute.paralleldsloader.core.DataModeInfo;

public class DuchampDataModeInfo extends DataModeInfo {
    /**
     * Stays null when the load succeeded or ended with a memory alarm.
     */
    private Throwable loadException;

    public DuchampDataModeInfo(String dsName, DataModel dataModel) {
        super(dsName, dataModel);
    }

    public Throwable getLoadException() {
        return loadException;
    }

    public void setLoadException(Throwable loadException) {
        this.loadException = loadException;
    }
}
