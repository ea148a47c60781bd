/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import java.util.concurrent.ConcurrentHashMap;

/** The parameters of a session by name. */
public class SessionParaMap<T> extends ConcurrentHashMap<String, T> {
}
