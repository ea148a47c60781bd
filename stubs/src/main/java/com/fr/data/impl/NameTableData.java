/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** A table data referred to by its name; the rows come from the table data of that name. */
public class NameTableData extends com.fr.base.TableData {

    private String name;

    public NameTableData() {
    }

    public NameTableData(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public DataModel createDataModel(Calculator calculator) {
        throw new UnsupportedOperationException("no table data named " + name + " is known to this host");
    }
}
