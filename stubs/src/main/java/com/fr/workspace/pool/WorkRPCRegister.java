/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.pool;

/**
 * One registration for the workspace object pool: the interface, where it is used and the
 * implementation.
 */
public class WorkRPCRegister<T> {

    private final Class<T> clazz;
    private final WorkRPCType type;
    private final T object;

    private WorkRPCRegister(Class<T> clazz, WorkRPCType type, T object) {
        this.clazz = clazz;
        this.type = type;
        this.object = object;
    }

    public static <T> WorkRPCRegister<T> create(Class<T> clazz, WorkRPCType type, T object) {
        return new WorkRPCRegister<T>(clazz, type, object);
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public WorkRPCType getType() {
        return type;
    }

    public T getObject() {
        return object;
    }
}
