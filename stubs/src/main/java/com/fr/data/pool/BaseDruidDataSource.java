/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.pool;

import com.fr.third.alibaba.druid.pool.DruidDataSource;

/**
 * The host's connection pool: a Druid pool.
 */
public abstract class BaseDruidDataSource extends DruidDataSource {

    private static final long serialVersionUID = 1L;
}
