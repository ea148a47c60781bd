/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.global.memory.control.render;

/**
 * The render scope of the current thread: a request opens one and closes it; a worker thread
 * attaches to the scope of the thread that gave it the task.
 */
public class RenderMemoryScopeManager {

    private static final RenderMemoryScopeManager INSTANCE = new RenderMemoryScopeManager();

    private final InheritableThreadLocal<RenderMemoryScope> current = new InheritableThreadLocal<RenderMemoryScope>();
    private final ThreadLocal<RenderMemoryScope> attached = new ThreadLocal<RenderMemoryScope>();

    public static RenderMemoryScopeManager getInstance() {
        return INSTANCE;
    }

    public RenderMemoryScope openScope(String sessionID, String detail) {
        RenderMemoryScope scope = new RenderMemoryScope(sessionID, detail);
        current.set(scope);
        return scope;
    }

    public void closeScope() {
        current.remove();
    }

    /** The scope of this thread; a scope of no session when none is open. */
    public RenderMemoryScope currentScope() {
        RenderMemoryScope scope = attached.get();
        if (scope == null) {
            scope = current.get();
        }
        return scope == null ? new RenderMemoryScope(null, null) : scope;
    }

    public void attach() {
        attached.set(current.get());
    }

    public void detach() {
        attached.remove();
    }
}
