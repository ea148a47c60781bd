/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.db.fun.impl;

import com.fr.stable.db.accessor.DBAccessor;
import com.fr.stable.db.dao.DAOProvider;
import com.fr.stable.fun.Provider;

/**
 * A plug-in's tables in the host database: the host creates the tables of the registered DAOs,
 * then hands the provider an accessor.
 */
public abstract class AbstractDBAccessProvider implements Provider {

    public static final String XML_TAG = "DBAccessProvider";

    public abstract DAOProvider[] registerDAO();

    public abstract void onDBAvailable(DBAccessor accessor);

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }

    @Override
    public int currentAPILevel() {
        return 1;
    }
}
