/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class ObjectValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public ObjectValueWrapper() {
        super(null);
    }

    public ObjectValueWrapper(Object value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.OBJECT;
    }
}
