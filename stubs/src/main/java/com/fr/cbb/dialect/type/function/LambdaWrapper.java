/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.function;

/**
 * Turns column lambdas that throw checked exceptions into the plain column functions; a checked
 * exception is rethrown wrapped in a RuntimeException.
 */
public class LambdaWrapper {

    @FunctionalInterface
    public interface ColumnFunctionWithException<T, I, C, R, E extends Exception> {
        R apply(T source, I index, C column) throws E;
    }

    @FunctionalInterface
    public interface ColumnConsumeWithException<T, I, C, V, E extends Exception> {
        void accept(T target, I index, C column, V value) throws E;
    }

    public static <T, I, C, R, E extends Exception> ColumnFunction<T, I, C, R> rethrowColumnF(ColumnFunctionWithException<T, I, C, R, E> function) {
        return (source, index, column) -> {
            try {
                return function.apply(source, index, column);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    public static <T, I, C, V, E extends Exception> ColumnConsume<T, I, C, V> rethrowColumnC(ColumnConsumeWithException<T, I, C, V, E> consume) {
        return (target, index, column, value) -> {
            try {
                consume.accept(target, index, column, value);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }
}
