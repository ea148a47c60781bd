/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.measure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The objects whose memory is measured for one session. */
public class MeasuredEntry {

    private final List<Object> objects = new ArrayList<Object>();

    public void addObj4Measure(Object o) {
        if (o != null) {
            objects.add(o);
        }
    }

    public List<Object> getObjects() {
        return Collections.unmodifiableList(objects);
    }
}
