/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl.storeproc;

import com.fr.data.impl.DBTableData;

/**
 * A data set from a stored procedure call.
 */
public class StoreProcedure extends DBTableData {

    private static final long serialVersionUID = 1L;
}
