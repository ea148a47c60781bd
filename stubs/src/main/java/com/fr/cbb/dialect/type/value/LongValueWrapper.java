/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class LongValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public LongValueWrapper() {
        super(null);
    }

    public LongValueWrapper(Number value) {
        super(value == null ? null : (Object) value.longValue());
    }

    public LongValueWrapper(String value) {
        super(value == null || value.trim().isEmpty() ? null : (Object) new java.math.BigDecimal(value.trim()).longValue());
    }

    @Override
    public Type getType() {
        return Type.LONG;
    }
}
