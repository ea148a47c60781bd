/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.block.execute.paralleldsloader.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A pending load with the time it was started and the sessions that have used its result. */
public class TimestampFuture<T> implements Future<T> {

    private final Future<T> delegate;
    private final long timestamp = System.currentTimeMillis();
    private final Set<String> sessions = new CopyOnWriteArraySet<String>();

    public TimestampFuture(Future<T> delegate) {
        this.delegate = delegate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Waits for the result and notes that the session used it. */
    public T getWithSession(String sessionID) throws ExecutionException, InterruptedException {
        T result = delegate.get();
        if (sessionID != null) {
            sessions.add(sessionID);
        }
        return result;
    }

    public Set<String> getSessions() {
        return sessions;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    public boolean isDone() {
        return delegate.isDone();
    }

    public T get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
