/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun.impl;

import com.fr.base.TableData;
import com.fr.design.data.tabledata.tabledatapane.AbstractTableDataPane;
import com.fr.stable.fun.Provider;

/**
 * A plug-in's kind of data set for the designer: its class, editing pane, name and icon.
 */
public abstract class AbstractTableDataDefineProvider implements Provider {

    public static final String XML_TAG = "TableDataDefineProvider";

    public abstract Class<? extends TableData> classForTableData();

    public abstract Class<? extends TableData> classForInitTableData();

    public abstract Class<? extends AbstractTableDataPane> appearanceForTableData();

    public abstract String nameForTableData();

    public abstract String prefixForTableData();

    public abstract String iconPathForTableData();

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }
}
