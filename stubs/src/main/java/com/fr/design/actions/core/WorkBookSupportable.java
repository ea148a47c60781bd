/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.core;

/** Marks actions and tool bar items that work on workbooks. */
public interface WorkBookSupportable {
}
