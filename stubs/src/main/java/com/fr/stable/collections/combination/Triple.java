/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.collections.combination;

import java.util.Objects;

/** Three values kept together. */
public class Triple<A, B, C> {

    private A val1;
    private B val2;
    private C val3;

    public Triple() {
    }

    public Triple(A val1, B val2, C val3) {
        this.val1 = val1;
        this.val2 = val2;
        this.val3 = val3;
    }

    public static <A, B, C> Triple<A, B, C> wrap(A val1, B val2, C val3) {
        return new Triple<A, B, C>(val1, val2, val3);
    }

    public A getVal1() {
        return val1;
    }

    public void setVal1(A val1) {
        this.val1 = val1;
    }

    public B getVal2() {
        return val2;
    }

    public void setVal2(B val2) {
        this.val2 = val2;
    }

    public C getVal3() {
        return val3;
    }

    public void setVal3(C val3) {
        this.val3 = val3;
    }

    public A getLeft() {
        return val1;
    }

    public B getMiddle() {
        return val2;
    }

    public C getRight() {
        return val3;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
        return Objects.equals(val1, t.val1) && Objects.equals(val2, t.val2) && Objects.equals(val3, t.val3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(val1, val2, val3);
    }

    @Override
    public String toString() {
        return "(" + val1 + ", " + val2 + ", " + val3 + ")";
    }
}
