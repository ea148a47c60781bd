/*
 * Sets up the data-layer exporter with a single storage, the CSV file storage, and leaves all
 * storage work to the parent class.
 */
package com.lorbenex.app.reuse.engine.export;

import com.lorbenex.app.reuse.core.data.AbstractDataLayerExporter;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.data.storage.impl.CSVFileDataStorage;

/**
 * FR原生实现
 *
 */
public class DataLayerExporterImpl extends AbstractDataLayerExporter {

    public DataLayerExporterImpl() {
        super(new DataStorage[]{CSVFileDataStorage.INSTANCE});
    }
}
