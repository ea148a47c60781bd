/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * A loaded plug-in: its marker, its class loader, whether it runs, and the executors it made
 * (shut down when the plug-in stops).
 */
public class PluginContext {

    private final PluginMarker marker;
    private final ClassLoader classLoader;
    private volatile boolean running;
    private final List<ExecutorService> executors = new CopyOnWriteArrayList<>();
    private final java.util.Set<String> extensionPoints = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Records that the plug-in provides the named extension point (e.g. "DataSourceProcessor").
     */
    public void addExtensionPoint(String name) {
        if (name != null) {
            extensionPoints.add(name);
        }
    }

    /**
     * Whether the plug-in provides the named extension point.
     */
    public boolean contain(String name) {
        return name != null && extensionPoints.contains(name);
    }

    public PluginContext(PluginMarker marker, ClassLoader classLoader) {
        this.marker = marker;
        this.classLoader = classLoader;
    }

    public String getID() {
        return marker.getPluginID();
    }

    public String getVersion() {
        return marker.getVersion();
    }

    public PluginMarker getMarker() {
        return marker;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            for (ExecutorService e : executors) {
                e.shutdownNow();
            }
            executors.clear();
        }
    }

    public Class<?> classForName(String name) throws ClassNotFoundException {
        return Class.forName(name, true, classLoader);
    }

    private <E extends ExecutorService> E keep(E e) {
        executors.add(e);
        return e;
    }

    public ExecutorService unconfigurableExecutorService(ExecutorService service) {
        return Executors.unconfigurableExecutorService(keep(service));
    }

    public ExecutorService newFixedThreadPool(int threads, ThreadFactory factory) {
        return keep(Executors.newFixedThreadPool(threads, factory));
    }

    public ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory factory) {
        return keep(Executors.newSingleThreadScheduledExecutor(factory));
    }
}
