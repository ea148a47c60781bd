/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import com.fr.write.DBManipulation;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes to the database, then runs a call back.
 */
public class Commit2DBJavaScript extends JavaScript {

    private List<DBManipulation> dbManipulation = new ArrayList<>();
    private JavaScript callBack;

    public List<DBManipulation> getDBManipulation() {
        return dbManipulation;
    }

    public void setDBManipulation(List<DBManipulation> dbManipulation) {
        this.dbManipulation = dbManipulation;
    }

    public JavaScript getCallBack() {
        return callBack;
    }

    public void setCallBack(JavaScript callBack) {
        this.callBack = callBack;
    }
}
