/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.cdc;

import com.fr.cbb.cdc.event.EventRecord;

/** Told of each change of the data it watches, and of failures to watch it. */
public interface EventRecordConsumer {

    void accept(EventRecord eventRecord);

    void errorCallBack(Exception e);
}
