/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.impl;

import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.definition.impl.SqlServerDefinition;

public class SqlServerColumnDialect extends ColumnDialect {

    public SqlServerColumnDialect() {
        this.definition = new SqlServerDefinition();
    }
}
