/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl;

import com.fr.cbb.dialect.AbstractDialect;
import com.fr.cbb.dialect.type.impl.DefaultColumnDialect;

public class SQLiteDialect extends AbstractDialect {

    public SQLiteDialect() {
        super(new DefaultColumnDialect());
    }
}
