/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

import com.fr.base.FineColor;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Walks an object (its fields, collections and arrays, through objects of the host and the
 * plug-in) and hands every theme colour (FineColor) found to an action.
 */
public class FineColorSynchronizer {

    private static final int MAX_DEPTH = 8;

    private FineColorSynchronizer() {
    }

    /**
     * Gives every theme colour of the target the colour of the theme list at its position
     * (hor), when the list has one.
     */
    public static <T> T flush(T target, List<Color> colors) {
        return flush(target, fineColor -> {
            if (colors != null && fineColor.getHor() >= 0 && fineColor.getHor() < colors.size()) {
                fineColor.setColor(colors.get(fineColor.getHor()));
            }
        });
    }

    public static <T> T flush(T target, Consumer<FineColor> action) {
        walk(target, action, new IdentityHashMap<Object, Boolean>(), 0);
        return target;
    }

    private static void walk(Object o, Consumer<FineColor> action, Map<Object, Boolean> seen, int depth) {
        if (o == null || depth > MAX_DEPTH || seen.containsKey(o)) {
            return;
        }
        seen.put(o, Boolean.TRUE);
        if (o instanceof FineColor) {
            action.accept((FineColor) o);
            return;
        }
        if (o instanceof Collection) {
            for (Object item : (Collection<?>) o) {
                walk(item, action, seen, depth + 1);
            }
            return;
        }
        if (o instanceof Map) {
            for (Object item : ((Map<?, ?>) o).values()) {
                walk(item, action, seen, depth + 1);
            }
            return;
        }
        if (o instanceof Object[]) {
            for (Object item : (Object[]) o) {
                walk(item, action, seen, depth + 1);
            }
            return;
        }
        String name = o.getClass().getName();
        if (!name.startsWith("com.fr.") && !name.startsWith("com.talmeria.") && !name.startsWith("com.lorbenex.")) {
            return;
        }
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    walk(field.get(o), action, seen, depth + 1);
                } catch (Exception ignore) {
                    // a field that cannot be read is left alone
                }
            }
        }
    }
}
