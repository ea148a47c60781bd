/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl;

import com.fr.cbb.dialect.AbstractSchemaDialect;
import com.fr.cbb.dialect.type.impl.DefaultColumnDialect;

/**
 * Standard SQL for a database no other dialect claims (H2, Derby, ...).
 */
public class DefaultDialect extends AbstractSchemaDialect {

    public DefaultDialect() {
        super(new DefaultColumnDialect());
    }
}
