/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** The formula engine's array value. */
public class FArray<T> implements Iterable<T> {

    private final List<T> list = new ArrayList<T>();

    public FArray() {
    }

    public FArray(T[] items) {
        if (items != null) {
            list.addAll(Arrays.asList(items));
        }
    }

    public void add(T item) {
        list.add(item);
    }

    public T elementAt(int i) {
        return list.get(i);
    }

    public int length() {
        return list.size();
    }

    public Object[] asObjects() {
        return list.toArray();
    }

    public Iterator<T> iterator() {
        return list.iterator();
    }

    public String toString() {
        return list.toString();
    }
}
