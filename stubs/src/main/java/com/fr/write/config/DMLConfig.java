/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.write.config;

import com.fr.data.SubmitJob;
import com.fr.general.data.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * What a submit writes to one table: its columns, a condition and jobs run afterwards.
 */
public class DMLConfig {

    private String table;
    private final List<ColumnConfig> columnConfigs = new ArrayList<>();
    private final List<SubmitJob> submitJobs = new ArrayList<>();
    private Condition condition;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public int getColumnConfigCount() {
        return columnConfigs.size();
    }

    public ColumnConfig getColumnConfig(int index) {
        return columnConfigs.get(index);
    }

    public void addColumnConfig(ColumnConfig columnConfig) {
        columnConfigs.add(columnConfig);
    }

    public int getSubmitJobCount() {
        return submitJobs.size();
    }

    public SubmitJob getSubmitJob(int index) {
        return submitJobs.get(index);
    }

    public void addSubmitJob(SubmitJob submitJob) {
        submitJobs.add(submitJob);
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }
}
