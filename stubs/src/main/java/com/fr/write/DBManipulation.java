/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.write;

import com.fr.script.Calculator;
import com.fr.write.config.DMLConfig;

/**
 * A write to the database on submit: the connection by name and what is written.
 */
public class DBManipulation {

    private String dbName;
    private DMLConfig dmlConfig;

    public DBManipulation() {
    }

    public DBManipulation(String dbName, DMLConfig dmlConfig) {
        this.dbName = dbName;
        this.dmlConfig = dmlConfig;
    }

    /**
     * The name of the connection written to.
     */
    public String getDBName(Calculator calculator) {
        return dbName;
    }

    public void setDBName(String dbName) {
        this.dbName = dbName;
    }

    public DMLConfig getDmlConfig() {
        return dmlConfig;
    }

    public void setDmlConfig(DMLConfig dmlConfig) {
        this.dmlConfig = dmlConfig;
    }
}
