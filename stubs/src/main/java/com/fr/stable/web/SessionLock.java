/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

import java.util.concurrent.locks.ReentrantLock;

/** The lock of one session, held while a request works on it. */
public class SessionLock extends ReentrantLock {
}
