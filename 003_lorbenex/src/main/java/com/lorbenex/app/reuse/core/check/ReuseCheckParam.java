/*
 * Carries the object to be checked; each checker accepts or skips it according to its runtime
 * type.
 */
package com.lorbenex.app.reuse.core.check;

public class ReuseCheckParam {
    public final Object data;

    public ReuseCheckParam(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
