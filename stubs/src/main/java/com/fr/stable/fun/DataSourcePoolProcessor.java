/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** Loads a page's data sets ahead, in parallel, and hands the loaded data back by name. */
public interface DataSourcePoolProcessor {

    void parallelLoad(Calculator cal, boolean push);

    /** Loads ahead for the named caller (a widget kind). */
    default void parallelLoad(Calculator cal, boolean push, String from) {
        parallelLoad(cal, push);
    }

    DataModel getLoadedDataModel(Calculator cal, String dsName);

    void clear();
}
