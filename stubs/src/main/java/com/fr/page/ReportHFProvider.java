/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.page;

import java.util.List;

/**
 * A header or footer of a page: its left, centre and right elements.
 */
public interface ReportHFProvider {

    List getLeftList();

    List getCenterList();

    List getRightList();
}
