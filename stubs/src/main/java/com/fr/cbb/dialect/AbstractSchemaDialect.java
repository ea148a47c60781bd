/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect;

import com.fr.cbb.dialect.type.ColumnDialect;

/**
 * A dialect whose tables live in schemas, addressed as schema.table.
 */
public abstract class AbstractSchemaDialect extends AbstractDialect {

    protected AbstractSchemaDialect(ColumnDialect columnDialect) {
        super(columnDialect);
    }

    @Override
    public boolean supportSchema() {
        return true;
    }
}
