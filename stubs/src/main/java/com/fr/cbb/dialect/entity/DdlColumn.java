/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.constraint.ColumnConstraint;

/**
 * A column to be created, with its constraint.
 */
public class DdlColumn extends Column {

    private static final long serialVersionUID = 1L;

    private ColumnConstraint constraint;

    public DdlColumn() {
    }

    public DdlColumn(Column column, ColumnConstraint constraint) {
        super(column.getName(), column.getColumnType(), column.getColumnTypeName(), column.getPrecision(), column.getScale());
        setNullable(column.isNullable());
        this.constraint = constraint;
    }

    public ColumnConstraint getConstraint() {
        return constraint;
    }

    public void setConstraint(ColumnConstraint constraint) {
        this.constraint = constraint;
    }

    public String getConstraintString() {
        return constraint == null ? "" : constraint.constraint(this);
    }
}
