/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl;

import com.fr.cbb.dialect.AbstractSchemaDialect;
import com.fr.cbb.dialect.type.impl.DefaultColumnDialect;

public class KylinDialect extends AbstractSchemaDialect {

    public KylinDialect() {
        super(new DefaultColumnDialect());
    }
}
