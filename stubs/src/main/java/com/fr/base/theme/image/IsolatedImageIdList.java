/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme.image;

import java.util.ArrayList;
import java.util.List;

/** The ids of the images a theme keeps outside itself. */
public class IsolatedImageIdList {

    private final List<String> ids = new ArrayList<>();

    public void add(String id) {
        if (id != null && !ids.contains(id)) {
            ids.add(id);
        }
    }

    public boolean remove(String id) {
        return ids.remove(id);
    }

    public List<String> getIds() {
        return new ArrayList<>(ids);
    }

    public boolean isEmpty() {
        return ids.isEmpty();
    }
}
