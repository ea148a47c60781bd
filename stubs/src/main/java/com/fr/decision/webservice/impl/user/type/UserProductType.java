/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.impl.user.type;

/**
 * The product licence kind a user is given: 1 default, 2 view, 3 edit.
 */
public enum UserProductType {
    DEFAULT(1, "default"),
    VIEW(2, "view"),
    EDIT(3, "edit");

    private final int type;
    private final String productKey;

    UserProductType(int type, String productKey) {
        this.type = type;
        this.productKey = productKey;
    }

    public static UserProductType fromInteger(int type) {
        for (UserProductType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        throw new IllegalArgumentException("no user product type " + type);
    }

    public int toInteger() {
        return type;
    }

    /**
     * The key under which users of this kind are kept.
     */
    public String transProductKey() {
        return productKey;
    }
}
