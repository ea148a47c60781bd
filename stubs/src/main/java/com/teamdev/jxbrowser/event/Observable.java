/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the observers registered per event type and hands each fired event to them. */
public class Observable {

    private final Map<Class<?>, List<Observer<?>>> observers = new ConcurrentHashMap<>();

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observers.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(Class<E> eventType, E event) {
        List<Observer<?>> list = observers.get(eventType);
        if (list == null) {
            return;
        }
        for (Observer<?> observer : new ArrayList<>(list)) {
            ((Observer<E>) observer).on(event);
        }
    }
}
