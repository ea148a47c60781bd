/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.web;

import com.fr.form.event.Listener;
import com.fr.form.event.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Web settings of the paged view, with its event listeners.
 */
public class WebPage implements Observer {

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public int getListenerSize() {
        return listeners.size();
    }

    @Override
    public Listener getListener(int index) {
        return listeners.get(index);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
