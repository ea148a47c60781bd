/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.write;

import com.fr.data.SubmitJob;

/**
 * A submit job that writes again to the database.
 */
public abstract class DMLConfigJob implements SubmitJob {

    private DBManipulation dbManipulation;

    public DBManipulation getDBManipulation() {
        return dbManipulation;
    }

    public void setDBManipulation(DBManipulation dbManipulation) {
        this.dbManipulation = dbManipulation;
    }
}
