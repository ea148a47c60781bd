/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;


public class NameTableData {
    public CharSequence getName() {
        return null;
    }

    public com.fr.general.data.DataModel createDataModel(com.fr.script.Calculator calculator) {
        return null;
    }
}
