/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.cbb.dialect.datasource.prop.PoolAttr;

/**
 * The pool settings of a configured database connection.
 */
public class DBCPConnectionPoolAttr extends PoolAttr {

    private static final long serialVersionUID = 1L;
}
