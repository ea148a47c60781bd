/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.constraint;

import com.fr.cbb.dialect.entity.Column;

/**
 * NOT NULL for a column that is not nullable, nothing otherwise.
 */
public class ColumnConstraintImpl implements ColumnConstraint {

    @Override
    public String constraint(Column column) {
        return column != null && !column.isNullable() ? "NOT NULL" : "";
    }
}
