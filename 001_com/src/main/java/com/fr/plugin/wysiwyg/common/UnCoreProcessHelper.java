/*
 * Runs side work whose failure must not stop the caller. Every Throwable from the task is caught,
 * passed to the instance's consumer if it has one, and turned into a null result. The class offers
 * a shared silent instance, a shared logging instance, and new instances with a custom consumer.
 */
package com.fr.plugin.wysiwyg.common;

import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

public class UnCoreProcessHelper {

    private static final UnCoreProcessHelper IGNORE_ANY_ERROR = new UnCoreProcessHelper(null);

    private static final UnCoreProcessHelper DEFAULT = new UnCoreProcessHelper(throwable -> FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable));


    private final Consumer<Throwable> throwableConsumer;

    private UnCoreProcessHelper(Consumer<Throwable> throwableConsumer) {
        this.throwableConsumer = throwableConsumer;
    }

    public <T> T doCall(Callable<T> callable) {
        try {
            return callable.call();
        } catch (Throwable throwable) {
            if (throwableConsumer != null) {
                throwableConsumer.accept(throwable);
            }
        }
        // Null also comes back when the callable itself returns null, so the return value alone
        // cannot tell failure from a null result.
        return null;
    }

    public void doVoid(Callable<?> runnable) {
        doCall(runnable);
    }

    public void doVoid(Runnable runnable) {
        doCall(() -> {
            runnable.run();
            return null;
        });
    }

    public static UnCoreProcessHelper getInstance(Consumer<Throwable> throwableConsumer) {
        return new UnCoreProcessHelper(throwableConsumer);
    }

    public static UnCoreProcessHelper getInstance() {
        return IGNORE_ANY_ERROR;
    }

    public static UnCoreProcessHelper getDefaultInstance() {
        return DEFAULT;
    }
}
