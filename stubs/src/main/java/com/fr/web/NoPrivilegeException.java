/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

/** The user may not see what was asked for. */
public class NoPrivilegeException extends Exception {

    public NoPrivilegeException() {
        super("no privilege");
    }

    public NoPrivilegeException(String message) {
        super(message);
    }
}
