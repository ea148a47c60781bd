/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.impl;

import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.definition.impl.OracleDefinition;

public class OracleColumnDialect extends ColumnDialect {

    public OracleColumnDialect() {
        this.definition = new OracleDefinition();
    }
}
