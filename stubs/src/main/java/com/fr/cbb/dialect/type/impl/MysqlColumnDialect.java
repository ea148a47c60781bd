/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.impl;

import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.definition.impl.MysqlDefinition;

public class MysqlColumnDialect extends ColumnDialect {

    public MysqlColumnDialect() {
        this.definition = new MysqlDefinition();
    }
}
