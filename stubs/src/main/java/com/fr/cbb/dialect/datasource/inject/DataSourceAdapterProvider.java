/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.inject;

import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;

/**
 * Makes a new, not yet configured, connection pool.
 */
public interface DataSourceAdapterProvider {

    DataSourceAdapter createDataSourceAdapter();
}
