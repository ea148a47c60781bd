package com.lorbenex.app.reuse.authorization;

import com.lorbenex.app.reuse.authorization.service.AppAuthorizationRPCService;
import com.lorbenex.app.reuse.authorization.service.impl.PluginAuthorizationServiceImpl;
import com.lorbenex.app.reuse.encryption.service.AppEncryptionRPCService;
import com.lorbenex.app.reuse.encryption.service.impl.DefaultAppEncryptionService;
import com.fr.workspace.WorkContext;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The start registers the encryption and authorization services in the workspace object pool, the
 * bridge finds them there, and stop removes them.
 */
public class AppAuthorizationLifeCycleTest {

    /**
     * Holds non-ASCII text, so the round trip also checks UTF-8 handling.
     */
    private static final String STORE = "{\"widgets\":[{\"id\":\"w1\",\"name\":\"销售额\"}]}";

    /**
     * Runs after every test, including one that already stopped, so stop must work after an
     * earlier stop.
     */
    @After
    public void stop() {
        AppAuthorizationLifeCycle.stop();
    }

    @Test
    public void startRegistersServicesAndStopRemovesThem() {
        // Start registers both services in the current workspace's object pool.
        AppAuthorizationLifeCycle.start();
        assertTrue(WorkContext.getCurrent().get(AppEncryptionRPCService.class) instanceof DefaultAppEncryptionService);
        assertTrue(WorkContext.getCurrent().get(AppAuthorizationRPCService.class) instanceof PluginAuthorizationServiceImpl);

        AppAuthorizationLifeCycle.stop();
        assertNull(WorkContext.getCurrent().get(AppEncryptionRPCService.class));
        assertNull(WorkContext.getCurrent().get(AppAuthorizationRPCService.class));
    }

    @Test
    public void templateStoreRoundTripsThroughTheBridge() throws Exception {
        AppAuthorizationLifeCycle.start();
        AppReuseAuthorizationBridge bridge = AppReuseAuthorizationBridge.getInstance();
        // Any non-empty string works as a key, because it is hashed to 32 bytes.
        String key = "fork-4711-template-key";

        String cipher = bridge.encrypt(STORE, key);
        assertNotEquals(STORE, cipher);
        // No fragment of the plain text appears in the cipher text.
        assertFalse(cipher.contains("销售额"));
        assertEquals(STORE, bridge.decrypt(cipher, key));
        // a random IV: the same text gives another cipher text each time
        assertNotEquals(cipher, bridge.encrypt(STORE, key));
    }

    @Test
    public void wrongKeyDoesNotDecrypt() throws Exception {
        AppAuthorizationLifeCycle.start();
        AppReuseAuthorizationBridge bridge = AppReuseAuthorizationBridge.getInstance();
        String cipher = bridge.encrypt(STORE, "right-key");
        try {
            // A wrong key must throw, not return altered text.
            bridge.decrypt(cipher, "wrong-key");
            fail("decrypted with the wrong key");
        } catch (java.security.GeneralSecurityException expected) {
            // the GCM tag does not match
        }
    }

    /**
     * The authorization plug-in is absent: a template is on trial and its keys are empty, so the
     * store is not encrypted with them (the caller gets an error, not plain text).
     */
    @Test
    public void withoutAuthorizationPluginTemplateIsTrialAndKeysAreEmpty() throws Exception {
        AppAuthorizationLifeCycle.start();
        AppReuseAuthorizationBridge bridge = AppReuseAuthorizationBridge.getInstance();
        // Without the plug-in the template is not authenticated, and both keys are empty strings,
        // not null.
        assertFalse(bridge.authentication("fork-1"));
        assertEquals("", bridge.getEncryptionKey("fork-1"));
        assertEquals("", bridge.getDecryptionKey("fork-1"));
        try {
            // The empty key fails in key derivation with InvalidKeyException, before anything is
            // encrypted.
            bridge.encrypt(STORE, bridge.getEncryptionKey("fork-1"));
            fail("encrypted with an empty key");
        } catch (java.security.InvalidKeyException expected) {
            // no key, no encryption
        }
    }
}
