/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class BoolValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public BoolValueWrapper() {
        super(null);
    }

    public BoolValueWrapper(Boolean value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.BOOL;
    }
}
