/*
 * Gathers the results of analysing data usage: data set names, connections and tables in hash sets
 * so that repeats collapse, a table-level lineage, and a list of errors met during analysis. The
 * getters return the collections themselves, so other code, such as the export checkers, reads
 * them directly.
 */
package com.lorbenex.app.reuse.core.biz.analyze.data;

import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.exception.ReuseUnKnowException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataAnalysis {

    /**
     * Duplicates are removed through DataSetItem equality by name, so adding the same name twice
     * keeps a single entry.
     */
    private Set<DataSetItem> dataSets = new HashSet<>();

    private Set<ConnectionItem> connections = new HashSet<>();

    private Set<ReuseTable> tableItems = new HashSet<>();

    private DataLevelLineage dataLineage = new DataLevelLineage();

    private List<ReuseRuntimeException> exceptions = new ArrayList<>();

    public DataAnalysis() {
    }

    public void addDataSetItem(DataSetItem item) {
        this.dataSets.add(item);
    }

    public void addConnectionItem(ConnectionItem item) {
        this.connections.add(item);
    }

    public Set<DataSetItem> getDataSets() {
        return dataSets;
    }

    public void setDataSets(Set<DataSetItem> dataSets) {
        this.dataSets = dataSets;
    }

    public Set<ConnectionItem> getConnections() {
        return connections;
    }

    public void setConnections(Set<ConnectionItem> connections) {
        this.connections = connections;
    }

    public Set<ReuseTable> getTables() {
        return tableItems;
    }

    public void setTableItems(Set<ReuseTable> tableItems) {
        this.tableItems = tableItems;
    }

    public void setDataLineage(DataLevelLineage dataLineage) {
        this.dataLineage = dataLineage;
    }

    public DataLevelLineage getDataLineage() {
        return dataLineage;
    }

    public List<ReuseRuntimeException> getExceptions() {
        return exceptions;
    }

    /**
     * Keeps the error list typed as ReuseRuntimeException. Any other exception is wrapped in
     * ReuseUnKnowException rather than dropped, so instanceof tests on the specific exception
     * types never match a wrapped error.
     */
    public void addException(Exception e) {
        if (e instanceof ReuseRuntimeException) {
            exceptions.add((ReuseRuntimeException) e);
        } else {
            exceptions.add(new ReuseUnKnowException(e));
        }
    }

    public void setExceptions(List<ReuseRuntimeException> exceptions) {
        this.exceptions = exceptions;
    }
}
