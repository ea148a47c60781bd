/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.executor.TableType;

/**
 * A table addressed by catalog (database), schema and name.
 */
public interface Table {

    String getCatalog();

    String getSchema();

    String getName();

    TableType getType();
}
