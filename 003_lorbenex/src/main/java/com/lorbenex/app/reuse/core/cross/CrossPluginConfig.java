/*
 * Creates a proxy of a configuration's runtime class that forwards its calls to the configuration
 * instance currently registered under the same namespace. The constructor records the namespace
 * and class, resolves the target, then stores the proxy through set.
 */
package com.lorbenex.app.reuse.core.cross;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.third.net.sf.cglib.proxy.Enhancer;
import com.fr.third.net.sf.cglib.proxy.MethodInterceptor;
import com.fr.third.net.sf.cglib.proxy.MethodProxy;

import java.lang.reflect.Method;

/**
 * 通过代理桥接当前环境中同命名空间的配置实例
 *
 */
public class CrossPluginConfig<T> extends AbstractPluginObjHolder<T> {


    private final String nameSpace;

    private final Class<Configuration> configurationClass;

    public CrossPluginConfig(final Configuration configuration) {
        this.nameSpace = configuration.getNameSpace();
        configurationClass = (Class<Configuration>) ((Object) configuration).getClass();
        set(bridge(compute()));
    }


    private Object compute() {
        //桥接
        Class<? extends Configuration> configClass = ConfigContext.getConfigClass(nameSpace);
        // Falls back to the instance of the given object's own class when no class is registered
        // for the namespace.
        if (configClass != null) {
            return ConfigContext.getConfigInstance(configClass);
        }
        return ConfigContext.getConfigInstance(configurationClass);
    }

    private T bridge(final Object target) {
        // 动态代理， 从目标对象中寻找同名方法并调用
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(configurationClass);
        enhancer.setCallback(new MethodInterceptor() {
            @Override
            public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
                // Only public methods with the same name and parameter types are found; for any
                // other method getMethod throws NoSuchMethodException.
                return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, objects);
            }
        });
        return (T) enhancer.create();
    }
}
