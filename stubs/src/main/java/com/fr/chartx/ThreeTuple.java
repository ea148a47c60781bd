/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx;


/**
 * Three values kept together.
 */
public class ThreeTuple<T, U, V> {
    private T first;
    private U second;
    private V third;

    public T getFirst() {
        return first;
    }

    public U getSecond() {
        return second;
    }

    public V getThird() {
        return third;
    }

    public ThreeTuple() {
    }

    public ThreeTuple(T arg0, U arg1, V arg2) {
        this.first = arg0;
        this.second = arg1;
        this.third = arg2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThreeTuple)) {
            return false;
        }
        ThreeTuple<?, ?, ?> other = (ThreeTuple<?, ?, ?>) o;
        return java.util.Objects.equals(first, other.first) && java.util.Objects.equals(second, other.second)
                && java.util.Objects.equals(third, other.third);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second, third);
    }
}
