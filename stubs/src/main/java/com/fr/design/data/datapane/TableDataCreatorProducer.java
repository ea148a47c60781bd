/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The kinds of data sets the designer can create, in menu order. */
public class TableDataCreatorProducer {

    private static final TableDataCreatorProducer INSTANCE = new TableDataCreatorProducer();

    private final List<TableDataNameObjectCreator> creators = new CopyOnWriteArrayList<>();

    public static TableDataCreatorProducer getInstance() {
        return INSTANCE;
    }

    public void register(TableDataNameObjectCreator creator) {
        if (creator != null) {
            creators.add(creator);
        }
    }

    public TableDataNameObjectCreator[] createReportTableDataCreator() {
        return creators.toArray(new TableDataNameObjectCreator[0]);
    }
}
