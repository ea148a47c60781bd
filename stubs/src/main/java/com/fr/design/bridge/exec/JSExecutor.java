/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.bridge.exec;

/**
 * Hands a value back to the page of the embedded browser.
 */
public interface JSExecutor {

    void executor(String newValue);
}
