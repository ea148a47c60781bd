/* Stand-in for outside code that no registry serves (weak-type proxy tool): only what the plug-in calls. */
package com.tptj.tool.hg.open.tool.proxy;

import com.fr.invoke.ReflectException;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.third.net.sf.cglib.proxy.Enhancer;
import com.fr.third.net.sf.cglib.proxy.MethodInterceptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Weak typing between plug-ins: a class marked {@link WeakType} in one plug-in stands for the class
 * of the same simple name in the named package of another plug-in. createWeakObject makes an
 * instance of that other class and hands back a proxy of the weak type that calls the other
 * object's method of the same name and parameter types; a method the other class lacks runs the
 * weak type's own body, and a failure of the other method comes back as a ReflectException.
 */
public class WeakTypeContext {

    private static final WeakTypeContext INSTANCE = new WeakTypeContext();

    private final Set<Class<?>> installed = new CopyOnWriteArraySet<Class<?>>();

    public static WeakTypeContext getInstance() {
        return INSTANCE;
    }

    public void install(Class<?>[] classes) {
        for (Class<?> c : classes) {
            if (c.getAnnotation(WeakType.class) == null) {
                throw new IllegalArgumentException(c.getName() + " is not marked as a weak type");
            }
            installed.add(c);
        }
    }

    public void uninstall(Class<?>[] classes) {
        for (Class<?> c : classes) {
            installed.remove(c);
        }
    }

    public boolean isInstalled(Class<?> c) {
        return installed.contains(c);
    }

    public Object createWeakObject(String pluginId, Class<?> weakType) throws Exception {
        WeakType mark = weakType.getAnnotation(WeakType.class);
        if (mark == null) {
            throw new IllegalArgumentException(weakType.getName() + " is not marked as a weak type");
        }
        PluginContext context = PluginManager.getContext(pluginId);
        if (context == null || !context.isRunning()) {
            throw new ClassNotFoundException("plug-in " + pluginId + " is not running");
        }
        Class<?> realClass = context.classForName(mark.value() + "." + weakType.getSimpleName());
        final Object target = realClass.getDeclaredConstructor().newInstance();
        if (weakType.isInstance(target)) {
            return target;
        }
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(weakType);
        enhancer.setClassLoader(weakType.getClassLoader());
        enhancer.setCallback((MethodInterceptor) (obj, method, args, proxy) -> {
            Method real;
            try {
                real = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // the other plug-in has no such method: the weak type's own body is the fallback
                return proxy.invokeSuper(obj, args);
            }
            try {
                return real.invoke(target, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                // a failure of the other plug-in's method reaches the caller wrapped, its cause the reflective error
                throw new ReflectException(e);
            }
        });
        return enhancer.create();
    }
}
