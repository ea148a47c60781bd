/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

/** One named result of a data set that gives several results. */
public class NameDataModel implements DataModel {

    private final String name;
    private final DataModel model;

    public NameDataModel(String name, DataModel model) {
        this.name = name;
        this.model = model == null ? DataModel.EMPTY_DATAMODEL : model;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getColumnCount() throws TableDataException {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) throws TableDataException {
        return model.getColumnName(column);
    }

    @Override
    public int getRowCount() throws TableDataException {
        return model.getRowCount();
    }

    @Override
    public Object getValueAt(int row, int column) throws TableDataException {
        return model.getValueAt(row, column);
    }
}
