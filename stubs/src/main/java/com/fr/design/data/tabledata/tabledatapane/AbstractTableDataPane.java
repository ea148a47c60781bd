/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.tabledata.tabledatapane;

import com.fr.base.TableData;
import com.fr.design.beans.BasicBeanPane;

/**
 * The designer pane that edits one kind of data set.
 */
public abstract class AbstractTableDataPane<T extends TableData> extends BasicBeanPane<T> {

    private static final long serialVersionUID = 1L;
}
