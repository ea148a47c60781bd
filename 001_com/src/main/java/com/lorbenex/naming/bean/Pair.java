/*
 * Immutable holder of two values, compared by value so it can serve as a map key or a set element.
 */
package com.lorbenex.naming.bean;

import java.util.Objects;

/**
 * Two values kept together.
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Pairs with any type parameters compare equal when both parts match, and null parts are
        // handled by Objects.equals.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal pairs hash alike.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
