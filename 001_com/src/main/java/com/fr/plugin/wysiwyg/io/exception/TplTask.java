/*
 * Wraps a Runnable or Callable so that it runs with a template path held in an inheritable
 * thread-local, which LOG_PROXY reads to prefix log text. The path is captured when the task is
 * created and installed just before the body runs. The thread-local is removed afterwards, even if
 * the body fails.
 */
package com.fr.plugin.wysiwyg.io.exception;

import com.fr.stable.StringUtils;

import java.util.concurrent.Callable;
import java.util.function.Function;

public abstract class TplTask<T> implements Runnable, Callable<T> {


    /**
     * Inheritable, so threads started while a path is set see it too.
     */
    private static final ThreadLocal<String> tplThreadLocal = new InheritableThreadLocal<>();
    public static final Function<String, String> LOG_PROXY = (s) -> {
        String tplPath = getTplPath();
        // For example, path "a" and text "x" become "tpl path is a. x"; a null or empty path
        // leaves the text unchanged.
        return StringUtils.isNotEmpty(tplPath) ? String.format("tpl path is %s. %s", tplPath, s) : s;
    };
    private final String tplPath;

    public TplTask(String tplPath) {
        if (tplPath == null) {
            // A null argument falls back to the creating thread's current path, which may itself
            // be null.
            this.tplPath = tplThreadLocal.get();
        } else {
            this.tplPath = tplPath;
        }
    }

    @Override
    public final void run() {
        try {
            before();
            doRun();
        } finally {
            after();
        }
    }

    protected void doRun() {
    }

    @Override
    public final T call() throws Exception {
        try {
            before();
            return doCall();
        } finally {
            after();
        }
    }

    protected T doCall() throws Exception {
        return null;
    }

    private void before() {
        // With no captured path, the worker thread's existing value is left in place, yet after()
        // still removes it.
        if (tplPath != null) {
            tplThreadLocal.set(tplPath);
        }
    }

    private void after() {
        tplThreadLocal.remove();
    }

    public static Runnable of(Runnable runnable, String tplPath) {
        return new TplTask<Void>(tplPath) {
            @Override
            protected void doRun() {
                runnable.run();
            }
        };
    }

    public static Runnable of(Runnable runnable) {
        return of(runnable, null);
    }

    public static <T> Callable<T> of(Callable<T> callable, String tplPath) {
        return new TplTask<T>(tplPath) {
            @Override
            public T doCall() throws Exception {
                return callable.call();
            }
        };
    }

    public static <T> Callable<T> of(Callable<T> callable) {
        return of(callable, null);
    }

    public static String getTplPath() {
        return tplThreadLocal.get();
    }

    public static void setTplThreadLocal(String tplPath) {
        tplThreadLocal.set(tplPath);
    }

    public static void clearThreadLocal() {
        tplThreadLocal.remove();
    }
}
