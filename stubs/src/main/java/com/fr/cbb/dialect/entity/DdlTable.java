/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import java.util.Collection;

/**
 * A table to be created, with its columns in order.
 */
public interface DdlTable extends Table {

    Collection<DdlColumn> getColumns();

    void addDdlColumn(DdlColumn ddlColumn);

    void setCatalog(String catalog);
}
