/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * Lets a plug-in change the data a data set gives (registered as "DSModifyProvider"): when it
 * accepts a data set's model, the model it gives replaces the old one.
 */
public abstract class AbstractDSModifyProvider {

    public static final String MARK_STRING = "DSModifyProvider";

    public int currentAPILevel() {
        return 1;
    }

    public abstract boolean accept(TableData ds, Calculator cal, DataModel old);

    public abstract DataModel modify(TableData ds, Calculator cal, DataModel old);
}
