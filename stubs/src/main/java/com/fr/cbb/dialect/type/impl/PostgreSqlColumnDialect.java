/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.impl;

import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.definition.impl.PostgresDefinition;

public class PostgreSqlColumnDialect extends ColumnDialect {

    public PostgreSqlColumnDialect() {
        this.definition = new PostgresDefinition();
    }
}
