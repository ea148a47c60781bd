/*
 * Builds cglib subclass proxies that add behaviour to annotated methods. operationLogEnhance logs
 * a method's OperationLog type and its ResourceName argument to the template logger before the
 * real method runs. remoteLogEnhance runs methods marked with LogEnhance while the TplPath
 * argument is installed as the thread's template path. In both, a callback filter sends every
 * unmarked method to a pass-through interceptor at index 0.
 */
package com.fr.plugin.wysiwyg.io.exception.enhance;

import com.fr.log.LogLevel;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.exception.TplTask;
import com.fr.stable.StringUtils;
import com.fr.third.net.sf.cglib.proxy.Callback;
import com.fr.third.net.sf.cglib.proxy.Enhancer;
import com.fr.third.net.sf.cglib.proxy.MethodInterceptor;
import com.fr.third.net.sf.cglib.proxy.MethodProxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class LogEnhanceUtils {

    public static <T> T operationLogEnhance(T t) {
        Enhancer enhancer = new Enhancer();
        // Only t's class is used: the proxy is a new instance made through the class's no-argument
        // constructor, and calls run the superclass code on that proxy, not on t.
        Class<?> cls = t.getClass();
        enhancer.setSuperclass(cls);
        enhancer.setClassLoader(cls.getClassLoader());

        // The callback order matches the index the filter returns: 0 passes through, 1 adds
        // logging.
        enhancer.setCallbacks(new Callback[]{new NoInterceptor(), new ProcessLogInterceptor()});
        enhancer.setCallbackFilter(method -> method.getAnnotation(OperationLog.class) != null ? 1 : 0);
        return (T) enhancer.create();
    }

    private static class ProcessLogInterceptor implements MethodInterceptor {

        @Override
        public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
            OperationLog operationLog = method.getAnnotation(OperationLog.class);
            if (operationLog != null) {
                // Logging is skipped when no parameter carries ResourceName or the argument's text
                // is empty; a null argument becomes "null" and is still logged.
                String resourceName = getResourceName(method, objects);
                if (StringUtils.isNotEmpty(resourceName)) {
                    OperationType operationType = operationLog.operationType();
                    // For example, WRITE with argument "a" logs "write resource: a".
                    String type = operationType.name().toLowerCase();
                    LogLevel logLevel = operationLog.logLevel();
                    // Levels other than INFO, DEBUG and ERROR log nothing, but the call still
                    // proceeds.
                    if (logLevel == LogLevel.INFO) {
                        DuchampLoggerFactory.getTemplateLogger().info("{} resource: {}", type, resourceName);
                    } else if (logLevel == LogLevel.DEBUG) {
                        DuchampLoggerFactory.getTemplateLogger().debug("{} resource: {}", type, resourceName);
                    } else if (logLevel == LogLevel.ERROR) {
                        DuchampLoggerFactory.getTemplateLogger().error("{} resource: {}", type, resourceName);
                    }
                }
            }
            // The line is logged before the call, so it appears even if the method then throws.
            return methodProxy.invokeSuper(o, objects);
        }

        private String getResourceName(Method method, Object[] objects) {
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            // The first annotated parameter wins, and the index lines up with the argument array.
            for (int i = 0, len = parameterAnnotations.length; i < len; i++) {
                Annotation[] parameterAnnotation = parameterAnnotations[i];
                for (Annotation annotation : parameterAnnotation) {
                    if (annotation instanceof ResourceName) {
                        return String.valueOf(objects[i]);
                    }
                }
            }
            return null;
        }
    }

    private static class NoInterceptor implements MethodInterceptor {
        @Override
        public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
            return methodProxy.invokeSuper(o, objects);
        }
    }

    public static <T> T remoteLogEnhance(T t) {
        Enhancer enhancer = new Enhancer();
        Class<?> cls = t.getClass();
        enhancer.setSuperclass(cls);
        enhancer.setClassLoader(cls.getClassLoader());

        enhancer.setCallbacks(new Callback[]{new NoInterceptor(), new RemoteLogEnhanceInterceptor()});
        // A class-level LogEnhance applies only to methods that class declares; methods inherited
        // from an unmarked parent pass through.
        enhancer.setCallbackFilter(method ->
                method.getAnnotation(LogEnhance.class) != null || method.getDeclaringClass().getAnnotation(LogEnhance.class) != null
                        ? 1 : 0);
        return (T) enhancer.create();
    }

    private static class RemoteLogEnhanceInterceptor implements MethodInterceptor {

        @Override
        public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
            // A path already on the thread takes precedence. The argument's path is used only when
            // none is set, and the finally removes it so the thread again has none.
            String tplPath = TplTask.getTplPath();
            if (StringUtils.isEmpty(tplPath)) {
                tplPath = getTplPath(method, objects);
                if (StringUtils.isNotEmpty(tplPath)) {
                    try {
                        TplTask.setTplThreadLocal(tplPath);
                        return methodProxy.invokeSuper(o, objects);
                    } finally {
                        TplTask.clearThreadLocal();
                    }
                }
            }
            // Reached when a path was already set or no TplPath argument supplies a non-empty one;
            // a null argument becomes the text "null" and is installed.
            return methodProxy.invokeSuper(o, objects);
        }

        private String getTplPath(Method method, Object[] objects) {
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            for (int i = 0, len = parameterAnnotations.length; i < len; i++) {
                Annotation[] parameterAnnotation = parameterAnnotations[i];
                for (Annotation annotation : parameterAnnotation) {
                    if (annotation instanceof TplPath) {
                        return String.valueOf(objects[i]);
                    }
                }
            }
            return null;
        }
    }
}
