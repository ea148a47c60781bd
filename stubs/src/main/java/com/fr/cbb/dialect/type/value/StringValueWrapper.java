/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class StringValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public StringValueWrapper() {
        super(null);
    }

    public StringValueWrapper(String value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.STRING;
    }
}
