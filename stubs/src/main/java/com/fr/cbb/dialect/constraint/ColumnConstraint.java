/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.constraint;

import com.fr.cbb.dialect.entity.Column;

/**
 * The constraint text a column gets in CREATE TABLE.
 */
public interface ColumnConstraint {

    String constraint(Column column);
}
