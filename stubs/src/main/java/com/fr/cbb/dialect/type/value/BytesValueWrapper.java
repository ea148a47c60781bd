/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

public class BytesValueWrapper extends AbstractValueWrapper {

    private static final long serialVersionUID = 1L;

    public BytesValueWrapper() {
        super(null);
    }

    public BytesValueWrapper(byte[] value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.BYTES;
    }
}
