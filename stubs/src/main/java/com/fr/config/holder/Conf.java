/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder;


/**
 * One configuration value; its configuration keeps it under the field's identifier.
 */
public class Conf<T> implements Cloneable, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private volatile T value;

    public Conf() {
    }

    public Conf(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T arg0) {
        this.value = arg0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
