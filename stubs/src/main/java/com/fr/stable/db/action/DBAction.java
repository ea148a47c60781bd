/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.action;

import com.fr.stable.db.dao.DAOContext;

public interface DBAction<T> {

    T run(DAOContext context) throws Exception;
}
