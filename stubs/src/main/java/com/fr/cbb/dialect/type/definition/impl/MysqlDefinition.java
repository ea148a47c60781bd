/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.definition.impl;

import com.fr.cbb.dialect.type.definition.ColumnTypeDefinition;

public class MysqlDefinition extends ColumnTypeDefinition {
}
