/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.event;

import com.fr.stable.Filter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Keeps the listeners of each event and calls those whose filter accepts the fired parameter. */
public class EventDispatcher {

    private static final Map<Event<?>, List<Entry>> LISTENERS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EventDispatcher-async");
        t.setDaemon(true);
        return t;
    });

    private static final class Entry {
        final Listener<?> listener;
        final Filter<?> filter;

        Entry(Listener<?> listener, Filter<?> filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }

    public static <T> void listen(Event<T> event, Listener<T> listener) {
        listen(event, listener, null);
    }

    public static <T> void listen(Event<T> event, Listener<T> listener, Filter<T> filter) {
        LISTENERS.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(new Entry(listener, filter));
    }

    public static void stopListen(Listener<?> listener) {
        for (List<Entry> entries : LISTENERS.values()) {
            entries.removeIf(e -> e.listener == listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void fire(Event<T> event, T param) {
        List<Entry> entries = LISTENERS.get(event);
        if (entries == null) {
            return;
        }
        for (Entry e : entries) {
            if (e.filter == null || ((Filter<T>) e.filter).accept(param)) {
                ((Listener<T>) e.listener).on(event, param);
            }
        }
    }

    public static <T> void asyncFire(Event<T> event, T param) {
        ASYNC.execute(() -> fire(event, param));
    }
}
