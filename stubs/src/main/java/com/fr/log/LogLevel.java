/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
