/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.data.index;

import com.fr.general.data.DataModel;

/** A data model that reads its rows through an index; it may know it has no row without counting. */
public interface IndexDataModel extends DataModel {

    boolean emptyDataModel();
}
