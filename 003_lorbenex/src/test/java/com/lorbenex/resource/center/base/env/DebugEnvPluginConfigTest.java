/*
 * Checks that DefaultDebugEnvConfig returns null for a key before any map is stored, and returns
 * the value from a stored JSON object text after setDebugMap.
 */
package com.lorbenex.resource.center.base.env;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Debug values read from the stored JSON text map.
 */
public class DebugEnvPluginConfigTest {

    @Test
    public void valuesFollowTheStoredMap() {
        DebugEnvPluginConfig.DefaultDebugEnvConfig config = new DebugEnvPluginConfig.DefaultDebugEnvConfig();
        assertNull(config.getValue("shop.url"));

        config.setDebugMap("{\"shop.url\":\"http://127.0.0.1:8080/shop\"}");
        assertEquals("http://127.0.0.1:8080/shop", config.getValue("shop.url"));
    }
}
