/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

import java.util.Date;

public class DateValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public DateValueWrapper() {
        super(null);
    }

    public DateValueWrapper(Date value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.DATE;
    }

    @Override
    public SpecificType getSpecificType() {
        if (value instanceof java.sql.Timestamp) {
            return SpecificType.TIMESTAMP;
        }
        if (value instanceof java.sql.Time) {
            return SpecificType.TIME;
        }
        if (value instanceof java.sql.Date) {
            return SpecificType.DATE;
        }
        return SpecificType.NONE;
    }
}
