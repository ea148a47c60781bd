/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.pool;

/**
 * Where a registered implementation is used: Local only in a local workspace, Server only on the
 * server side for remote callers, Simple in both.
 */
public enum WorkRPCType {
    Local, Server, Simple
}
