/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

/** Makes the page set an export writes. */
public interface PageSetCreator {

    PageSetProvider createPageSet();
}
