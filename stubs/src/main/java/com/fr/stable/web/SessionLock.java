/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

import java.util.concurrent.locks.ReentrantLock;

/** The lock of one session, held while a request works on it. */
public class SessionLock extends ReentrantLock {

    /**
     * Waits for the lock unless the thread is interrupted; an interrupt while waiting keeps the
     * thread's interrupt flag and fails the request.
     */
    @Override
    public void lockInterruptibly() {
        try {
            super.lockInterruptibly();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for the session lock", e);
        }
    }
}
