/*
 * Runs one storage pass for a data layer. It collects the tables from the context through
 * getAllReuseTable, creates a four-thread pool whose thread factory is named "DataLayer", and
 * hands both to writeTables together with the layer's directory.
 */
package com.lorbenex.app.reuse.core.data.storage;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.fr.concurrent.NamedThreadFactory;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractTableDataStorage<T> implements DataStorage {
    @Override
    public void dataStorage(ReuseExportContext context, DataLayer dataLayer, DataLayerBean dataLayerBean) throws Exception {
        context.getAnalysisMap();

        Directory dataDirectory = dataLayer.getDirectory();

        AtomicReference<Exception> ex = new AtomicReference<>();

        ExecutorService executorService = Executors.newFixedThreadPool(4, new NamedThreadFactory("DataLayer", true));


        Set<T> allReuseTable = getAllReuseTable(context);

        writeTables(context, allReuseTable, dataDirectory, dataLayerBean, executorService);

        // shutdown accepts no new tasks but lets submitted ones finish; it is reached only when
        // writeTables returns normally.
        executorService.shutdown();

        if (ex.get() != null) {
            throw ex.get();
        }

    }

    /**
     * Implementations write every given table and may submit work to the supplied pool; waiting
     * for those tasks is up to them.
     */
    public abstract void writeTables(ReuseExportContext context, Set<T> tables, Directory dataDirectory, DataLayerBean dataLayerBean, ExecutorService executorService) throws Exception;


    protected abstract Set<T> getAllReuseTable(ReuseExportContext context);


}
