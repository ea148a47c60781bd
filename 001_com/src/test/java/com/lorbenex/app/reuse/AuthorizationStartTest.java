/*
 * Checks the encryption and authorization services as the host starts them, against templates
 * written straight into the work folder. The fvs helper writes a zip of named entries, and
 * DuchampTemplate.createNeedStore then reads it. Whether an auth.license entry is present decides
 * if the store is saved as plain text or needs keys. The tests run in name order on one shared
 * server, because the last one stops the launcher and removes the services the others use.
 */
package com.lorbenex.app.reuse;

import com.fr.host.RunningServer;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.workspace.WorkContext;
import com.lorbenex.app.reuse.authorization.AppReuseAuthorizationBridge;
import com.lorbenex.app.reuse.authorization.service.AppAuthorizationRPCService;
import com.lorbenex.app.reuse.authorization.service.impl.PluginAuthorizationServiceImpl;
import com.lorbenex.app.reuse.encryption.service.AppEncryptionRPCService;
import com.lorbenex.app.reuse.encryption.service.impl.DefaultAppEncryptionService;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Encryption and authorization as the launcher starts them: PluginLifecycleMonitor.afterRun runs
 * AppAuthorizationLifeCycle.start, the services sit in the host's object pool, and a dashboard's
 * store is encrypted and read through AppReuseAuthorizationBridge as DuchampTemplate calls it. The
 * authorization plug-in is absent, so a licensed template is on trial and gets no keys.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthorizationStartTest {

    /**
     * A minimal store whose story name, Sales, serves as a marker to tell plain text from cipher
     * text.
     */
    private static final String STORE = "{\"stories\":[{\"id\":\"s1\",\"name\":\"Sales\",\"widgets\":[]}]}";

    @ClassRule
    public static final RunningServer SERVER = new RunningServer();

    /**
     * Entries alternate name and content, so the count must be even; for example fvs("x.fvs",
     * "store.json", "{}") writes one entry into reportlets/x.fvs.
     */
    private static void fvs(String name, String... entries) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(SERVER.work(), "reportlets/" + name)))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    @Test
    public void encryptsTheTemplateStoreThroughTheBridge() throws Exception {
        fvs("plain.fvs", "store.json", STORE);
        DuchampTemplate plain = DuchampTemplate.createNeedStore("reportlets/plain.fvs");
        assertFalse(plain.isEncrypted());
        assertTrue(plain.getStringStore(), plain.getStringStore().contains("Sales"));
        // no auth.license: the store is saved as it is
        assertEquals(plain.getStringStore(), plain.getEncryptedStringStore());

        // With an explicit key the store is encrypted, and the bridge's decrypt with the same key
        // restores the original text.
        String cipher = plain.getEncryptedStringStore("fork-key");
        assertNotEquals(plain.getStringStore(), cipher);
        assertFalse(cipher.contains("Sales"));
        assertEquals(plain.getStringStore(), AppReuseAuthorizationBridge.getInstance().decrypt(cipher, "fork-key"));
    }

    @Test
    public void licensedTemplateWithoutTheAuthorizationPluginIsOnTrialWithoutKeys() throws Exception {
        String license = "{\"forkId\":\"fork-1\",\"encryptionForkId\":\"enc-1\"}";
        fvs("licensed.fvs", "auth.license", license);
        DuchampTemplate licensed = DuchampTemplate.createNeedStore("reportlets/licensed.fvs");
        // The license entry alone makes the template both encrypted and on trial.
        assertTrue(licensed.isOnTrail());
        assertTrue(licensed.isEncrypted());
        // Saving needs an encryption key that the trial does not get, so the call fails with a
        // RuntimeException wrapping an InvalidKeyException.
        try {
            licensed.getEncryptedStringStore();
            fail("saved without an encryption key");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof InvalidKeyException);
        }

        // a store encrypted elsewhere cannot be read: the decryption key is empty as well
        fvs("locked.fvs", "auth.license", license,
                "store.json", AppReuseAuthorizationBridge.getInstance().encrypt(STORE, "fork-key"));
        // The store is read inside createNeedStore, so this failure comes while loading, not while
        // saving.
        try {
            DuchampTemplate.createNeedStore("reportlets/locked.fvs");
            fail("read without a decryption key");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof InvalidKeyException);
        }
    }

    /** Runs last (names in order): it stops the plug-in. */
    @Test
    public void servicesRegisteredAtStartAreRemovedAtStop() {
        // After start, both services sit in the work context under their interface types.
        assertTrue(WorkContext.getCurrent().get(AppEncryptionRPCService.class) instanceof DefaultAppEncryptionService);
        assertTrue(WorkContext.getCurrent().get(AppAuthorizationRPCService.class) instanceof PluginAuthorizationServiceImpl);

        // Stopping the launcher unregisters both services, so later lookups return null.
        SERVER.launcher().stop();
        assertNull(WorkContext.getCurrent().get(AppEncryptionRPCService.class));
        assertNull(WorkContext.getCurrent().get(AppAuthorizationRPCService.class));
    }
}
