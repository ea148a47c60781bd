/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.block.execute.paralleldsloader.core;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.measure.metric.DBMetric;

/** A data model loaded in parallel and shared by readers: reads go to the loaded model, release is left to its owner. */
public class ParallelsDataModel implements DataModel {

    private final DataModel delegate;

    public ParallelsDataModel(DataModel delegate) {
        this.delegate = delegate;
    }

    public DataModel getDelegate() {
        return delegate;
    }

    public int getColumnCount() throws TableDataException {
        return delegate.getColumnCount();
    }

    public String getColumnName(int column) throws TableDataException {
        return delegate.getColumnName(column);
    }

    public int getRowCount() throws TableDataException {
        return delegate.getRowCount();
    }

    public Object getValueAt(int row, int column) throws TableDataException {
        return delegate.getValueAt(row, column);
    }

    public DBMetric getMetric() {
        return delegate.getMetric();
    }
}
