/*
 * Holds an ordered list of hooks and returns, for an object being read, the hooks that accept it,
 * in list order.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.fr.stable.xml.XMLReadable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class XmlHookManager {

    private List<XmlHook<?>> hooks = new ArrayList<>();

    public XmlHookManager(XmlHook<?>... hooks) {
        // Varargs hooks are copied into a new list that this manager owns.
        this.hooks.addAll(Arrays.asList(hooks));
    }

    public XmlHookManager(List<XmlHook<?>> hooks) {
        // The given list is kept as it is, so addHook also changes the caller's list.
        this.hooks = hooks;
    }

    public void addHook(XmlHook<?> hook) {
        this.hooks.add(hook);
    }

    public <T extends XMLReadable> List<XmlHook<T>> getHooks(T xmlReadable) {
        return hooks.stream().filter(e -> e.accept(xmlReadable))
                .map(e -> (XmlHook<T>) e).collect(Collectors.toList());
    }

}
