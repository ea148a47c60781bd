/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.invoke;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection made short: wraps a class or an object; create, call and field give new wrappers,
 * get gives the wrapped value. Private members are reached too.
 */
public class Reflect {

    private final Object object;
    private final boolean isClass;

    private Reflect(Object object, boolean isClass) {
        this.object = object;
        this.isClass = isClass;
    }

    public static Reflect on(com.fr.chart.base.AttrLineStyle arg0) {
        return on((Object) arg0);
    }

    public static Reflect on(com.fr.chart.ChartWebParaProvider arg0) {
        return on((Object) arg0);
    }

    public static Reflect on(Class<?> arg0) {
        return new Reflect(arg0, true);
    }

    public static Reflect on(com.fr.general.CloudCenter arg0) {
        return on((Object) arg0);
    }

    public static Reflect on(Object arg0) {
        return new Reflect(arg0, false);
    }

    public static Reflect on(String className) {
        try {
            return on(ClassFactory.getInstance().classForName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(String className, ClassLoader loader) {
        try {
            return on(Class.forName(className, true, loader));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * The value of the (possibly private or static) field.
     */
    public <T> T get(String name) {
        return field(name).get();
    }

    public Reflect field(String name) {
        try {
            Field f = findField(name);
            return on(f.get(isClass ? null : object));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Reflect set(String name, Object value) {
        try {
            Field f = findField(name);
            if (Modifier.isFinal(f.getModifiers())) {
                try {
                    Field modifiers = Field.class.getDeclaredField("modifiers");
                    modifiers.setAccessible(true);
                    modifiers.setInt(f, f.getModifiers() & ~Modifier.FINAL);
                } catch (NoSuchFieldException ignore) {
                    // newer JDKs: a final instance field is still set through setAccessible
                }
            }
            f.set(isClass ? null : object, value);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Reflect create(Object... args) {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : type().getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), a)) {
                try {
                    return on(accessible(c).newInstance(a));
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException("constructor of " + type().getName()));
    }

    /**
     * Calls the method; a void method gives a wrapper of the same object.
     */
    public Reflect call(String name, Object... args) {
        Object[] a = args == null ? new Object[]{null} : args;
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), a)) {
                    return invoke(m, a);
                }
            }
        }
        for (Method m : type().getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), a)) {
                return invoke(m, a);
            }
        }
        throw new ReflectException(new NoSuchMethodException(type().getName() + "." + name));
    }

    private Reflect invoke(Method m, Object[] args) {
        try {
            Object result = accessible(m).invoke(Modifier.isStatic(m.getModifiers()) ? null : object, args);
            return m.getReturnType() == void.class ? this : on(result);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new ReflectException(e.getCause());
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            try {
                return accessible(c.getDeclaredField(name));
            } catch (NoSuchFieldException ignore) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Class<?> type() {
        return isClass ? (Class<?>) object : object.getClass();
    }

    private static <A extends AccessibleObject> A accessible(A member) {
        if (!member.isAccessible()) {
            member.setAccessible(true);
        }
        return member;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    /**
     * A failure of a reflective step, unchecked; callers catch it as com.fr.invoke.ReflectException.
     */
    public static class ReflectException extends com.fr.invoke.ReflectException {

        private static final long serialVersionUID = 1L;

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
