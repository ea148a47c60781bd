/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.base.constant.type.authority;

/**
 * A kind of authority (view, authorize, ...), known by its number.
 */
public abstract class AuthorityType {

    private final int value;

    protected AuthorityType(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthorityType && ((AuthorityType) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
