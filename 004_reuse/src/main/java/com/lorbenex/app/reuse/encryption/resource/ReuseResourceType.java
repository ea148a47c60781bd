/*
 * Describes a resource kind by suffix, numeric type, key and folder.
 */
package com.lorbenex.app.reuse.encryption.resource;

public interface ReuseResourceType {

    String suffix();

    int type();

    default String key() {
        return suffix();
    }

    String folder();

}
