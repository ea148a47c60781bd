/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

import com.fr.base.TableData;
import com.fr.data.impl.NameDataModel;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** A data set that gives several named results (e.g. a stored procedure); the first is its own model. */
public abstract class MultiResultTableData extends TableData {

    public abstract NameDataModel[] createDataModels(Calculator calculator);

    @Override
    public DataModel createDataModel(Calculator calculator) {
        NameDataModel[] models = createDataModels(calculator);
        return models == null || models.length == 0 ? DataModel.EMPTY_DATAMODEL : models[0];
    }
}
