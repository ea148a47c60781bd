/*
 * Common contract for option enums: each one exposes a string key.
 */
package com.lorbenex.app.reuse.core.base;

public interface OptionsKey {

    String getKey();
}
