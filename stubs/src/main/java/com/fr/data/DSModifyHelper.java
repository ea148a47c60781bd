/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.plugin.ExtraClassManager;
import com.fr.script.Calculator;
import com.fr.stable.fun.impl.AbstractDSModifyProvider;

/**
 * Makes a data set's model for a computation: the model the data set gives, handed to each
 * mounted DSModifyProvider that accepts it, which gives the model used from then on.
 */
public class DSModifyHelper {

    private DSModifyHelper() {
    }

    public static DataModel createDataModel(TableData tableData, Calculator calculator) {
        DataModel model = tableData.createDataModel(calculator);
        for (AbstractDSModifyProvider provider : ExtraClassManager.getInstance().<AbstractDSModifyProvider>getArray(AbstractDSModifyProvider.MARK_STRING)) {
            if (provider.accept(tableData, calculator, model)) {
                model = provider.modify(tableData, calculator, model);
            }
        }
        return model;
    }
}
