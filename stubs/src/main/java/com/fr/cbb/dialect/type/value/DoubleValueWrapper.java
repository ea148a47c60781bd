/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class DoubleValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public DoubleValueWrapper() {
        super(null);
    }

    public DoubleValueWrapper(Number value) {
        super(value);
    }

    public DoubleValueWrapper(String value) {
        super(value == null || value.trim().isEmpty() ? null : (Object) Double.valueOf(value.trim()));
    }

    @Override
    public Type getType() {
        return Type.DOUBLE;
    }
}
