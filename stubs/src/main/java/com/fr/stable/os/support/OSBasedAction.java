/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.os.support;

/** An action whose work depends on the operating system. */
public interface OSBasedAction {

    void execute(Object... objects);
}
