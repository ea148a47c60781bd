/*
 * Pairs a string key with a Jackson TypeReference that gives the generic type T for values under
 * that key. Both are fixed at construction.
 */
package com.lorbenex.app.reuse.core.biz;

import com.fr.third.fasterxml.jackson.core.type.TypeReference;

public class BizDetailType<T> {

    private final String key;

    private final TypeReference<T> reference;

    public BizDetailType(String key, TypeReference<T> reference) {
        this.key = key;
        this.reference = reference;
    }

    public String key() {
        return key;
    }

    public TypeReference<T> reference() {
        return reference;
    }
}
